package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.HashtagAdapter2;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.bean.MyboxBean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.bean.SendBean2;
import java.util.ArrayList;

/**
 * Product list screen, hosted by MainActivity or PnrProductsActivity. It offers popups to add
 * products to mybox, send one product to the chosen markets, or open its detail.
 */
public class PnrProductsFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener
{
    RecyclerView recycler_view;

    private Constants _constants = Constants.getInstance();

    public ArrayList<ProductBean> products;

    private PopupWindow pwMybox, pwAlert;
    public PopupWindow pwProduct;
    private View vMybox, vAlert, vProduct;

    LinearLayout ll_mybox, ll_speed,ll_detail;

    public boolean is_stop;

    String ss_tmpNo, lo_tmpNo, cp_tmpNo, es_tmpNo, wmp_tmpNo, iac_tmpNo, gmkt_tmpNo, itp_tmpNo;
    String sstore;
    int selected_market_count;
    int selected_size;
    int request_count;
    int send_count;
    public int selected_count;

    /**
     * Per-market success, failure and send counters. The speed action zeroes them at the start of
     * every run.
     */
    int ss_total_success, ss_total_failed, ss_send_count;
    int cp_total_success, cp_total_failed, cp_send_count;
    int es_total_success, es_total_failed, es_send_count;
    int ld_total_success, ld_total_failed, ld_send_count;
    int wm_total_success, wm_total_failed, wm_send_count;
    int os_total_success, os_total_failed, os_send_count;
    int gm_total_success, gm_total_failed, gm_send_count;
    int itp_total_success, itp_total_failed, itp_send_count;

    SendBean2 sendBean2;
    public ArrayList<SendBean2> sends = new ArrayList<>();

    TextView text_view_speed;
    TextView text_view_ok, text_view_cancel, text_view_cancel2, text_view_msg;

    /**
     * Handles the return from SendSpeedgoActivity. On RESULT_OK it shows the host's send popup,
     * counts the chosen markets and starts the first send. Only MainActivity and
     * PnrProductsActivity hosts are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103: result of SendSpeedgoActivity
        if (requestCode == 103)
        {
            if(resultCode == Activity.RESULT_OK)
            {   //데이터 받기
                // Only PnrProductsActivity has is_send_ing, so a MainActivity host never marks a
                // send in progress.
                if (getContext() instanceof PnrProductsActivity)
                {
                    ((PnrProductsActivity) getContext()).is_send_ing = true;
                }

                if(getContext() instanceof MainActivity)
                {
                    ((MainActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    ((MainActivity) getContext()).ll_1_pnr_product.setVisibility(View.VISIBLE);

                    ((MainActivity) getContext()).text_view_total_count_pnr_product.setText(" / 대상상품 "+String.valueOf(_constants.selected_myboxs.size()));
                    ((MainActivity) getContext()).text_view_total_count2_pnr_product.setText(" / 대상상품 "+String.valueOf(_constants.selected_myboxs.size()));
                    ((MainActivity) getContext()).text_view_total_count3_pnr_product.setText("/"+String.valueOf(_constants.selected_myboxs.size()));
                } else if (getContext() instanceof PnrProductsActivity)
                {
                    ((PnrProductsActivity) getContext()).pwSend_pnr_product.showAtLocation(text_view_speed, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    ((PnrProductsActivity) getContext()).ll_1_pnr_product.setVisibility(View.VISIBLE);

                    ((PnrProductsActivity) getContext()).text_view_total_count_pnr_product.setText(" / 대상상품 "+String.valueOf(_constants.selected_myboxs.size()));
                    ((PnrProductsActivity) getContext()).text_view_total_count2_pnr_product.setText(" / 대상상품 "+String.valueOf(_constants.selected_myboxs.size()));
                    ((PnrProductsActivity) getContext()).text_view_total_count3_pnr_product.setText("/"+String.valueOf(_constants.selected_myboxs.size()));
                }

                // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty
                // string.
                ss_tmpNo = data.getStringExtra("ss_tmpNo");
                lo_tmpNo = data.getStringExtra("lo_tmpNo");
                cp_tmpNo = data.getStringExtra("cp_tmpNo");
                es_tmpNo = data.getStringExtra("es_tmpNo");
                wmp_tmpNo = data.getStringExtra("wmp_tmpNo");
                iac_tmpNo = data.getStringExtra("iac_tmpNo");
                gmkt_tmpNo = data.getStringExtra("gmkt_tmpNo");
                itp_tmpNo = data.getStringExtra("itp_tmpNo");

                // selected_market_count is only ever incremented here; the speed action resets it
                // to 0 before launching, so a result that arrives without that reset adds to the
                // previous count.
                if(!TextUtils.isEmpty(ss_tmpNo))
                {
                    // sstore is read only when an ss template was chosen, so otherwise it keeps
                    // its earlier value.
                    sstore = data.getStringExtra("sstore");
                    selected_market_count++;
                }
                if(!TextUtils.isEmpty(cp_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(es_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(lo_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(wmp_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(iac_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(gmkt_tmpNo)) {selected_market_count++;}
                if(!TextUtils.isEmpty(itp_tmpNo)) {selected_market_count++;}
                
                // One send per selected box per chosen market: 1 box from the speed action and 3
                // chosen markets give selected_size 3.
                selected_size = _constants.selected_myboxs.size() * selected_market_count;

                // Sending starts with the first box and the first non-empty template in the fixed
                // order ss, cp, es, lo, wmp, iac, gmkt, itp. If every template number is empty,
                // selected_size is 0 and no send starts, though the send popup is already shown.
                if(!TextUtils.isEmpty(ss_tmpNo))
                {
                    // get(0) needs at least one selected box; the speed action always leaves
                    // exactly one.
                    sendSpeedgo(_constants.selected_myboxs.get(0), "ss");
                } else if(!TextUtils.isEmpty(cp_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "cp");
                } else if(!TextUtils.isEmpty(es_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "es");
                } else if(!TextUtils.isEmpty(lo_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "lo");
                } else if(!TextUtils.isEmpty(wmp_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "wmp");
                } else if(!TextUtils.isEmpty(iac_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "iac");
                } else if(!TextUtils.isEmpty(gmkt_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "gmkt");
                } else if(!TextUtils.isEmpty(itp_tmpNo))
                {
                    sendSpeedgo(_constants.selected_myboxs.get(0), "itp");
                }

            }
        }
    }

    ProductBean productBean;

    EditText edit_text_hashtag;
    /**
     * Builds the per-product action popup with three actions: add to mybox, speed send and detail.
     * productBean must be set before it is shown.
     */
    private void setPopupWindow_item()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vProduct = inflater.inflate(R.layout.pop_product, null);
        pwProduct = new PopupWindow(vProduct, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // The width is the screen width minus two _48px margins. On a 1080 px screen where each
        // margin is 48 px, the popup is 984 px wide.
        pwProduct.setWidth(getResources().getDisplayMetrics().widthPixels-getResources().getDimensionPixelSize(R.dimen._48px)-getResources().getDimensionPixelSize(R.dimen._48px));
        pwProduct.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default popup animation; 0 would turn animation off.
        pwProduct.setAnimationStyle(-1);
        pwProduct.setOutsideTouchable(true);

        ll_mybox = (LinearLayout) vProduct.findViewById(R.id.ll_mybox);
        ll_speed = (LinearLayout) vProduct.findViewById(R.id.ll_speed);
        ll_detail = (LinearLayout) vProduct.findViewById(R.id.ll_detail);
        
        // Tapping the popup's own background closes it. The three actions have their own listeners
        // and dismiss it themselves.
        vProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pwProduct.dismiss();
            }
        });

        // Opens the mybox popup in single-product mode: the image, number and name are shown and
        // the message is hidden.
        ll_mybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pwProduct.dismiss();

                pwMybox.showAtLocation(ll_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                image_view.setVisibility(View.VISIBLE);
                text_view_itemNo.setVisibility(View.VISIBLE);
                text_view_name.setVisibility(View.VISIBLE);
                text_view_msg_mybox.setVisibility(View.GONE);
                Glide.with(PnrProductsFragment.this).load(productBean.getImageUrl()).into(image_view);
                text_view_itemNo.setText(productBean.getItemNo());
                text_view_name.setText(productBean.getItemName());
            }
        });

        // Starts a send for the single product shown in the action popup. All per-market state
        // from the previous run is cleared before SendSpeedgoActivity is opened, because the
        // result handler only adds to it.
        ll_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwProduct.dismiss();

                ss_tmpNo = "";
                lo_tmpNo = "";
                cp_tmpNo = "";
                es_tmpNo = "";
                wmp_tmpNo = "";
                iac_tmpNo = "";
                gmkt_tmpNo = "";
                itp_tmpNo = "";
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

                // Hides every per-market result row and clears the current count, so a new run
                // starts from the first progress view.
                if(getContext() instanceof MainActivity)
                {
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
                } else if(getContext() instanceof PnrProductsActivity)
                {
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

                // sends holds one fresh SendBean2 for this run, and is_stop is cleared so an
                // earlier stop does not cancel the new run.
                is_stop = false;
                sends.clear();
                sendBean2 = new SendBean2();
                sends.add(sendBean2);

                // The shared selection is replaced by this one product, so the result handler
                // sends exactly one box.
                _constants.selected_myboxs.clear();

                // Copies the per-market product ids, so each market send can tell whether the item
                // already exists there.
                MyboxBean myboxBean = new MyboxBean();
                myboxBean.setItemNo(productBean.getItemNo());
                myboxBean.setSellerId(productBean.getSellerId());
                myboxBean.setSellerNick(productBean.getSellerNick());
                myboxBean.setImageUrl(productBean.getImageUrl());
                myboxBean.setItemName(productBean.getItemName());
                myboxBean.setSsProductId(productBean.getSsProductId());
                myboxBean.setCpProductId(productBean.getCpProductId());
                myboxBean.setEsProductId(productBean.getEsProductId());
                myboxBean.setLoProductId(productBean.getLoProductId());
                myboxBean.setWmpProductId(productBean.getWmpProductId());
                myboxBean.setIacProductId(productBean.getIacProductId());
                myboxBean.setGmktProductId(productBean.getGmktProductId());
                myboxBean.setItpProductId(productBean.getItpProductId());

                _constants.selected_myboxs.add(myboxBean);

                Intent intent = new Intent(PnrProductsFragment.this.getContext(), SendSpeedgoActivity.class);
                // Request 103 is the code onActivityResult waits for.
                startActivityForResult(intent, 103);
            }
        });

        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwProduct.dismiss();

                Intent intent = new Intent(PnrProductsFragment.this.getContext(), ProductViewActivity.class);
                intent.putExtra("product", productBean);
                // Request 100 is not handled in this fragment's onActivityResult.
                startActivityForResult(intent, 100);
            }
        });

    }

    HashtagAdapter2 hashtagAdapter;
    /**
     * Replaces the field's text with the tapped tag, prefixed with "#".
     */
    public void inputHashtag(HashtagBean hashtagBean)
    {
        edit_text_hashtag.setText("#"+hashtagBean.getTags());
    }

    ArrayList<HashtagBean> hashtags = new ArrayList<>();

    TextView text_view_add;
    ImageView image_view;
    ImageButton image_button_close;
    TextView text_view_itemNo, text_view_name, text_view_msg_mybox;
    RecyclerView recycler_view_hashtag;
    /**
     * Builds the add-to-mybox popup, with a hashtag input and a 3-column grid of saved hashtags.
     */
    void setPopupWindow_mybox()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vMybox = inflater.inflate(R.layout.pop_add_mybox, null);
        pwMybox = new PopupWindow(vMybox, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwMybox.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwMybox.setAnimationStyle(R.style.popWindowAnimation);
        // A transparent background keeps the popup's own layout visible and lets outside touches
        // dismiss it.
        pwMybox.setBackgroundDrawable(new ColorDrawable(0));
        pwMybox.setOutsideTouchable(true);
        pwMybox.setFocusable(true);
        // Both this popup and the alert report dismissal to this fragment's onDismiss.
        pwMybox.setOnDismissListener(this);

        // The keyboard is allowed for the hashtag field, and the window resizes instead of being
        // covered by it.
        pwMybox.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwMybox.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        image_view = (ImageView) vMybox.findViewById(R.id.image_view);
        image_button_close = (ImageButton) vMybox.findViewById(R.id.image_button_close);
        text_view_itemNo = (TextView) vMybox.findViewById(R.id.text_view_itemNo);
        text_view_name = (TextView) vMybox.findViewById(R.id.text_view_name);
        text_view_add = (TextView) vMybox.findViewById(R.id.text_view_add);
        recycler_view_hashtag = (RecyclerView) vMybox.findViewById(R.id.recycler_view);
        edit_text_hashtag = (EditText) vMybox.findViewById(R.id.edit_text_hashtag);
        text_view_msg_mybox = (TextView) vMybox.findViewById(R.id.text_view_msg);

        recycler_view_hashtag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycler_view_hashtag.setHasFixedSize(true);
        recycler_view_hashtag.setNestedScrollingEnabled(false);

        hashtagAdapter = new HashtagAdapter2(hashtags, getContext());
        // Gives the adapter a back reference, so tapping a hashtag can call inputHashtag.
        hashtagAdapter.pnrProductsFragment = this;
        recycler_view_hashtag.setAdapter(hashtagAdapter);

        text_view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pwMybox.dismiss();

                // The visibility of image_view is the mode flag. Visible means the single product
                // from the action popup; otherwise every product with isSelected set is added. Any
                // other path that opens this popup must hide image_view to get the multi-product
                // branch.
                if(image_view.getVisibility() == View.VISIBLE)
                {
                    // Only the single-product path sets selected_count. The multi-product path
                    // keeps whatever count the caller left.
                    selected_count = 1;
                    addMybox(productBean.getItemNo());
                } else
                {
                    // addMybox runs once per selected product, so each selected item causes its
                    // own call.
                    for(int i=0;i<products.size();i++)
                    {
                        if(products.get(i).isSelected)
                        {
                            addMybox(products.get(i).getItemNo());
                        }
                    }
                }

            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pwMybox.dismiss();
            }
        });
    }


    /**
     * Builds a one-button alert: the icon and cancel button are hidden, and OK only dismisses it.
     */
    void setPopupWindow_alert()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(0));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        // The layout's cancel button is kept in text_view_cancel2.
        text_view_cancel2 = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        ImageView image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
        image_view_icon.setVisibility(View.GONE);

        text_view_cancel2.setVisibility(View.GONE);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pwAlert.dismiss();
            }
        });
    }

}
