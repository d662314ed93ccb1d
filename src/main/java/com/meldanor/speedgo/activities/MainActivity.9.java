package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import com.meldanor.speedgo.fragments.MainFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;

/**
 * Both popups built here register this activity as their dismiss listener, so dismissing either
 * one goes to the same onDismiss.
 */
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * The popups read and write fields of these exact fragment instances, so replacing either
     * object leaves the popups working on the old one.
     */
    public MyboxFragment myboxFragment = new MyboxFragment();
    MainFragment mainFragment = new MainFragment();

    public LinearLayoutManager layoutManager_mybox;

    TextView text_view_msg;
    TextView text_view_ok;
    ImageView image_view_icon;

    private PopupWindow pwAlert;

    /**
     * The delete flow calls setPopupWindow_noOrder_main() just before showing this, so that call
     * must leave it non-null.
     */
    public PopupWindow pwNoOrder_main;
    /**
     * Each call builds a new PopupWindow and rebinds every count label and progress bar below, so
     * these fields are null until this has run once.
     */
    void setPopupWindow_DeleteProduct() {
        // 팝업창의 종류는 여러가지가 있지만, 주로 세 가지로 구분할 수 있다.
        // 1) 새로운 하나의 액티비티 같은 창
        //     : 새로운 윈도우를 만들어서 해당 팝업창에 관련된 UI를 새로 만들어서 이동하는 방식
        //     : 새로운 액티비티를 열어준다는 점에서 intent로 [현재 Activity ~> 새로 띄워줄 Activity] 지정
        // 2) Dialog
        // 3) PopupWindow ----> 지금 내가 사용하고 있는 방식
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // xml을 inflate 시켜서 view 객체로 만들어 줍니다.
        // 이 view 객체를 PopupWindow에 대입시켜야 하기 때문에 이와 같은 구성이 필요합니다.
        View layout = inflater.inflate(R.layout.pop_delete_product, null);

        // 세부 기능): 화면 사이즈변경, 애니 메이션, 배경지정, 사라지게 만들기 , focus 잡기
        pwDeleteProduct = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // This overrides the WRAP_CONTENT width from the constructor with the full screen width in
        // pixels, while the height still wraps its content.
        pwDeleteProduct.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDeleteProduct.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwDeleteProduct.setAnimationStyle(R.style.popWindowAnimation);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older API
        // levels, and a transparent one keeps the layout's own background visible.
        pwDeleteProduct.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDeleteProduct.setOutsideTouchable(true);
        pwDeleteProduct.setFocusable(true);

        pwDeleteProduct.setOnDismissListener(this);
        ImageButton iv_index = (ImageButton) layout.findViewById(R.id.image_button_close);

        TextView text_view_close = (TextView) layout.findViewById(R.id.text_view_close);

        text_view_ok_order_delete = (TextView) layout.findViewById(R.id.text_view_ok);

        text_view_ss_count = (TextView) layout.findViewById(R.id.text_view_ss_count);
        text_view_cp_count = (TextView) layout.findViewById(R.id.text_view_cp_count);
        text_view_es_count = (TextView) layout.findViewById(R.id.text_view_es_count);
        text_view_lo_count = (TextView) layout.findViewById(R.id.text_view_lo_count);
        text_view_wmp_count = (TextView) layout.findViewById(R.id.text_view_wmp_count);
        text_view_iac_count = (TextView) layout.findViewById(R.id.text_view_iac_count);
        text_view_gmkt_count = (TextView) layout.findViewById(R.id.text_view_gmkt_count);
        text_view_itp_count = (TextView) layout.findViewById(R.id.text_view_itp_count);

        progress_bar_ss_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_ss);
        progress_bar_cp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_cp);
        progress_bar_es_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_es);
        progress_bar_lo_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_lo);
        progress_bar_wmp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_wmp);
        progress_bar_iac_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_iac);
        progress_bar_gmkt_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_gmkt);
        progress_bar_itp_d = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_itp);

        // The OK button closes this popup first and then opens the fragment's shared confirm
        // alert, so the two are never shown together.
        text_view_ok_order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwDeleteProduct.dismiss();

                // The fragment's alert views are reused, so the message, the cancel label and the
                // icon set here replace whatever that alert last showed.
                mainFragment.text_view_msg.setText("주문없는상품삭제를 하겠습니까?");
                mainFragment.text_view_cancel_alert.setVisibility(View.VISIBLE);
                mainFragment.text_view_cancel_alert.setText("닫기");

                mainFragment.image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                mainFragment.pwAlert.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                mainFragment.setBackgroundAlpha(0.5f);

                // This replaces any earlier OK listener on the fragment's shared alert, so from
                // now on that button starts the no-order deletion.
                mainFragment.text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainFragment.pwAlert.dismiss();

                        // Counters, the stop flag and both lists are reset before each run, so a
                        // repeated run starts from zero instead of adding to the last one.
                        mainFragment.request_count_noOrder = 0;
                        mainFragment.total_success_noOrder = 0;
                        mainFragment.total_failed_noOrder = 0;
                        mainFragment.is_stop_noOrder = false;
                        mainFragment.no_orders.clear();
                        mainFragment.list_noOrder.clear();
                        // This is called after the clears, so the adapter redraws an empty list.
                        mainFragment.noOrderAdapter.notifyDataSetChanged();

                        text_view_success_noOrder_main.setText("0");
                        text_view_failed_noOrder_main.setText("0");
                        text_view_current_count3_delete_main.setText("0");

                        // The progress popup is rebuilt on every run, before its title is set and
                        // before it is shown.
                        setPopupWindow_noOrder_main();
                        text_view_title_noOrder_main.setText("주문없는상품삭제");
                        pwNoOrder_main.showAtLocation(mainFragment.ll_NoOrder, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);

                        // Only the ss total is used to derive the page count, and the run then
                        // starts at index 0 with "ss".
                        mainFragment.page_noOrder = mainFragment.getTotalPage(mainFragment.totalCount_ss_noOrder_count, mainFragment.page_size_noOrder);
                        mainFragment.getMainNoOrder(0, "ss");
                    }
                });
            }
        });
        // The text close button and the X button only dismiss this popup and reset nothing.
        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDeleteProduct.dismiss();
            }
        });
        iv_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDeleteProduct.dismiss();
            }
        });
    }

    /**
     * This rebuilds the send popup and rebinds every _mybox view field on each call, and it
     * replaces the fragment's sendAdapter2.
     */
    public void setPopupWindow_send_mybox() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // xml을 inflate 시켜서 view 객체로 만들어 줍니다.
        // 이 view 객체를 PopupWindow에 대입시켜야 하기 때문에 이와 같은 구성이 필요합니다.
        View view = inflater.inflate(R.layout.pop_send, null);

        // 세부 기능): 화면 사이즈변경, 애니 메이션, 배경지정, 사라지게 만들기 , focus 잡기
        pwSend_mybox = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwSend_mybox.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend_mybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // -1 selects the platform's default popup animation; 0 would disable animation.
        pwSend_mybox.setAnimationStyle(-1);
        pwSend_mybox.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSend_mybox.setOutsideTouchable(true);
        pwSend_mybox.setFocusable(true);

        pwSend_mybox.setOnDismissListener(this);

        ll_1_mybox = (LinearLayout) view.findViewById(R.id.ll_1);

        text_view_current_count_mybox = (TextView) view.findViewById(R.id.text_view_current_count);

        text_view_total_count_mybox = (TextView) view.findViewById(R.id.text_view_total_count);

        text_view_speedgo_mybox = (TextView) view.findViewById(R.id.text_view_speed);

        text_view_close_mybox = (TextView) view.findViewById(R.id.text_view_close);

        recycler_view_send_mybox = view.findViewById(R.id.recycler_view);
        // The adapter is built on the fragment's sends list, so the fragment owns the data and its
        // changes must go through this adapter.
        myboxFragment.sendAdapter2 = new SendAdapter2(myboxFragment.sends, MainActivity.this);
        layoutManager_mybox= new LinearLayoutManager(MainActivity.this);
        recycler_view_send_mybox.setLayoutManager(new MyLinearLayoutManager(MainActivity.this));
        recycler_view_send_mybox.setAdapter(myboxFragment.sendAdapter2);

        image_view_send_ing2_mybox = view.findViewById(R.id.image_view_send_ing);

        ll_msg_mybox = (LinearLayout) view.findViewById(R.id.ll_msg);
        text_view_error_code_mybox = (TextView) view.findViewById(R.id.text_view_error_code);

        // Glide.with(activity) ties this load to the activity lifecycle.
        Glide.with(MainActivity.this).load(R.drawable.send_ing_2).into(image_view_send_ing2_mybox);

        ll_2_mybox = (LinearLayout) view.findViewById(R.id.ll_2);

        rl_ss_mybox = (RelativeLayout) view.findViewById(R.id.rl_ss);
        rl_cp_mybox = (RelativeLayout) view.findViewById(R.id.rl_cp);
        rl_es_mybox = (RelativeLayout) view.findViewById(R.id.rl_es);
        rl_ld_mybox = (RelativeLayout) view.findViewById(R.id.rl_ld);
        rl_wm_mybox = (RelativeLayout) view.findViewById(R.id.rl_wm);
        rl_os_mybox = (RelativeLayout) view.findViewById(R.id.rl_os);
        rl_gm_mybox = (RelativeLayout) view.findViewById(R.id.rl_gm);
        rl_itp_mybox = (RelativeLayout) view.findViewById(R.id.rl_itp);

        image_view_ss4_mybox = (ImageView) view.findViewById(R.id.image_view_ss4);
        image_view_cp4_mybox = (ImageView) view.findViewById(R.id.image_view_cp4);
        image_view_es4_mybox = (ImageView) view.findViewById(R.id.image_view_es4);
        image_view_ld4_mybox = (ImageView) view.findViewById(R.id.image_view_ld4);
        image_view_wm4_mybox = (ImageView) view.findViewById(R.id.image_view_wm4);
        image_view_os4_mybox = (ImageView) view.findViewById(R.id.image_view_os4);
        image_view_gm4_mybox = (ImageView) view.findViewById(R.id.image_view_gm4);
        image_view_itp4_mybox = (ImageView) view.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success_mybox = (TextView) view.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_ss_total_failed);
        text_view_cp_total_success_mybox = (TextView) view.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_cp_total_failed);
        text_view_es_total_success_mybox = (TextView) view.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_es_total_failed);
        text_view_ld_total_success_mybox = (TextView) view.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_ld_total_failed);
        text_view_wm_total_success_mybox = (TextView) view.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_wm_total_failed);
        text_view_os_total_success_mybox = (TextView) view.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_os_total_failed);
        text_view_gm_total_success_mybox = (TextView) view.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_gm_total_failed);
        text_view_itp_total_success_mybox = (TextView) view.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed_mybox = (TextView) view.findViewById(R.id.text_view_itp_total_failed);

        text_view_current_count2_mybox = (TextView) view.findViewById(R.id.text_view_current_count2);
        text_view_total_count2_mybox = (TextView) view.findViewById(R.id.text_view_total_count2);

        text_view_close2_mybox = (TextView) view.findViewById(R.id.text_view_close2);

        // rl_send_ing_mybox is not bound in this method, so it must already be assigned before
        // this button is clicked.
        text_view_speedgo_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                rl_send_ing_mybox.setVisibility(View.VISIBLE);
                pwSend_mybox.dismiss();
            }
        });
        // This sets the fragment's is_stop flag before closing, whereas the second close button
        // below only dismisses.
        text_view_close_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                myboxFragment.is_stop = true;
                pwSend_mybox.dismiss();
            }
        });
        text_view_close2_mybox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                pwSend_mybox.dismiss();
            }
        });
    }

    /**
     * These fields are public and bound only by setPopupWindow_send_mybox(). They stay null until
     * that has run and point to new views after every call.
     */
    public PopupWindow pwSend_mybox;

    public LinearLayout ll_1_mybox;
    public TextView text_view_current_count_mybox;
    public TextView text_view_total_count_mybox;
    public TextView text_view_speedgo_mybox;
    public TextView text_view_close_mybox;
    public ImageView image_view_send_ing2_mybox;
    public TextView text_view_error_code_mybox;
    public LinearLayout ll_2_mybox;
    public RelativeLayout rl_ss_mybox;
    public RelativeLayout rl_cp_mybox;
    public RelativeLayout rl_es_mybox;
    public RelativeLayout rl_ld_mybox;
    public RelativeLayout rl_wm_mybox;
    public RelativeLayout rl_os_mybox;
    public RelativeLayout rl_gm_mybox;
    public RelativeLayout rl_itp_mybox;
    public ImageView image_view_ss4_mybox;
    public ImageView image_view_cp4_mybox;
    public ImageView image_view_es4_mybox;
    public ImageView image_view_ld4_mybox;
    public ImageView image_view_wm4_mybox;
    public ImageView image_view_os4_mybox;
    public ImageView image_view_gm4_mybox;
    public ImageView image_view_itp4_mybox;
    public TextView text_view_ss_total_success_mybox;
    public TextView text_view_ss_total_failed_mybox;
    public TextView text_view_cp_total_success_mybox;
    public TextView text_view_cp_total_failed_mybox;
    public TextView text_view_es_total_success_mybox;
    public TextView text_view_es_total_failed_mybox;
    public TextView text_view_ld_total_success_mybox;
    public TextView text_view_ld_total_failed_mybox;
    public TextView text_view_wm_total_success_mybox;
    public TextView text_view_wm_total_failed_mybox;
    public TextView text_view_os_total_success_mybox;
    public TextView text_view_os_total_failed_mybox;
    public TextView text_view_gm_total_success_mybox;
    public TextView text_view_gm_total_failed_mybox;
    public TextView text_view_itp_total_success_mybox;
    public TextView text_view_itp_total_failed_mybox;
    public TextView text_view_current_count2_mybox;
    public TextView text_view_total_count2_mybox;
    public TextView text_view_close2_mybox;

    public RecyclerView recycler_view_send_mybox;
    public LinearLayout ll_msg_mybox;


    public RelativeLayout rl_send_ing_mybox;

    /**
     * Created by setPopupWindow_DeleteProduct(), and a new instance is made on every call.
     */
    private PopupWindow pwDeleteProduct;
    public TextView text_view_ok_order_delete;
    public TextView text_view_ss_count;
    public TextView text_view_cp_count;
    public TextView text_view_es_count;
    public TextView text_view_lo_count;
    public TextView text_view_wmp_count;
    public TextView text_view_iac_count;
    public TextView text_view_gmkt_count;
    public TextView text_view_itp_count;

    public ContentLoadingProgressBar progress_bar_ss_d;
    public ContentLoadingProgressBar progress_bar_cp_d;
    public ContentLoadingProgressBar progress_bar_es_d;
    public ContentLoadingProgressBar progress_bar_lo_d;
    public ContentLoadingProgressBar progress_bar_wmp_d;
    public ContentLoadingProgressBar progress_bar_iac_d;
    public ContentLoadingProgressBar progress_bar_gmkt_d;
    public ContentLoadingProgressBar progress_bar_itp_d;

    public TextView text_view_success_noOrder_main;
    public TextView text_view_failed_noOrder_main;
    public TextView text_view_current_count3_delete_main;
    public TextView text_view_title_noOrder_main;
}
