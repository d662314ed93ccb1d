package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.QuestionViewActivity;
import com.meldanor.speedgo.adapters.NoticeAdapter2;
import com.meldanor.speedgo.adapters.QuestionAdapter2;
import com.meldanor.speedgo.adapters.RelatedAdapter;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.bean.QuestionBean;
import com.meldanor.speedgo.bean.RelatedBean;
import com.meldanor.speedgo.logic.home.adapter.HomeOrderStatusAdapter;
import com.meldanor.speedgo.logic.home.bean.OrderStatusBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen showing order status per partner account, questions, notices and related items.
 * Every view registered with setOnClickListener(this) routes its clicks to this fragment's
 * onClick.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private int navigationHeight;
    HorizontalScrollView layout_domeme;
    LinearLayout layout_eggdome;
    public TextView text_view_partner_id;
    public TextView text_view_partner_count;
    public ImageView image_view_partner;
    public LinearLayout ll_more2;
    LinearLayout ll_more;
    public LinearLayout ll_NoOrder;
    TextView text_view_qustion_more;
    TextView text_view_new, text_view_payend, text_view_shipready, text_view_shiping, text_view_shipend;
    TextView text_view_ss_ct, text_view_cp_ct, text_view_es_ct, text_view_lo_ct, text_view_wmp_ct, text_view_iac_ct, text_view_gmkt_ct, text_view_itp_ct;
    TextView text_view_ss_price, text_view_cp_price, text_view_es_price, text_view_lo_price, text_view_wmp_price, text_view_iac_price, text_view_gmkt_price, text_view_itp_price;
    TextView text_view_notice, text_view_notice_date, text_view_notice_more, text_view_date;
    ImageView image_view_price_more, image_view_ct_more, image_view_n_job_use_groups;
    TextView text_view_related_more,text_view_n_job_use_groups_memo;
    RecyclerView recycler_view_question, recycler_view_notice;
    RelatedAdapter relatedAdapter;
    RecyclerView recycler_view_related;
    RecyclerView recycler_view_new_order_staus;
    HomeOrderStatusAdapter homeOrderStatusAdapter;
    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout ll_new_order, ll_new_order2, ll_Shipments, ll_Shipments2, ll_newInquiry, ll_no_data_question, ll_notice, ll_soldOut, ll_soldOut2, ll_resum,
            ll_resum2, ll_price, ll_intellectual_property, ll_product_weekly_view, ll_MarketRelated, ll_n_job_use_groups_more, ll_n_job_use_groups;
    TextView text_view_marketpartner;
    CardView card_view_marketpartner, card_view_n_job_use_groups;
    ImageButton image_button_reflash;
    ImageView image_view_banner;
    ProgressBar progress_bar_order_status;
    TextView text_view_no_data;
    private Constants _constants = Constants.getInstance();
    ArrayList<RelatedBean> relateds = new ArrayList<>();
    public ArrayList<NoticeBean> notices;
    public ArrayList<QuestionBean> questions;
    QuestionAdapter2 questionAdapter;
    NoticeAdapter2 noticeAdapter;
    String startDate, endDate;
    /**
     * date is taken once, when the fragment is created. Swipe refresh does not recompute startDate
     * or endDate, so the range stays anchored to that moment.
     */
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    LinearLayout ll_ss, ll_cp, ll_es, ll_lo, ll_wmp, ll_iac, ll_gmkt, ll_itp;

    boolean isFrist = true;

    /**
     * Binds views and click routing, builds the lists with their adapters, sets the default date
     * range and popups, then loads data through initData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // navigation_bar_height is a framework-internal dimen, so it is looked up by name at
        // runtime rather than through android.R.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationHeight = getResources().getDimensionPixelSize(resourceId);
        layout_domeme = view.findViewById(R.id.layout_domeme);
        layout_eggdome = view.findViewById(R.id.layout_eggdome);

        text_view_notice_more = view.findViewById(R.id.text_view_notice_more);

        text_view_new = view.findViewById(R.id.text_view_new);
        text_view_payend = view.findViewById(R.id.text_view_payend);
        text_view_shipready = view.findViewById(R.id.text_view_shipready);
        text_view_shiping = view.findViewById(R.id.text_view_shiping);
        text_view_shipend = view.findViewById(R.id.text_view_shipend);
        text_view_ss_ct = view.findViewById(R.id.text_view_ss_ct);
        text_view_cp_ct = view.findViewById(R.id.text_view_cp_ct);
        text_view_es_ct = view.findViewById(R.id.text_view_es_ct);
        text_view_lo_ct = view.findViewById(R.id.text_view_lo_ct);
        text_view_wmp_ct = view.findViewById(R.id.text_view_wmp_ct);
        text_view_iac_ct = view.findViewById(R.id.text_view_iac_ct);
        text_view_gmkt_ct = view.findViewById(R.id.text_view_gmkt_ct);
        text_view_itp_ct = view.findViewById(R.id.text_view_itp_ct);
        text_view_ss_price = view.findViewById(R.id.text_view_ss_price);
        text_view_cp_price = view.findViewById(R.id.text_view_cp_price);
        text_view_es_price = view.findViewById(R.id.text_view_es_price);
        text_view_lo_price = view.findViewById(R.id.text_view_lo_price);
        text_view_wmp_price = view.findViewById(R.id.text_view_wmp_price);
        text_view_iac_price = view.findViewById(R.id.text_view_iac_price);
        text_view_gmkt_price = view.findViewById(R.id.text_view_gmkt_price);
        text_view_itp_price = view.findViewById(R.id.text_view_itp_price);
        recycler_view_question = view.findViewById(R.id.recycler_view_question);
        recycler_view_notice = view.findViewById(R.id.recycler_view_notice);
        text_view_qustion_more = view.findViewById(R.id.text_view_qustion_more);
        image_view_ct_more = view.findViewById(R.id.image_view_ct_more);
        image_view_price_more = view.findViewById(R.id.image_view_price_more);
        ll_new_order = view.findViewById(R.id.ll_new_order);
        ll_new_order2 = view.findViewById(R.id.ll_new_order2);
        ll_Shipments = view.findViewById(R.id.ll_Shipments);
        ll_Shipments2 = view.findViewById(R.id.ll_Shipments2);
        ll_newInquiry = view.findViewById(R.id.ll_newInquiry);
        text_view_notice = view.findViewById(R.id.text_view_notice);
        text_view_notice_date = view.findViewById(R.id.text_view_notice_date);
        text_view_date = view.findViewById(R.id.text_view_date);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more2 = view.findViewById(R.id.ll_more2);
        ll_no_data_question = view.findViewById(R.id.ll_no_data_question);
        ll_notice = view.findViewById(R.id.ll_notice);
        ll_soldOut = view.findViewById(R.id.ll_soldOut);
        ll_soldOut2 = view.findViewById(R.id.ll_soldOut2);
        ll_resum = view.findViewById(R.id.ll_resum);
        ll_resum2 = view.findViewById(R.id.ll_resum2);
        ll_price = view.findViewById(R.id.ll_price);
        ll_NoOrder = view.findViewById(R.id.ll_NoOrder);
        ll_intellectual_property = view.findViewById(R.id.ll_intellectual_property);
        ll_product_weekly_view = view.findViewById(R.id.ll_product_weekly_view);
        image_view_banner = view.findViewById(R.id.image_view_banner);
        image_button_reflash = view.findViewById(R.id.image_button_reflash);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        text_view_marketpartner = view.findViewById(R.id.text_view_marketpartner);
        card_view_marketpartner = view.findViewById(R.id.card_view_marketpartner);
        ll_ss = view.findViewById(R.id.ll_ss);
        ll_cp = view.findViewById(R.id.ll_cp);
        ll_es = view.findViewById(R.id.ll_es);
        ll_lo = view.findViewById(R.id.ll_lo);
        ll_wmp = view.findViewById(R.id.ll_wmp);
        ll_iac = view.findViewById(R.id.ll_iac);
        ll_gmkt = view.findViewById(R.id.ll_gmkt);
        ll_itp = view.findViewById(R.id.ll_itp);
        image_view_partner = view.findViewById(R.id.image_view_partner);
        text_view_partner_id = view.findViewById(R.id.text_view_partner_id);
        text_view_partner_count = view.findViewById(R.id.text_view_partner_count);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more2 = view.findViewById(R.id.ll_more2);
        ll_MarketRelated = view.findViewById(R.id.ll_MarketRelated);
        recycler_view_related = view.findViewById(R.id.recycler_view_related);
        text_view_related_more = view.findViewById(R.id.text_view_related_more);
        ll_n_job_use_groups_more = view.findViewById(R.id.ll_n_job_use_groups_more);
        text_view_n_job_use_groups_memo = view.findViewById(R.id.text_view_n_job_use_groups_memo);
        image_view_n_job_use_groups = view.findViewById(R.id.image_view_n_job_use_groups);
        ll_n_job_use_groups = view.findViewById(R.id.ll_n_job_use_groups);
        card_view_n_job_use_groups = view.findViewById(R.id.card_view_n_job_use_groups);



        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));
        text_view_notice_more.setOnClickListener(this);
        text_view_qustion_more.setOnClickListener(this);
        image_view_ct_more.setOnClickListener(this);
        image_view_price_more.setOnClickListener(this);
        ll_new_order.setOnClickListener(this);
        ll_new_order2.setOnClickListener(this);
        ll_Shipments.setOnClickListener(this);
        ll_Shipments2.setOnClickListener(this);
        ll_newInquiry.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_more2.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_soldOut.setOnClickListener(this);
        ll_soldOut2.setOnClickListener(this);
        ll_resum.setOnClickListener(this);
        ll_resum2.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_NoOrder.setOnClickListener(this);
        ll_n_job_use_groups_more.setOnClickListener(this);
        card_view_n_job_use_groups.setOnClickListener(this);
        image_view_banner.setOnClickListener(this);
        image_button_reflash.setOnClickListener(this);
        text_view_marketpartner.setOnClickListener(this);
        ll_ss.setOnClickListener(this);
        ll_cp.setOnClickListener(this);
        ll_es.setOnClickListener(this);
        ll_lo.setOnClickListener(this);
        ll_wmp.setOnClickListener(this);
        ll_iac.setOnClickListener(this);
        ll_gmkt.setOnClickListener(this);
        ll_itp.setOnClickListener(this);
        ll_MarketRelated.setOnClickListener(this);
        text_view_related_more.setOnClickListener(this);

        // Auth "1" hides the market partner card. The same check runs again on every swipe
        // refresh, so the card follows a changed auth value.
        if ( _constants.getAuth(getContext()).equals("1") ) {
            card_view_marketpartner.setVisibility(View.GONE);
        } else {
            card_view_marketpartner.setVisibility(View.VISIBLE);
        }
        questions = new ArrayList<>();
        questionAdapter = new QuestionAdapter2(questions, getContext());

        recycler_view_question.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_question.setAdapter(questionAdapter);

        questionAdapter.SetOnItemClickListener(new QuestionAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), QuestionViewActivity.class);
                // questions.get returns the object held in questions, so setting market and
                // answered changes that entry, not a copy.
                QuestionBean questionBean = questions.get(position);
                questionBean.setMarket("ss");
                questionBean.setAnswered("N");
                intent.putExtra("question", questionBean);
                startActivity(intent);
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ( _constants.getAuth(getContext()).equals("1") ) {
                    card_view_marketpartner.setVisibility(View.GONE);
                } else {
                    card_view_marketpartner.setVisibility(View.VISIBLE);
                }
                questions.clear();
                // notices is assigned further down. This works because a refresh can only fire
                // after onViewCreated has finished.
                notices.clear();
                isFrist = true;
                ((MainActivity) getContext()).partners.clear();
                getData();
                ((MainActivity) getContext()).partners.clear();
                ((MainActivity) getContext()).getPartner();
            }
        });

        notices = new ArrayList<>();
        noticeAdapter = new NoticeAdapter2(notices, getContext());

        recycler_view_notice.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_notice.setAdapter(noticeAdapter);

        noticeAdapter.SetOnItemClickListener(new NoticeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), NoticeViewActivity.class);
                intent.putExtra("notice", notices.get(position));
                startActivity(intent);
            }
        });

        relateds = new ArrayList<>();

        relatedAdapter = new RelatedAdapter(relateds, getContext(), "main");

        recycler_view_related.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view_related.setAdapter(relatedAdapter);
        // default range: the last 7 days up to today
        endDate = sdf.format(date);
        // startDate is derived from the formatted endDate string, not from date itself.
        startDate = Utils.addDay(endDate, -7);
        setPopupWindow_date();
        setPopupWindow_order_status2();
        setPopupWindow_alert();
        setPopupWindow_MarketRelated();

        recycler_view_new_order_staus = view.findViewById(R.id.recycler_view_new_order_staus);
        recycler_view_new_order_staus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view_new_order_staus.setAdapter(homeOrderStatusAdapter = new HomeOrderStatusAdapter());

        homeOrderStatusAdapter.setOnInitBindItemViewListner(new BaseAdapter.OnInitBindItemViewListner() {
            @Override
            public void onInitBindView(RecyclerView.ViewHolder holder, int position) {
                LinearLayout ll_payend = holder.itemView.findViewById(R.id.ll_payend);
                LinearLayout ll_shipready = holder.itemView.findViewById(R.id.ll_shipready);
                LinearLayout ll_shiping = holder.itemView.findViewById(R.id.ll_shiping);
                LinearLayout ll_shipend = holder.itemView.findViewById(R.id.ll_shipend);
                TextView tv_status_new_order = holder.itemView.findViewById(R.id.tv_status_new_order);
                // This local shadows the fragment field of the same name and belongs to the item
                // view.
                TextView text_view_new = holder.itemView.findViewById(R.id.text_view_new);

                // position is captured when the holder binds. The click reads the adapter item at
                // that position when it happens.
                handlerOrderClick(tv_status_new_order, "new",position);
                handlerOrderClick(text_view_new, "new",position);
                handlerOrderClick(ll_payend, "payend", position);
                handlerOrderClick(ll_shipready, "shipready", position);
                handlerOrderClick(ll_shiping, "shiping", position);
                handlerOrderClick(ll_shipend, "shipend", position);
            }
        });
        // getOrderStatus toggles these two views together with the order status list, so all three
        // must be bound before it is called.
        progress_bar_order_status = view.findViewById(R.id.progress_bar_order_status);
        text_view_no_data = view.findViewById(R.id.text_view_no_data);
        initProductView(view);
        initData();


    }

    // Opens the order list directly for the current partner; otherwise asks to switch partner first.
    void handlerOrderClick(View v, String model, int position) {
        v.setOnClickListener((View v0)->{
            // The PartnerBean copies only type and id from the clicked status item, which is all
            // the comparison and the dialog receive.
            PartnerBean item = new PartnerBean();
            item.setPnr_type(homeOrderStatusAdapter.getItem(position).getPnr_type());
            item.setPnr_id(homeOrderStatusAdapter.getItem(position).getPnr_id());
            // Both the user type and the stored pnr_id must match. A difference in either goes
            // through SelectMarketUserDialog first.
            if (!getUserType().equals(item.getPnr_type()) || !getAppConstants().getPnr_id(getCurrContext()).equals(item.getPnr_id())) {
                new SelectMarketUserDialog(getCurrFragmentManager())
                        .setPartnerShow(item, new SelectMarketUserDialog.OnSetPartnerFinishListener() {
                            @Override
                            public void onFinish(PartnerBean item, String userJson, SelectMarketUserDialog dialog) {
                                // Runs after the partner has been set in the dialog. It is hidden
                                // before leaving for the order list.
                                dialog.hide();
                                ((MainActivity) getContext()).goOrderList(model, "");
                            }
                        });
            } else {
                ((MainActivity) getContext()).goOrderList(model, "");
            }
        });
    }



    /**
     * Shows the spinner in place of the list while indexOrderStatus loads for startDate to
     * endDate, then fills homeOrderStatusAdapter. The three views it toggles and both date fields
     * must be set before it runs.
     */
    void getOrderStatus() {
        recycler_view_new_order_staus.setVisibility(View.GONE);
        progress_bar_order_status.setVisibility(View.VISIBLE);
        text_view_no_data.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        HttpUtils.post("https://api.market.example/api/v1/indexOrderStatus",
                params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String rawData) throws JSONException {
                // The spinner is hidden before the error check, so it also stops when the response
                // carries an error.
                recycler_view_new_order_staus.setVisibility(View.VISIBLE);
                progress_bar_order_status.setVisibility(View.GONE);
                text_view_no_data.setVisibility(View.GONE);

                // On an error the adapter keeps its previous contents and the no-data text stays
                // hidden.
                if (HttpUtils.hasError(getCurrContext(), rawData)) {
                    return;
                }

                Gson gson = new Gson();
                // getJSONArray throws JSONException when the key is missing or not an array. The
                // callback declares it rather than catching it.
                JSONArray jsonArray = json.getJSONArray("indexOrderStatus");
                List<OrderStatusBean> list = new ArrayList<>();
                int domeme_count = 0;
                for (int it = 0; it < jsonArray.length(); it++) {
                    OrderStatusBean item = gson.fromJson(jsonArray.getJSONObject(it).toString(), OrderStatusBean.class);
                    if (item.getPnr_type().equals("domeme")) {
                        // Numbers "domeme" entries 1, 2, 3 in the order the server returns them;
                        // other partner types keep the count Gson parsed. For example, three
                        // domeme accounts get 1, 2 and 3.
                        item.setCount(++domeme_count);
                    }
                    list.add(item);
                    // The index passed equals the item's position in list, since every parsed item
                    // is added to it.
                    getIndexOrderTotal(it, item.getPnr_type(), item.getPnr_id(), startDate, endDate);
                }

                // a single "domeme" account needs no number
                for (OrderStatusBean item : list) {
                    // domeme_count holds the final total only after the first loop ends, so this
                    // reset needs a second pass.
                    if (domeme_count == 1 && item.getPnr_type().equals("domeme")) {
                        item.setCount(0);
                    }
                }
                homeOrderStatusAdapter.clearAll();
                homeOrderStatusAdapter.addAll(list);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // In this request, a network failure is the only path that shows the no-data text.
                recycler_view_new_order_staus.setVisibility(View.GONE);
                progress_bar_order_status.setVisibility(View.GONE);
                text_view_no_data.setVisibility(View.VISIBLE);
            }
        });
    }


}
