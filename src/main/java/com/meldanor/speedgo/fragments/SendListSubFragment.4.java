package com.meldanor.speedgo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductEditTabActivity;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.adapters.SendLogAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendLogBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import java.util.ArrayList;

public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    public ArrayList<SendBean> list;

    RecyclerView recycler_view;
    SendAdapter adapter;
    TextView text_view_msg, text_view_msg2, text_view_cancel_alert, text_view_ok, text_view_all, text_view_yes, text_view_no;

    private View vAlert, vMybox, vOrderSelect, vSendLog;

    private PopupWindow pwAlert, pwOrderSelect, pwSendLog;
    public PopupWindow pwMybox;
    LinearLayout ll_edit, ll_delete, ll_selllog;
    TextView text_view_cancel;
    ImageView image_view_icon;
    private Constants _constants = Constants.getInstance();

    SendBean sendBean;
    CustomProgressDialog progressDialog;
    public String status;

    String market;

    SendLogAdapter sendLogAdapter;

    ArrayList<SendLogBean> sendLogs = new ArrayList<SendLogBean>();

    public String itemName = "";
    public String productId = "";
    public String templateNo = "";
    public String sellerId = "";
    public String titleStatus = "";
    public String editStatus = "";
    public String useSelectOpt = "";
    public String fos = "";
    public String category = "";
    /**
     * Set back to true with page 1 whenever the sort order changes.
     */
    public boolean isFrist = true;
    public int page = 1;

    void setPopupWindow_SendLog() {
        vSendLog = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_send_log, null);
        pwSendLog = new PopupWindow(vSendLog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The log sheet spans the full screen width, and its height follows its content.
        pwSendLog.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSendLog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwSendLog.setAnimationStyle(R.style.popWindowAnimation);

        // A non-null, fully transparent background lets outside touches dismiss the window on
        // older platform versions.
        pwSendLog.setBackgroundDrawable(new ColorDrawable(0));

        pwSendLog.setOutsideTouchable(true);
        pwSendLog.setFocusable(true);

        // This fragment is the single dismiss listener shared by the log, order and alert popups.
        pwSendLog.setOnDismissListener(this);

        ImageButton image_button_close = vSendLog.findViewById(R.id.image_button_close);

        TextView text_view_close = vSendLog.findViewById(R.id.text_view_close);
        TextView text_view_msg = vSendLog.findViewById(R.id.text_view_msg);

        RecyclerView recycler_view = vSendLog.findViewById(R.id.recycler_view);
        sendLogAdapter = new SendLogAdapter(sendLogs, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(sendLogAdapter);

        SpannableString spannableString1 = new SpannableString("전송로그는 최근 한달까지만 조회가 가능합니다");
        // Span offsets are UTF-16 char indices into this exact text, start inclusive and end
        // exclusive, so characters 6 to 20 turn red. The text is 24 chars long. Rewording it means
        // recomputing both offsets, and an end past the length makes setSpan throw.
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 6, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_msg.setText(spannableString1);

        text_view_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwSendLog.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwSendLog.dismiss();
            }
        });

    }
    /**
     * Sort choice sent with the list query: "0" for all, "1" for yes, "2" for no, set by the three
     * options below.
     */
    String order = "0";

    void setPopupWindow_OrderSelect() {
        vOrderSelect = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_order_select, null);
        pwOrderSelect = new PopupWindow(vOrderSelect, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwOrderSelect.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwOrderSelect.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwOrderSelect.setAnimationStyle(R.style.popWindowAnimation);

        pwOrderSelect.setBackgroundDrawable(new ColorDrawable(0));

        pwOrderSelect.setOutsideTouchable(true);
        pwOrderSelect.setFocusable(true);

        pwOrderSelect.setOnDismissListener(this);

        ImageButton image_button_close = vOrderSelect.findViewById(R.id.image_button_close);
        text_view_all = vOrderSelect.findViewById(R.id.text_view_all);
        text_view_yes = vOrderSelect.findViewById(R.id.text_view_yes);
        text_view_no = vOrderSelect.findViewById(R.id.text_view_no);

        image_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwOrderSelect.dismiss();
            }
        });

        text_view_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adapter.setLoadState(2);
                pwOrderSelect.dismiss();

                text_view_all.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_all.setTextColor(Color.parseColor("#14305F"));
                text_view_yes.setBackground(null);
                text_view_yes.setTextColor(Color.parseColor("#434343"));
                text_view_no.setBackground(null);
                text_view_no.setTextColor(Color.parseColor("#434343"));

                // Changing the order resets every filter and paging field. The list is cleared
                // before the fetch so the new results replace the old rows instead of being
                // appended to them.
                order = "0";

                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });

        text_view_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adapter.setLoadState(2);
                pwOrderSelect.dismiss();

                text_view_all.setBackground(null);
                text_view_all.setTextColor(Color.parseColor("#434343"));
                text_view_yes.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_yes.setTextColor(Color.parseColor("#14305F"));
                text_view_no.setBackground(null);
                text_view_no.setTextColor(Color.parseColor("#434343"));

                order = "1";

                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });

        text_view_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adapter.setLoadState(2);
                pwOrderSelect.dismiss();

                text_view_all.setBackground(null);
                text_view_all.setTextColor(Color.parseColor("#434343"));
                text_view_yes.setBackground(null);
                text_view_yes.setTextColor(Color.parseColor("#434343"));
                text_view_no.setBackgroundResource(R.drawable.shape_14305f_frame);
                text_view_no.setTextColor(Color.parseColor("#14305F"));

                order = "2";

                itemName = "";
                productId = "";
                templateNo = "";
                sellerId = "";
                titleStatus = "";
                editStatus = "";
                useSelectOpt = "";
                fos = "";
                category = "";
                isFrist = true;
                page = 1;
                list.clear();
                getData(0, "");

            }
        });
    }

    private void showProgressDialog() {
        // The dialog is built once and reused. It is not cancelable, so back presses cannot close
        // it during a load.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Close progress dialog
     */
    private void dismissProgressDialog() {
        // The isShowing check lets this be called when no dialog is visible, including from
        // onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {

        dismissProgressDialog();

        // All four popups must already have been built by their setPopupWindow_ methods before the
        // fragment is destroyed. Otherwise these calls dereference null.
        pwAlert.dismiss();
        pwMybox.dismiss();
        pwSendLog.dismiss();
        pwOrderSelect.dismiss();

        super.onDestroy();

    }

    public void showPop(View view, SendBean bean) {
        sendBean = bean;
        // The bean is stored first because the menu handlers read sendBean when an option is
        // tapped. The menu opens 2 px below the anchor.
        pwMybox.showAsDropDown(view, 0, 2);
    }

    void setPopupWindow_alert() {
        vAlert = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_alert2, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        pwAlert.setBackgroundDrawable(new ColorDrawable(0));

        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);

        pwAlert.setOnDismissListener(this);

        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel_alert = vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        text_view_msg2 = vAlert.findViewById(R.id.text_view_msg2);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);

        text_view_cancel_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();

            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();

            }
        });

    }

    private void setPopupWindow_item() {

        vMybox = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_send3, null);
        pwMybox = new PopupWindow(vMybox, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Menu width is the screen width minus the _48px inset on both sides. For example, a 1080
        // px screen with a 48 px inset gives 984 px.
        pwMybox.setWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));
        pwMybox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // On PopupWindow, -1 selects the platform default animation and 0 would turn animation
        // off.
        pwMybox.setAnimationStyle(-1);

        pwMybox.setOutsideTouchable(true);

        ll_edit = vMybox.findViewById(R.id.ll_edit);
        ll_selllog = vMybox.findViewById(R.id.ll_selllog);
        ll_delete = vMybox.findViewById(R.id.ll_delete);

        // Tapping the menu outside any option closes it.
        vMybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMybox.dismiss();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                MyProductBean mybox = new MyProductBean();
                // Only the item number is passed to the editor. Request code 100 identifies its
                // result when it returns.
                mybox.setItemNo(sendBean.getItemNo());

                Intent intent = new Intent(getContext(), ProductEditTabActivity.class);
                intent.putExtra("mybox",mybox);
                startActivityForResult(intent, 100);

            }
        });

        ll_selllog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                // Old log rows are dropped before fetching so the log popup shows only the
                // selected item.
                sendLogs.clear();
                getSendLog();

            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwMybox.dismiss();

                text_view_msg.setText("선택한 상품을 삭제하겠습니까?");
                text_view_msg2.setVisibility(View.GONE);

                // The prompt is anchored to the bottom of the window and the background is dimmed
                // to half opacity while it shows.
                pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                image_view_icon.setBackgroundResource(R.drawable.icon_n37);

                // The OK listener is replaced each time the delete prompt opens. It reads sendBean
                // and status when tapped, not when set, so it acts on the item whose menu was
                // opened most recently.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // status must be non-null by now or this throws. Only the exact value
                        // "ERROR" takes the market-specific delete path; any other value uses the
                        // plain delete.
                        if (status.equals("ERROR")) {
                            deleteErrorProduct(sendBean, market);
                        } else {
                            deleteProduct(sendBean);
                        }
                        pwAlert.dismiss();
                    }
                });

            }
        });

    }

}
