package com.meldanor.speedgo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.PartnerAdapter;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.fragments.ChartsFragment;
import com.meldanor.speedgo.fragments.SellerFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.logic.order.fragment.OrderTabFragment;
import com.meldanor.speedgo.logic.pnr_products.fragment.PnrProductsFragment;
import com.meldanor.speedgo.logic.question.fragment.QuestionTabFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.logic.template.fragment.TemplateTabFragment;
import java.util.ArrayList;

public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Constants _constants = Constants.getInstance();

    public RecyclerView recyclerView_partner;

    private View vAlert;
    private View vPartner;//파트너 선택 팝업
    private PopupWindow pwAlert;

    TextView text_view_ok;
    ImageView image_view_icon;
    TextView text_view_msg;


    PartnerAdapter partnerAdapter;

    public PopupWindow pwPartner;
    /**
     * The fragments are created with the activity so onActivityResult can write filters into them
     * and call them directly.
     */
    public PnrProductsFragment pnrProductsFragment = new PnrProductsFragment();

    public MyboxFragment myboxFragment = new MyboxFragment();
    /**
     * One send tab fragment is kept per status string, and each receives its own request code in
     * onActivityResult.
     */
    public SendTabFragment sendListFragment_SUCCESS = SendTabFragment.newInstance("SUCCESS");
    public SendTabFragment sendListFragment_STOPSELL = SendTabFragment.newInstance("STOPSELL");
    public SendTabFragment sendListFragment_PRICE = SendTabFragment.newInstance("PRICE");
    public SendTabFragment sendListFragment_SOLDOUT = SendTabFragment.newInstance("SOLDOUT");
    public SendTabFragment sendListFragment_ERROR = SendTabFragment.newInstance("ERROR");

    public QuestionTabFragment questionFragment = new QuestionTabFragment();
    public OrderTabFragment orderFragment = new OrderTabFragment();//주문 관리
    public ChartsFragment chartsFragment = new ChartsFragment();
    public TemplateTabFragment templateFragment = new TemplateTabFragment();
    public SellerFragment sellerFragment = new SellerFragment();
    /**
     * The partner adapter is built on this same list instance, so later changes to it reach the
     * popup through the adapter.
     */
    public ArrayList<PartnerBean> partners = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 107 && resultCode == RESULT_OK) {
            String keyword = data.getStringExtra("keyword");
            String keyword_type = data.getStringExtra("keyword_type");
            String itemName = "";
            String itemNo = "";
            String hashTag = "";
            String sellerId = "";

            if (!TextUtils.isEmpty(keyword_type)) {

                // Exactly one of the four keyword fields receives the keyword, and the other three
                // stay "" so an earlier keyword filter is cleared. An unrecognised keyword type
                // clears all four.
                if (keyword_type.equals("hashTag")) {
                    hashTag = keyword;
                } else if (keyword_type.equals("itemName")) {
                    itemName = keyword;
                } else if (keyword_type.equals("itemNo")) {
                    itemNo = keyword;
                } else if (keyword_type.equals("sellerId")) {
                    sellerId = keyword;
                }

                String sz = data.getStringExtra("sz");
                String so = data.getStringExtra("so");
                String s_date1 = data.getStringExtra("s_date1");
                String s_date2 = data.getStringExtra("s_date2");
                String categoryCode = data.getStringExtra("categoryCode");
                String titleStatus = data.getStringExtra("titleStatus");
                String editStatus = data.getStringExtra("editStatus");

                String collect = data.getStringExtra("collect");

                // All filters are written before getData(true) runs at 119, because the fragment
                // reads them from its own fields rather than from arguments.
                myboxFragment.hashTag = hashTag;
                myboxFragment.itemNo = itemNo;
                myboxFragment.itemName = itemName;
                myboxFragment.sellerId = sellerId;
                myboxFragment.so = so;
                myboxFragment.pageSize = sz;
                // Request 107 is handled by two blocks. This first one copies the returned filters
                // into the mybox fragment only when a keyword type came back. The block at 116
                // reloads on any RESULT_OK, so an empty keyword type reloads with the filters
                // already held.
                myboxFragment.s_date1 = s_date1;
                myboxFragment.s_date2 = s_date2;
                myboxFragment.categoryCode = categoryCode;
                myboxFragment.collect = collect;
                myboxFragment.titleStatus = titleStatus;
                myboxFragment.editStatus = editStatus;
            }
        }

        // On RESULT_OK this runs after the filter copy above, so the reload sees the new filters.
        // Any other result code leaves the list untouched.
        if (requestCode == 107) {

            if (resultCode == RESULT_OK) {
                myboxFragment.getData(true);
            }
        }

        if (requestCode == 108 && resultCode == RESULT_OK) {

            String searchKey = data.getStringExtra("searchKey");
            String searchValue = data.getStringExtra("searchValue");
            String IsAnswered = data.getStringExtra("IsAnswered");
            String Category = data.getStringExtra("Category");
            String type = data.getStringExtra("type");

            questionFragment.search(searchKey, searchValue, IsAnswered, Category, type);

        }

        if (requestCode == 109 && resultCode == RESULT_OK) {

            String searchKey = data.getStringExtra("searchKey");
            String searchValue = data.getStringExtra("searchValue");
            String startDate = data.getStringExtra("startDate");
            String endDate = data.getStringExtra("endDate");
            String SearchOrderID = data.getStringExtra("SearchOrderID");
            String date_type = data.getStringExtra("date_type");

            orderFragment.search(searchKey, searchValue, startDate, endDate, SearchOrderID, date_type);
        }

        if (requestCode == 110 && resultCode == RESULT_OK) {
            String startDate = data.getStringExtra("startDate");
            String endDate = data.getStringExtra("endDate");

            chartsFragment.startDate = startDate;
            chartsFragment.endDate = endDate;

            // Every per-market list and the market list are emptied before getData(), so figures
            // from the previous period are not mixed with the new one.
            chartsFragment.sells.clear();
            chartsFragment.sells_ss.clear();
            chartsFragment.sells_cp.clear();
            chartsFragment.sells_es.clear();
            chartsFragment.sells_lo.clear();
            chartsFragment.sells_wmp.clear();
            chartsFragment.sells_iac.clear();
            chartsFragment.sells_gmkt.clear();
            chartsFragment.sells_itp.clear();
            chartsFragment.sells_temp.clear();
            chartsFragment.sellMarkets.clear();

            // The period label is set from the same dates passed to the fragment, for example "기간
            // : 2020-01-01 ~ 2020-01-31".
            chartsFragment.text_view_date.setText("기간 : " + startDate + " ~ " + endDate);
            chartsFragment.getData();
        }

        if (requestCode == 111 && resultCode == RESULT_OK) {
            String subject = data.getStringExtra("subject");
            String defaultSet = data.getStringExtra("defaultSet");

            templateFragment.search(subject, defaultSet);
        }

        // Request 105 reruns the template search with no arguments, while 111 passes subject and
        // defaultSet.
        if (requestCode == 105 && resultCode == RESULT_OK) {

            templateFragment.search();
        }

        if (requestCode == 114 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            // Requests 114 to 118 share one set of extra keys. The request code alone decides
            // which status tab gets the search: 114 SUCCESS, 115 STOPSELL, 116 PRICE, 117 SOLDOUT,
            // 118 ERROR.
            sendListFragment_SUCCESS.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 115 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_STOPSELL.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 116 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_PRICE.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 117 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_SOLDOUT.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 118 && resultCode == RESULT_OK) {

            String itemName = data.getStringExtra("itemName");
            String productId = data.getStringExtra("productId");
            String templateNo = data.getStringExtra("templateNo");
            String sellerId = data.getStringExtra("sellerId");
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String titleStatus = data.getStringExtra("titleStatus");
            String editStatus = data.getStringExtra("editStatus");
            String useSelectOpt = data.getStringExtra("useSelectOpt");
            String fos = data.getStringExtra("fos");
            String category = data.getStringExtra("category");
            String s_price = data.getStringExtra("s_price");
            String e_price = data.getStringExtra("e_price");

            sendListFragment_ERROR.search(itemName, productId, templateNo, sellerId, s_date1, s_date2, titleStatus, editStatus, useSelectOpt, fos, category, s_price, e_price);
        }

        if (requestCode == 121 && resultCode == RESULT_OK) {
            String sellerId = data.getStringExtra("sellerId");
            String sellerNick = data.getStringExtra("sellerNick");
            String folder = data.getStringExtra("folder");

            sellerFragment.sellerId = sellerId;
            sellerFragment.sellerNick = sellerNick;
            sellerFragment.folder = folder;
            // The status filter is reset to "" on every new seller search, so a status chosen
            // earlier does not carry over.
            sellerFragment.status = "";

            // Paging restarts at page 1 and the list is emptied before loading, so results from
            // the new search are not added to the old pages.
            sellerFragment.page = 1;
            sellerFragment.list.clear();

            sellerFragment.getSellerList();


        }

        if (requestCode == 122 && resultCode == RESULT_OK) {
            String s_date1 = data.getStringExtra("s_date1");
            String s_date2 = data.getStringExtra("s_date2");
            String priceStart = data.getStringExtra("priceStart");
            String priceEnd = data.getStringExtra("priceEnd");
            String itemName = data.getStringExtra("itemName");
            String itemNo = data.getStringExtra("itemNo");
            String sellerId = data.getStringExtra("sellerId");
            String folder = data.getStringExtra("folder");
            String adult = data.getStringExtra("adult");

            pnrProductsFragment.s_date1 = s_date1;
            pnrProductsFragment.s_date2 = s_date2;
            pnrProductsFragment.priceStart = priceStart;
            pnrProductsFragment.priceEnd = priceEnd;

            pnrProductsFragment.itemName = itemName;
            pnrProductsFragment.itemNo = itemNo;
            pnrProductsFragment.sellerId = sellerId;
            pnrProductsFragment.folder = folder;
            pnrProductsFragment.adult = adult;
            // The type is set to "search_page" together with the filters before getData(true), so
            // the reload runs as a search.
            pnrProductsFragment.type = "search_page";

            pnrProductsFragment.getData(true);

        }

        if (requestCode == 119 && resultCode == RESULT_OK) {

            String type = data.getStringExtra("type");
            String market = data.getStringExtra("market");

            // The returned type chooses which screen opens next. Several types lead to the same
            // list, for example every send_list_* type opens the send list for the returned
            // market. A type not listed here does nothing.
            if (type.equals("order")) {
                // The order screen always opens with "" and "ss", and the returned market is not
                // used.
                this.goOrderList("", "ss");

            } else if (type.equals("mybox_send")) {
                this.goMybox();
            } else if (type.equals("pnr_product_send")) {
                // The pnr product screen opens with "", and the returned market is not used.
                this.goPnrProduct("");

            } else if (type.equals("pall_product_send")) {
                this.goPallProduct(market);
            } else if (type.equals("send_list_update")) {
                this.goSendList(market);

            } else if (type.equals("send_list_rate")) {
                this.goSendList(market);

            } else if (type.equals("send_list_soldout")) {
                this.goSendList(market);
            } else if (type.equals("send_list_delete")) {
                this.goSendList(market);
            } else if (type.equals("stop_sell_list_soldout")) {
                this.goStopSellList(market);
            } else if (type.equals("stop_sell_list_delete")) {
                this.goStopSellList(market);
            } else if (type.equals("price_list_update")) {
                this.goPriceList(market);
            } else if (type.equals("price_list_soldout")) {
                this.goPriceList(market);

            } else if (type.equals("price_list_delete")) {
                this.goPriceList(market);
            } else if (type.equals("soldout_list_resum")) {
                this.goSoldOutList(market);
            } else if (type.equals("soldout_list_delete")) {
                this.goSoldOutList(market);
            } else if (type.equals("error_list_send")) {
                this.goErrorList(market);

            } else if (type.equals("error_list_delete")) {
                this.goErrorList(market);
            } else if (type.equals("send_list_sync")) {
                this.goSendList(market);
            } else if (type.equals("stop_sell_list_sync")) {
                this.goStopSellList(market);
            } else if (type.equals("price_list_sync")) {
                this.goPriceList(market);
            } else if (type.equals("sold_out_list_sync")) {
                this.goSoldOutList(market);
            } else if (type.equals("error_list_sync")) {
                this.goErrorList(market);
            } else if (type.equals("question")) {
                this.goQuestion();
            }
        }

        //구독 정보
        if (requestCode == 401 && resultCode == RESULT_OK) {
            String action = data.getStringExtra("action");

            // Only "open_subscribe" has an effect. Any other action is ignored.
            if (action.equals("open_subscribe")) {
                this.openSubscribeTabFrament();
            }
        }
    }

    // 팝업 윈도우 설정 메소드
    void setPopupWindow_alert() {
        // The alert popup is built once here, and its text and icon views are kept in fields so
        // callers can change them before showing it.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = layoutInflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The width is replaced with the full display width after construction. Only the height
        // stays WRAP_CONTENT.
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        // A transparent background drawable lets outside touches dismiss the popup while only the
        // layout's own drawing shows.
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        // Both popups report dismissal to this activity's onDismiss.
        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);

        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        // The alert has no cancel option. OK, an outside touch or back are the only ways to close
        // it.
        text_view_cancel.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the close button's space in the layout while hiding it.
        image_button_close.setVisibility(View.INVISIBLE);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });

    }

    // 팝업 윈도우 설정 메소드
    void setPopupWindow_partner() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The partner popup works the same way as the alert. It also hosts a list of partners.
        vPartner = layoutInflater.inflate(R.layout.pop_select_partner, null);
        pwPartner = new PopupWindow(vPartner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwPartner.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwPartner.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwPartner.setAnimationStyle(R.style.popWindowAnimation);
        pwPartner.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwPartner.setOutsideTouchable(true);
        pwPartner.setFocusable(true);
        pwPartner.setOnDismissListener(this);

        recyclerView_partner = vPartner.findViewById(R.id.recycler_view);

        // The adapter is given the shared partners list and this activity.
        partnerAdapter = new PartnerAdapter(partners, this);
        recyclerView_partner.setLayoutManager(new LinearLayoutManager(this));

        recyclerView_partner.setAdapter(partnerAdapter);

        ImageButton image_button_close = vPartner.findViewById(R.id.image_button_close);

        TextView text_view_select_partner = vPartner.findViewById(R.id.text_view_select_partner);
        text_view_select_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setPartner() is called only when at least one partner is loaded. With an empty
                // list the button does nothing.
                if(partners.size() > 0) setPartner();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the popup only dismisses it and does not change the partner.
                pwPartner.dismiss();
            }
        });
    }

}
