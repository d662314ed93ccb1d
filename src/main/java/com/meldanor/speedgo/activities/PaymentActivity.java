/*
 * Collects the user's consent to three terms and submits a payment for one or more orders, then
 * shows the server's answer in a bottom popup. Order ids, market and store arrive as intent extras
 * and are read in onCreate. Four popup windows are built once in onCreate and reused: three show
 * terms text and one shows the payment result. The payment request is sent only when the "agree to
 * all" box is checked, and the three individual boxes are kept in step with it in onClick. Every
 * popup reports its dismissal back to this activity so the dimmed window can be restored.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control on the screen and as the dismiss listener for all
 * four popups.
 */
public class PaymentActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    ImageButton image_button_close;

    /**
     * checkbox_all mirrors the three individual consent boxes: onClick checks it only when all
     * three are checked, and clears it as soon as any one is cleared.
     */
    CheckBox checkbox_all, checkbox_user_info, checkbox_invoice, checkbox_user_info2;
    TextView text_view_user_info, text_view_invoice, text_view_user_info2, text_view_payment;
    /**
     * Raw intent extras from onCreate; orderId may hold several ids joined by '&', which
     * setPayOrder rewrites into a comma list.
     */
    String market, store, orderId;
    SwitchCompat switch_autoOrderOk;

    /**
     * Created in onCreate and only shown or dismissed afterwards; onDestroy dismisses all four, so
     * they must exist by then.
     */
    private PopupWindow pwUserInfo, pwUserInvoice, pwUserInfo2, pwResult;

    private Constants _constants = Constants.getInstance();

    /**
     * Root view of the result popup, whose child views are looked up once in setPopupWindow_result
     * and filled in each time a response arrives.
     */
    private View vResult;

    TextView text_view_msg, text_view_result, text_view_date, text_view_ok_result;

    ImageView  image_view_result_icon,image_view_result;

    /**
     * Formats the moment a response is handled as year-month-day only, with no time of day, for
     * the result popup.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    CustomProgressDialog progressDialog;


    /**
     * Dims or restores the whole activity window: 0.5 is used while a popup is open and 1 restores
     * full opacity.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Each popup registers this activity as its dismiss listener, so closing any of them by
     * outside touch, back, or its OK button brings the window back to full opacity.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * The popups are built after the views are found, and the result popup must exist before any
     * payment response arrives because setPayOrder writes into its child views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        market = getIntent().getStringExtra("market");
        store = getIntent().getStringExtra("store");
        orderId = getIntent().getStringExtra("orderId");


        image_button_close = findViewById(R.id.image_button_close);

        checkbox_all = findViewById(R.id.checkbox_all);
        checkbox_user_info = findViewById(R.id.checkbox_user_info);
        checkbox_user_info2 = findViewById(R.id.checkbox_user_info2);
        checkbox_invoice = findViewById(R.id.checkbox_invoice);

        text_view_user_info = findViewById(R.id.text_view_user_info);
        text_view_user_info2 = findViewById(R.id.text_view_user_info2);
        text_view_invoice = findViewById(R.id.text_view_invoice);
        text_view_payment = findViewById(R.id.text_view_payment);

        switch_autoOrderOk = findViewById(R.id.switch_autoOrderOk);

        image_button_close.setOnClickListener(this);

        checkbox_all.setOnClickListener(this);
        checkbox_user_info.setOnClickListener(this);
        checkbox_user_info2.setOnClickListener(this);
        checkbox_invoice.setOnClickListener(this);

        text_view_user_info.setOnClickListener(this);
        text_view_user_info2.setOnClickListener(this);
        text_view_invoice.setOnClickListener(this);
        text_view_payment.setOnClickListener(this);

        setPopupWindow_result();
        setPopupWindow_user_info();
        setPopupWindow_user_info2();
        setPopupWindow_user_invoice();
    }

    /**
     * Labels the third consent box for cash-receipt issuing; the domeme hook below uses the same
     * text.
     */
    @Override
    protected void eggdomeUI() {
        super.eggdomeUI();
        checkbox_invoice.setText("현금영수증 발행에 관한 개인정보 수집 및 동의");
    }

    @Override
    protected void domemeUI() {
        super.domemeUI();
        checkbox_invoice.setText("현금영수증 발행에 관한 개인정보 수집 및 동의");
    }

    /**
     * The selpa, domesin and onchannel hooks label the third box for tax-invoice issuing instead,
     * matching the layout chosen in setPopupWindow_user_invoice.
     */
    @Override
    protected void selpaUI() {
        super.selpaUI();
        checkbox_invoice.setText("세금계산서 발행에 대한 개인정보 수집 및 동의");
    }

    @Override
    protected void domesinUI() {
        super.domesinUI();
        checkbox_invoice.setText("세금계산서 발행에 대한 개인정보 수집 및 동의");
    }

    @Override
    protected void onchannelUI() {
        super.onchannelUI();
        checkbox_invoice.setText("세금계산서 발행에 대한 개인정보 수집 및 동의");
    }

    /**
     * CheckBox toggles its own state before calling the click listener, so each isChecked() below
     * already reflects the new state; setChecked() does not fire click listeners, so updating the
     * other boxes here does not re-enter onClick.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.image_button_close:
                finish();
                break;

            // The three terms popups open at the bottom of the screen; the window is dimmed after
            // showing and undimmed by onDismiss.
            case R.id.text_view_user_info:
                pwUserInfo.showAtLocation(text_view_user_info, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            // Anchored to text_view_user_info like the invoice popup; with BOTTOM gravity the
            // anchor only supplies the window token, so any view in this layout would place the
            // popup identically.
            case R.id.text_view_user_info2:
                pwUserInfo2.showAtLocation(text_view_user_info, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.text_view_invoice:
                pwUserInvoice.showAtLocation(text_view_user_info, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            // Payment requires only checkbox_all, which is checked only while all three individual
            // boxes are checked.
            case R.id.text_view_payment:

                if(!checkbox_all.isChecked()){
                    _constants.showToast(PaymentActivity.this, "약관전체동의를 해야 합니다");
                    return;
                }
                setPayOrder();
                break;

            // Copies the new state of the master box to every individual box, for example
            // unchecking it clears all three even if only one was checked before.
            case R.id.checkbox_all:
                if(checkbox_all.isChecked()){
                    checkbox_user_info.setChecked(true);
                    checkbox_user_info2.setChecked(true);
                    checkbox_invoice.setChecked(true);
                }else{
                    checkbox_user_info.setChecked(false);
                    checkbox_user_info2.setChecked(false);
                    checkbox_invoice.setChecked(false);
                }
                break;

            // Checking one box completes the master box only when the other two are already
            // checked; unchecking any box always clears the master box.
            case R.id.checkbox_user_info:
                if(checkbox_user_info.isChecked()){

                    if(checkbox_user_info2.isChecked() && checkbox_invoice.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                }else{
                    checkbox_all.setChecked(false);
                }
                break;

            case R.id.checkbox_user_info2:
                if(checkbox_user_info2.isChecked()){

                    if(checkbox_user_info.isChecked() && checkbox_invoice.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                }else{
                    checkbox_all.setChecked(false);
                }
                break;

            case R.id.checkbox_invoice:
                if(checkbox_invoice.isChecked()){

                    if(checkbox_user_info.isChecked() && checkbox_user_info2.isChecked()){
                        checkbox_all.setChecked(true);
                    }
                }else{
                    checkbox_all.setChecked(false);
                }
                break;

        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Guards both null and not-showing so it can be called from onDestroy whether or not the
     * dialog was ever created.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Popups are dismissed before the activity goes away so no window stays attached to a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwResult.dismiss();
        pwUserInfo.dismiss();
        pwUserInfo2.dismiss();
        pwUserInvoice.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the first terms popup; the two methods after it repeat the same setup with their own
     * layouts and fields.
     */
    void setPopupWindow_user_info() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_user_info3, null);

        // The trailing true makes the popup focusable so it receives back presses and key events.
        pwUserInfo = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Width is forced to the full screen width in pixels, so the WRAP_CONTENT passed to the
        // constructor affects only the height.
        pwUserInfo.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwUserInfo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwUserInfo.setAnimationStyle(R.style.popWindowAnimation);
        // A background drawable, even a fully transparent one, is what lets outside touches
        // dismiss a PopupWindow on older Android versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pwUserInfo.setBackgroundDrawable(dw);
        pwUserInfo.setOutsideTouchable(true);
        pwUserInfo.setFocusable(true);
        pwUserInfo.setOnDismissListener(this);

        // The layout's own OK text closes the popup, which in turn triggers onDismiss and restores
        // the window.
        TextView text_view_ok = popupView.findViewById(R.id.text_view_ok);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwUserInfo.dismiss();
            }
        });
    }


    void setPopupWindow_user_info2() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_user_info4, null);

        pwUserInfo2 = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwUserInfo2.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwUserInfo2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwUserInfo2.setAnimationStyle(R.style.popWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pwUserInfo2.setBackgroundDrawable(dw);
        pwUserInfo2.setOutsideTouchable(true);
        pwUserInfo2.setFocusable(true);
        pwUserInfo2.setOnDismissListener(this);

        TextView text_view_ok = popupView.findViewById(R.id.text_view_ok);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwUserInfo2.dismiss();
            }
        });
    }

    void setPopupWindow_user_invoice() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The cash-receipt layout is the default; any user type other than the three checked below
        // keeps it.
        View popupView = inflater.inflate(R.layout.pop_user_info5, null);

        // Tax-invoice markets use a different terms layout
        if(getUserType().equals("selpa")){
            popupView = inflater.inflate(R.layout.pop_user_info6, null);
        }
        else if(getUserType().equals("domesin")){
            popupView = inflater.inflate(R.layout.pop_user_info6, null);
        }
        else if(getUserType().equals("onchannel")){
            popupView = inflater.inflate(R.layout.pop_user_info6, null);
        }

        pwUserInvoice = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwUserInvoice.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwUserInvoice.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwUserInvoice.setAnimationStyle(R.style.popWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pwUserInvoice.setBackgroundDrawable(dw);
        pwUserInvoice.setOutsideTouchable(true);
        pwUserInvoice.setFocusable(true);
        pwUserInvoice.setOnDismissListener(this);

        TextView text_view_ok = popupView.findViewById(R.id.text_view_ok);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwUserInvoice.dismiss();
            }
        });
    }


    /**
     * Builds the result popup once and caches its child views in fields so both response branches
     * in setPayOrder can fill them.
     */
    void setPopupWindow_result() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The result popup's OK button is stored here, but its click handler is attached later in
        // setPayOrder, once the outcome is known.
        vResult = inflater.inflate(R.layout.pop_payment, null);

        pwResult = new PopupWindow(vResult, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwResult.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwResult.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwResult.setAnimationStyle(R.style.popWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pwResult.setBackgroundDrawable(dw);
        pwResult.setOutsideTouchable(true);
        pwResult.setFocusable(true);
        pwResult.setOnDismissListener(this);

        image_view_result_icon = vResult.findViewById(R.id.image_view_result_icon);
        image_view_result = vResult.findViewById(R.id.image_view_result);
        text_view_ok_result = vResult.findViewById(R.id.text_view_ok);
        text_view_date = vResult.findViewById(R.id.text_view_date);
        text_view_msg = vResult.findViewById(R.id.text_view_msg);

        text_view_result = vResult.findViewById(R.id.text_view_result);


    }

    /**
     * Sends the payment request and reports the outcome in the result popup.
     */
    void setPayOrder() {
        // The loading indicator is hidden again in both onResponse and onFailure.
        showLoading();

        // Turn the '&'-separated order ids into a comma-separated list
        String[] orders = orderId.split("&");
        String order = "";
        // Each id gets a leading comma, for example "12&34" becomes ",12,34" and then "12,34"
        // after the first character is dropped; an empty orderId splits to one empty string,
        // giving "," and then "".
        for (int i = 0; i < orders.length; i++) {
            order += ("," + orders[i]);
        }
        order = order.substring(1);

        HashMap<String, String> postValues = new HashMap<>();
        postValues.put("market", market);
        // The same store value is sent as both sstore and estore.
        postValues.put("sstore", store);
        postValues.put("estore", store);
        postValues.put("b2bStatus", "0");
        // The auto-order switch is sent as "1" when on and "0" when off.
        postValues.put("autoOrderOk", switch_autoOrderOk.isChecked() ? "1" : "0");
        postValues.put("pg", "1");
        postValues.put("orderId", order);
        HttpUtils.post("https://api.shop.example/api/v1/setPayOrder", postValues, new HttpUtils.OnHttpListener() {
            // Any body that contains the text "errors" is treated as a failure, and it must then
            // hold an "errors" object with a "message" string, or getJSONObject/getString throw
            // JSONException out of this callback.
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                hideLoading();
                if (body.contains("errors")) {
                    JSONObject object = new JSONObject(body);
                    JSONObject errors = object.getJSONObject("errors");
                    // The red image, icon and headline mark failure, and the server's error
                    // message is shown as the detail text.
                    image_view_result.setBackgroundResource(R.drawable.img4);
                    image_view_result_icon.setBackgroundResource(R.drawable.icon_n40);
                    text_view_result.setText("주문이 실패하였습니다");
                    text_view_result.setTextColor(Color.parseColor("#D71818"));
                    Date date = new Date();
                    String dateText = sdf.format(date);

                    text_view_date.setText(dateText);
                    text_view_msg.setText(errors.getString("message"));
                    pwResult.showAtLocation(text_view_payment, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    // Even after a failed order, OK returns RESULT_OK to the caller and closes
                    // this screen.
                    text_view_ok_result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pwResult.dismiss();
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    });

                    return;
                }
                // A body without "errors" must contain both "result" and "message" strings;
                // getString throws JSONException if either is missing.
                JSONObject object = new JSONObject(body);
                String result = object.getString("result");
                String message = object.getString("message");
                // Only a result equal to "success" fills and shows the popup; any other result
                // leaves the screen as it was after the loading indicator is hidden.
                if (result.equals("success")) {
                    image_view_result.setBackgroundResource(R.drawable.img3);
                    image_view_result_icon.setBackgroundResource(R.drawable.icon_n39);
                    text_view_result.setText("주문이 성공하였습니다");
                    text_view_result.setTextColor(Color.parseColor("#14305F"));

                    text_view_msg.setText(message);
                    Date date = new Date();
                    String dateText = sdf.format(date);

                    text_view_date.setText(dateText);

                    // The OK handler is attached again on each response, replacing the previous
                    // one, so it always acts on the latest outcome.
                    text_view_ok_result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pwResult.dismiss();
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    });

                    // The popup is shown after all its views are filled, so it never appears with
                    // the previous response's text.
                    pwResult.showAtLocation(text_view_payment, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                }
            }

            // A network failure only hides the loading indicator; no popup or message is shown,
            // and the consent boxes and pay button stay as they were.
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();

            }
        });
    }


}
