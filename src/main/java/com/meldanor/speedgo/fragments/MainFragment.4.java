package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.base.dialog.MarketOrderStatusDialog;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.bean.QuestionBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener{

    public PopupWindow pwAlert;

    public View vAlert;
    private View vDate, vOrderStatus2;

    public TextView text_view_msg, text_view_cancel_alert, text_view_ok;

    public ImageView image_view_icon;

    TextView text_view_title, text_view_msg_market_related,
            text_view_date, text_view_week, text_view_30, text_view_90, text_view_180, // 주문현황, 마켓연동팝업, 날짜팝업
            text_view_ss, text_view_cp, text_view_es, text_view_lo, text_view_wmp, text_view_iac, text_view_gmkt, text_view_itp, // 주문현황팝업
            text_view_amount_ss, text_view_amount_cp, text_view_amount_es, text_view_amount_lo, text_view_amount_wmp,
            text_view_amount_iac, text_view_amount_gmkt, text_view_amount_itp; // 마켓연동팝업: 숫자

    LinearLayout ll_ss, ll_cp, ll_es, ll_lo, ll_wmp, ll_iac, ll_gmkt, ll_itp, ll_soldOut;

    LinearLayout ll_ss_pop, ll_cp_pop, ll_es_pop, ll_lo_pop, ll_wmp_pop, ll_iac_pop, ll_gmkt_pop, ll_itp_pop; // 주문현황팝업

    public ArrayList<QuestionBean> questions;
    public ArrayList<NoticeBean> notices;

    CustomProgressDialog progressDialog;

    Date date = new Date();

    /**
     * Used only from click handlers on the UI thread. SimpleDateFormat is not thread-safe, so
     * don't share it with background work.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String startDate, endDate; // 시작,종료일
    
    View view_ss, view_cp, view_es, view_lo, view_wmp, view_iac, view_gmkt, view_itp;

    ContentLoadingProgressBar progress_bar_ss, progress_bar_cp, progress_bar_es, progress_bar_lo, progress_bar_wmp, progress_bar_iac, progress_bar_gmkt, progress_bar_itp;

    private PopupWindow pwDate;
    public PopupWindow pwOrderStatus2;
    public PopupWindow pwMarketRelated;

    /**
     * Stays null until the first confirmed shipment update and is then kept for later calls to
     * allShipments.
     */
    LinkedHashMap<String, SimpleListBean> marketMapUpdateShipments = null;
    MarketOrderStatusDialog marketOrderStatusDialogUpdateShipments = null;

    public void allShipments() {
        // Once a run has created both the dialog and its map, later calls skip the confirmation
        // and reopen that dialog with the same map, so earlier per-market results stay visible
        // instead of starting a new update.
        if(marketMapUpdateShipments != null && marketOrderStatusDialogUpdateShipments != null) { //dialog, marketMap이 cashing(데이터가 생성) 된 상태에서는 기존 데이터 보고,
            marketOrderStatusDialogUpdateShipments.show(marketMapUpdateShipments);
            return;
        }
        text_view_msg.setText("배송상태업데이트를 진행하겠습니까?");
        text_view_cancel_alert.setVisibility(View.VISIBLE);
        text_view_cancel_alert.setText("닫기");
        image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

        // ll_soldOut serves as the parent view for the window token, so it must already be
        // attached when this runs.
        pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
        // Every caller of the shared alert replaces this listener, so the OK button runs whichever
        // action was set last; set it again before each showAtLocation.
        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwAlert.dismiss();

                // A new dialog is created each time the update is confirmed; its title key and
                // progress message are passed in here.
                marketOrderStatusDialogUpdateShipments = new MarketOrderStatusDialog(getCurrFragmentManager(), "setUpdateShipments", "배송상태업데이트 중 입니다..");

                // The map is built from the dialog's initial data only when none exists yet. A
                // later dialog reuses the old map rather than resetting it.
                if(marketMapUpdateShipments == null) {//처음 실행할 때만 생성, 이후에는 기존 데이터 유지
                    marketMapUpdateShipments = marketOrderStatusDialogUpdateShipments.getInitDataMap();
                }
                marketOrderStatusDialogUpdateShipments.show(marketMapUpdateShipments);

                // Runs after show() so the dialog and map are in place before the update starts
                // reporting into them.
                setUpdateShipments2();
            }

        });

    }

    private void showProgressDialog() {
        // Created once and reused. Non-cancelable so the back key cannot close it while work is
        // running.
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            // Transparent window background so only the dialog's own layout shows.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Checking isShowing lets this be called when the dialog was never shown or is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwDate.dismiss();
        pwOrderStatus2.dismiss();
        pwMarketRelated.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (fully transparent) to 1 (opaque); 0.5
     * dims the content behind a popup.
     */
    public void setBackgroundAlpha(float b) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = b;
        getActivity().getWindow().setAttributes(lp);
    }

    public void setPopupWindow_alert() {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vAlert = layoutInflater.inflate(R.layout.pop_alert, null);

        pwAlert = new PopupWindow(vAlert, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwAlert.setWidth(widthpop);
        pwAlert.setHeight(heightpop);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup; the transparent colour keeps the layout's own look.
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        // Restores the window alpha when the alert closes by any route: OK, cancel, back or an
        // outside touch.
        pwAlert.setOnDismissListener(this);
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel_alert = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        // This looks up the same view as text_view_cancel_alert; both names refer to one button.
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        text_view_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }

        });

    }

    /**
     * Builds the range picker. Each option sets startDate and endDate, clears the lists, reloads
     * the order status and closes the picker.
     */
    void setPopupWindow_date() //주문현황 날짜선택 팝업
    {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vDate = layoutInflater.inflate(R.layout.pop_date, null);

        pwDate = new PopupWindow(vDate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwDate.setWidth(widthpop);
        pwDate.setHeight(heightpop);
        pwDate.setAnimationStyle(R.style.popWindowAnimation);
        pwDate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDate.setOutsideTouchable(true);
        pwDate.setFocusable(true);

        pwDate.setOnDismissListener(this);
        text_view_week = vDate.findViewById(R.id.text_view_week);
        text_view_30 = vDate.findViewById(R.id.text_view_30);
        text_view_90 = vDate.findViewById(R.id.text_view_90);
        text_view_180 = vDate.findViewById(R.id.text_view_180);
        ImageButton image_button_close = vDate.findViewById(R.id.image_button_close);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwDate.dismiss();
            }

        });

        //최근 1주일
        text_view_week.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The end date is recomputed from the current time on every tap, so a popup left
                // open keeps using today's date.
                date = new Date();
                endDate = sdf.format(date);

                // Seven days back from endDate, both as yyyy-MM-dd strings; the 30, 90 and 180 day
                // options differ only in this offset.
                startDate = Utils.addDay(endDate, -7);

                // Only the chosen range gets the red frame and text; the other three are reset to
                // grey. All four handlers must change together when a range is added.
                text_view_week.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_week.setTextColor(Color.parseColor("#BA0219"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 1주일 기준");
                // Both lists are emptied before the refresh so new results for the range replace
                // the old rows instead of adding to them.
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                pwDate.dismiss();
            }

        });

        //한달
        text_view_30.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -30);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_30.setTextColor(Color.parseColor("#BA0219"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 1개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                pwDate.dismiss();
            }

        });

        //3개월
        text_view_90.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -90);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_90.setTextColor(Color.parseColor("#BA0219"));
                text_view_180.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_180.setTextColor(Color.parseColor("#454545"));

                text_view_date.setText("최근 3개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                pwDate.dismiss();
            }

        });

        //6개월
        text_view_180.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                date = new Date();
                endDate = sdf.format(date);

                startDate = Utils.addDay(endDate, -180);

                text_view_week.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_week.setTextColor(Color.parseColor("#454545"));
                text_view_30.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_30.setTextColor(Color.parseColor("#454545"));
                text_view_90.setBackgroundResource(R.drawable.shape_d4d4d4_frame);
                text_view_90.setTextColor(Color.parseColor("#454545"));
                text_view_180.setBackgroundResource(R.drawable.shape_ba0219_frame);
                text_view_180.setTextColor(Color.parseColor("#BA0219"));

                text_view_date.setText("최근 6개월 기준");
                questions.clear();
                notices.clear();
                getOrderStatus(); //새로고침
                pwDate.dismiss();
            }

        });

    }

    /**
     * Builds the order status detail popup and stores its eight per-market rows, views and
     * progress bars in fields so they can be filled in later.
     */
    private void setPopupWindow_order_status2() { //주문현황 상세팝업


        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        vOrderStatus2 = layoutInflater.inflate(R.layout.pop_order_status2, null);

        pwOrderStatus2 = new PopupWindow(vOrderStatus2, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwOrderStatus2.setWidth(widthpop);
        pwOrderStatus2.setHeight(heightpop);
        pwOrderStatus2.setAnimationStyle(R.style.popWindowAnimation);
        pwOrderStatus2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwOrderStatus2.setOutsideTouchable(true);
        pwOrderStatus2.setFocusable(true);

        pwOrderStatus2.setOnDismissListener(this);

        text_view_title = vOrderStatus2.findViewById(R.id.text_view_title);

        //총 8개 항목
        text_view_ss = vOrderStatus2.findViewById(R.id.text_view_ss);
        text_view_cp = vOrderStatus2.findViewById(R.id.text_view_cp);
        text_view_es = vOrderStatus2.findViewById(R.id.text_view_es);
        text_view_lo = vOrderStatus2.findViewById(R.id.text_view_lo);
        text_view_wmp = vOrderStatus2.findViewById(R.id.text_view_wmp);
        text_view_iac = vOrderStatus2.findViewById(R.id.text_view_iac);
        text_view_gmkt = vOrderStatus2.findViewById(R.id.text_view_gmkt);
        text_view_itp = vOrderStatus2.findViewById(R.id.text_view_itp);

        // The _pop suffix keeps these apart from the ll_ss to ll_itp fields, which use the same
        // ids.
        ll_ss_pop = vOrderStatus2.findViewById(R.id.ll_ss);
        ll_cp_pop = vOrderStatus2.findViewById(R.id.ll_cp);
        ll_es_pop = vOrderStatus2.findViewById(R.id.ll_es);
        ll_lo_pop = vOrderStatus2.findViewById(R.id.ll_lo);
        ll_wmp_pop = vOrderStatus2.findViewById(R.id.ll_wmp);
        ll_iac_pop = vOrderStatus2.findViewById(R.id.ll_iac);
        ll_gmkt_pop = vOrderStatus2.findViewById(R.id.ll_gmkt);
        ll_itp_pop = vOrderStatus2.findViewById(R.id.ll_itp);

        view_ss = vOrderStatus2.findViewById(R.id.view_ss);
        view_cp = vOrderStatus2.findViewById(R.id.view_cp);
        view_es = vOrderStatus2.findViewById(R.id.view_es);
        view_lo = vOrderStatus2.findViewById(R.id.view_lo);
        view_wmp = vOrderStatus2.findViewById(R.id.view_wmp);
        view_iac = vOrderStatus2.findViewById(R.id.view_iac);
        view_gmkt = vOrderStatus2.findViewById(R.id.view_gmkt);
        view_itp = vOrderStatus2.findViewById(R.id.view_itp);

        ImageButton image_button_close = vOrderStatus2.findViewById(R.id.image_button_close);
        // This local variable hides the field of the same name, so this listener goes on the
        // popup's own button and leaves the shared alert's OK handler alone.
        TextView text_view_ok = vOrderStatus2.findViewById(R.id.text_view_ok);

        progress_bar_ss = vOrderStatus2.findViewById(R.id.progress_bar_ss);
        progress_bar_cp = vOrderStatus2.findViewById(R.id.progress_bar_cp);
        progress_bar_es = vOrderStatus2.findViewById(R.id.progress_bar_es);
        progress_bar_lo = vOrderStatus2.findViewById(R.id.progress_bar_lo);
        progress_bar_wmp = vOrderStatus2.findViewById(R.id.progress_bar_wmp);
        progress_bar_iac = vOrderStatus2.findViewById(R.id.progress_bar_iac);
        progress_bar_gmkt = vOrderStatus2.findViewById(R.id.progress_bar_gmkt);
        progress_bar_itp = vOrderStatus2.findViewById(R.id.progress_bar_itp);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }

        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwOrderStatus2.dismiss();
            }

        });

    }

    /**
     * Builds the market link popup; the eight amount fields get filled in after this returns.
     */
    private void setPopupWindow_MarketRelated() {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        View vMarketRelated = layoutInflater.inflate(R.layout.pop_market_related, null);

        pwMarketRelated = new PopupWindow(vMarketRelated, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 팝업 사이즈 설정
        int widthpop = (getResources().getDisplayMetrics().widthPixels); //넓이 풀화면
        int heightpop = WindowManager.LayoutParams.WRAP_CONTENT;
        pwMarketRelated.setWidth(widthpop);
        pwMarketRelated.setHeight(heightpop);
        pwMarketRelated.setAnimationStyle(R.style.popWindowAnimation);
        pwMarketRelated.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwMarketRelated.setOutsideTouchable(true);
        pwMarketRelated.setFocusable(true);

        pwMarketRelated.setOnDismissListener(this);

        // Same id as the alert's message view but looked up in a different inflated layout, so it
        // is a separate TextView.
        text_view_msg_market_related = vMarketRelated.findViewById(R.id.text_view_msg);

        //총 8개 항목
        text_view_amount_ss = vMarketRelated.findViewById(R.id.text_view_amount_ss);
        text_view_amount_cp = vMarketRelated.findViewById(R.id.text_view_amount_cp);
        text_view_amount_es = vMarketRelated.findViewById(R.id.text_view_amount_es);
        text_view_amount_lo = vMarketRelated.findViewById(R.id.text_view_amount_lo);
        text_view_amount_wmp = vMarketRelated.findViewById(R.id.text_view_amount_wmp);
        text_view_amount_iac = vMarketRelated.findViewById(R.id.text_view_amount_iac);
        text_view_amount_gmkt = vMarketRelated.findViewById(R.id.text_view_amount_gmkt);
        text_view_amount_itp = vMarketRelated.findViewById(R.id.text_view_amount_itp);

        ImageButton image_button_close = vMarketRelated.findViewById(R.id.image_button_close);
        // This local variable hides the text_view_ok field in the same way, keeping this popup's
        // OK button apart from the alert's.
        TextView text_view_ok = vMarketRelated.findViewById(R.id.text_view_ok);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwMarketRelated.dismiss();
            }

        });

        text_view_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pwMarketRelated.dismiss();
            }

        });

    }
}
