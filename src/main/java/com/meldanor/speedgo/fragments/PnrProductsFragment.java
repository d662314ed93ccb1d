package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.adapters.ProductAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * Product list screen for a PNR seller. The host can be MainActivity or PnrProductsActivity. It
 * lets the user select products, put them in the mybox, or start a send through
 * SendSpeedgoActivity.
 */
public class PnrProductsFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    LinearLayout ll_speed, ll_no_data, ll_detail, ll_mybox;
    TextView text_view_cancel, text_view_total, text_view_speed;
    TextView text_view_mybox, text_view_sellerId, text_view_add, text_view_cancel2, text_view_go_mybox,
            text_view_itemNo, text_view_name, text_view_msg, text_view_msg2, text_view_msg3, text_view_msg4,
            text_view_msg_mybox, text_view_ok, text_view_ok2;
    public TextView text_view_selected;
    CheckBox checkbox_all;
    EditText edit_text_hashtag;
    ImageButton image_button_close;
    ImageView image_view;
    public AppCompatSpinner spinner_folder, spinner_sellerNick;
    private PopupWindow pwAlert;
    public PopupWindow pwProduct;

    private PopupWindow pwMybox, pwAlert2;
    private View vProduct, vMybox, vAlert, vAlert2;

    RecyclerView recycler_view, recycler_view_hashtag;
    ProductAdapter adapter;
    HashtagAdapter2 hashtagAdapter;
    public SendAdapter2 sendAdapter2;
    ProductBean productBean;
    SendBean2 sendBean2;
    public String sellerId;
    public String adult, itemName, itemNo, priceStart, priceEnd, s_date1, s_date2;

    private Constants _constants = Constants.getInstance();
    String count = "20", sstore;
    boolean isFrist = true;
    public boolean is_stop;         // 상품전송 중지

    /**
     * Guards paging. It is set to false when a next page is requested. Until something sets it
     * back to true, further scroll-end events show the end state instead of requesting again.
     */
    public boolean isLoading = true;
    public int page = 1;
    /**
     * "0" is the value used when the first folder entry (position 0) is chosen.
     */
    public String folder = "0";
    public String type = "current_page";
    int total;

    public int selected_count;
    int selected_size, selected_market_count, request_count, send_count;
    int response_count_success, response_count_faild;
    String ss_tmpNo, lo_tmpNo, cp_tmpNo, es_tmpNo, wmp_tmpNo, iac_tmpNo, gmkt_tmpNo, itp_tmpNo;
    int ss_total_success, ss_total_failed, cp_total_success, cp_total_failed, es_total_success, es_total_failed,
            ld_total_success, ld_total_failed, wm_total_success, wm_total_failed, os_total_success, os_total_failed,
            gm_total_success, gm_total_failed, itp_total_success, itp_total_failed;
    int ss_send_count, cp_send_count, es_send_count, ld_send_count, wm_send_count, os_send_count,
            gm_send_count, itp_send_count;

    /**
     * This same list instance is handed to ProductAdapter, so it is cleared and refilled, never
     * reassigned. A new list would leave the adapter showing the old one.
     */
    public ArrayList<ProductBean> products;
    ArrayList<ProductBean> products_selected = new ArrayList<>();
    ArrayList<HashtagBean> hashtags = new ArrayList<>();
    public ArrayList<SendBean2> sends = new ArrayList<>();
    public ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<>();
    public ArrayList<SellerBean> sellers_spinner = new ArrayList<>();
    CustomProgressDialog progressDialog;


    /**
     * Dims or restores the whole host window behind a popup. The alpha is expected in 0.0 to 1.0.
     * The fragment must be attached, because getActivity() is dereferenced.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shared dismiss callback for the popups. It undoes the 0.5 dimming applied when a popup is
     * shown.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_pnr_products, viewGroup, false);
        return inflate;
    }

    /**
     * Binds views, wires listeners, builds the four popups and then starts the first loads.
     * onDestroy relies on all four popups having been created here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        text_view_mybox = (TextView) view.findViewById(R.id.text_view_mybox);
        text_view_cancel = (TextView) view.findViewById(R.id.text_view_cancel);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        text_view_selected = view.findViewById(R.id.text_view_selected);
        text_view_total = view.findViewById(R.id.text_view_total);
        checkbox_all = view.findViewById(R.id.checkbox_all);
        text_view_speed = view.findViewById(R.id.text_view_speed);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        text_view_sellerId = view.findViewById(R.id.text_view_sellerId);
        spinner_folder = view.findViewById(R.id.spinner_folder);
        spinner_sellerNick = view.findViewById(R.id.spinner_sellerNick);

        // sellerId is optional. Without arguments it stays null and the label is left unchanged.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Constants.debug("sellerId: " + arguments.getString("sellerId"));
            sellerId = arguments.getString("sellerId");
            text_view_sellerId.setText(sellerId + " ");
        }

        products = new ArrayList<>();

        adapter = new ProductAdapter(products, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        text_view_mybox.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        text_view_speed.setOnClickListener(this);

        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // Only loads another page while fewer than total rows are held and no page request
                // is pending. Otherwise the adapter is switched to state 3.
                adapter.setLoadState(1);
                // 判断是否刷新
                if (products.size() < total && isLoading) {
                    // Cleared before getProducts() so that repeated scroll events during the
                    // request do not start a second one.
                    isLoading = false;
                    isFrist = false;
                    getProducts();
                } else {
                    // 显示加载到底的提示
                    adapter.setLoadState(3);
                }
            }
        });

        spinner_folder.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition (position).toString();

                // Positions above 0 index sellerCategorys directly, so that list must line up
                // one-to-one with the spinner entries, including the entry at position 0.
                PnrProductsFragment.this.adapter.setLoadState(2);
                if (position > 0) {
                    getSellerList(sellerCategorys.get(position).getFolder());
                    folder = sellerCategorys.get(position).getFolder();
                    // A folder change clears the seller filter and restarts at page 1 with an
                    // empty list, so results from the new folder are not appended to the old ones.
                    sellerId = "";
                    page = 1;
                    products.clear();
                    type = "current_page";
                    getProducts();
                } else {
                    folder = "0";
                    sellerId = "";
                    page = 1;
                    products.clear();
                    type = "current_page";
                    getProducts();
                    getSellerList("0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        }));

        spinner_sellerNick.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition (position).toString();

                // Positions above 0 index sellers_spinner directly. Entry 0 of that list is
                // treated as the placeholder and is never used as a seller.
                if (position > 0) {
                    page = 1;
                    products.clear();
                    sellerId = sellers_spinner.get(position).getSellerId();
                    type = "current_page";
                    getProducts();
                } else {
                    page = 1;
                    products.clear();
                    sellerId = "";
                    type = "current_page";
                    getProducts();

                    // Rebuilds the seller spinner as the placeholder label followed by every
                    // seller from index 1 on. This is the same layout that the position check
                    // above relies on.
                    List<String> list = new ArrayList<String>();
                    list.add("공급사ID");
                    for (int i = 0; i < sellers_spinner.size(); i++) {
                        if (i > 0) {
                            list.add(sellers_spinner.get(i).getSellerId());
                        }
                    }
                    spinner_sellerNick.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item2,list));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        }));

        // The popups are built before the first fetches, so their views exist before any response
        // can touch them.
        setPopupWindow_item();
        setPopupWindow_mybox();
        setPopupWindow_alert();
        setPopupWindow_alert2();

        getProducts();
        getHashtags();
        getSellerFolder();
        getSellerList("0");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_view_mybox:
                // Recounts the selection from the isSelected flags rather than trusting
                // selected_count. It also zeroes the mybox response counters for this attempt.
                products_selected.clear();

                selected_count = 0;
                response_count_success = 0;
                response_count_faild = 0;
                boolean isChecked = false;
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).isSelected) {
                        selected_count += 1;
                        isChecked = true;
                    }
                }

                // With nothing selected only a toast is shown, and no popup opens.
                if (!isChecked) {
                    _constants.showToast(getContext(), "마이박스에 담을 상품을 선택해주세요");
                } else {

                    // The window is dimmed to 0.5 while the popup is open. onDismiss restores it
                    // to 1.
                    pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);

                    image_view.setVisibility(View.GONE);
                    text_view_itemNo.setVisibility(View.GONE);
                    text_view_name.setVisibility(View.GONE);
                    text_view_msg_mybox.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.text_view_cancel:
                // Clears every loaded row and keeps selected_count and the "n/" label in step with
                // the flags.
                checkbox_all.setChecked(false);
                for (int i = 0; i < products.size(); i++) {
                    products.get(i).isSelected = false;
                }
                selected_count = 0;
                text_view_selected.setText("0/");
                adapter.notifyDataSetChanged();
                break;
            case R.id.checkbox_all:
                if (checkbox_all.isChecked()) {
                    // Select-all covers only the rows loaded so far (products.size()), not the
                    // full total reported for the list.
                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).isSelected = true;
                    }
                    selected_count = products.size();
                    text_view_selected.setText(String.valueOf(products.size()) + "/");
                } else {
                    for (int i = 0; i < products.size(); i++) {
                        products.get(i).isSelected = false;
                    }
                    selected_count = 0;
                    text_view_selected.setText("0/");
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.text_view_speed:
                // A new send is refused while PnrProductsActivity reports one in progress. With a
                // MainActivity host this check does not apply.
                if (getContext() instanceof PnrProductsActivity) {
                    if (((PnrProductsActivity) getContext()).is_send_ing) {
                        _constants.showToast(getContext(), "상품전송 중 입니다");
                        return;
                    }
                }
                selected_count = 0;
                boolean isChecked2 = false;
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).isSelected) {
                        selected_count += 1;
                        isChecked2 = true;
                    }
                }

                if (!isChecked2) {
                    _constants.showToast(getContext(), "전송할 상품을 선택해주세요");
                } else {
                    // The shared selection is cleared first so that products from an earlier send
                    // cannot be carried into this one.
                    _constants.selected_myboxs.clear();
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).isSelected) {
                            MyboxBean myboxBean = new MyboxBean();
                            myboxBean.setItemNo(products.get(i).getItemNo());
                            myboxBean.setSellerId(products.get(i).getSellerId());
                            myboxBean.setSellerNick(products.get(i).getSellerNick());
                            myboxBean.setImageUrl(products.get(i).getImageUrl());
                            myboxBean.setItemName(products.get(i).getItemName());
                            myboxBean.setSsProductId(products.get(i).getSsProductId());
                            myboxBean.setCpProductId(products.get(i).getCpProductId());
                            myboxBean.setEsProductId(products.get(i).getEsProductId());
                            myboxBean.setLoProductId(products.get(i).getLoProductId());
                            myboxBean.setWmpProductId(products.get(i).getWmpProductId());
                            myboxBean.setIacProductId(products.get(i).getIacProductId());
                            myboxBean.setGmktProductId(products.get(i).getGmktProductId());
                            myboxBean.setItpProductId(products.get(i).getItpProductId());
                            _constants.selected_myboxs.add(myboxBean);
                        }
                    }

                    // Every per-market number, counter and total is reset, so the progress shown
                    // for this send starts from zero.
                    ss_tmpNo = "";
                    lo_tmpNo = "";
                    cp_tmpNo = "";
                    es_tmpNo = "";
                    wmp_tmpNo = "";
                    iac_tmpNo = "";
                    gmkt_tmpNo = "";
                    itp_tmpNo = "";
                    selected_size = 0;
                    selected_market_count = 0;
                    request_count = 0;
                    send_count = 0;
                    ss_total_success = 0;
                    ss_total_failed = 0;
                    cp_total_success = 0;
                    cp_total_failed = 0;
                    es_total_success = 0;
                    es_total_failed = 0;
                    ld_total_success = 0;
                    ld_total_failed = 0;
                    wm_total_success = 0;
                    wm_total_failed = 0;
                    os_total_success = 0;
                    os_total_failed = 0;
                    gm_total_success = 0;
                    gm_total_failed = 0;
                    itp_total_success = 0;
                    itp_total_failed = 0;
                    ss_send_count = 0;
                    cp_send_count = 0;
                    es_send_count = 0;
                    ld_send_count = 0;
                    wm_send_count = 0;
                    os_send_count = 0;
                    gm_send_count = 0;
                    itp_send_count = 0;

                    // Resets the host's send-progress panel to its first state with all market
                    // rows hidden. A host of any other type gets no reset.
                    if (getContext() instanceof MainActivity) {
                        ((MainActivity) getContext()).ll_1_pnr_product.setVisibility(View.VISIBLE);
                        ((MainActivity) getContext()).ll_2_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_ss_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_cp_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_es_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_ld_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_wm_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_os_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_gm_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).rl_itp_pnr_product.setVisibility(View.GONE);
                        ((MainActivity) getContext()).text_view_current_count_pnr_product.setText("");
                    } else if (getContext() instanceof PnrProductsActivity) {
                        ((PnrProductsActivity) getContext()).ll_1_pnr_product.setVisibility(View.VISIBLE);
                        ((PnrProductsActivity) getContext()).ll_2_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_ss_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_cp_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_es_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_ld_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_wm_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_os_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_gm_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).rl_itp_pnr_product.setVisibility(View.GONE);
                        ((PnrProductsActivity) getContext()).text_view_current_count_pnr_product.setText("");
                    }

                    // Cleared so that a stop requested during an earlier send does not halt this
                    // one.
                    is_stop = false;

                    // sends always holds exactly one fresh SendBean2 when SendSpeedgoActivity is
                    // opened.
                    sends.clear();
                    sendBean2 = new SendBean2();
                    sends.add(sendBean2);

                    Intent intent = new Intent(getContext(), SendSpeedgoActivity.class);
                    // The result comes back to this fragment under request code 103.
                    startActivityForResult(intent, 103);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Creates the dialog once and reuses it. It is made non-cancelable so the user cannot dismiss
     * it while a request runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this.getContext());
            // A transparent window background, so only the dialog's own content is drawn.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the dialog and every popup so none outlives the fragment. This requires that
     * onViewCreated ran and created all four popups.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwAlert2.dismiss();
        pwMybox.dismiss();
        pwProduct.dismiss();
        super.onDestroy();
    }

    /**
     * Keeps the tapped product for the product popup's handlers, then opens the popup 2 px below
     * the anchor view.
     */
    public void showPop(View view, ProductBean bean) {
        productBean = bean;
        pwProduct.showAsDropDown(view, 0, 2);
    }
}
