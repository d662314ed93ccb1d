/*
 * Builds a search-filter form that returns its choices to the calling activity as Intent extras.
 * onCreate binds the views, sets default radio choices and a six-month date range, then prepares a
 * range calendar popup and requests the template list from the server. Quick-range radio buttons
 * and the calendar popup both write the shared startDate/endDate fields and the two date text
 * views. The async template request fills the templates list and the template spinner in the same
 * order, so a spinner position is also a list index. search() reads the widgets, checks the price
 * fields, and calls setResult and finish.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendSearchActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shared helper used for toasts, error handling and the server token.
     */
    private Constants _constants = Constants.getInstance();
    CalendarPickerView calendar;
    CardView card_view_1, card_view_name_type, card_view_type, card_view_time;
    EditText edit_text_keyword, edit_text_priceStart, edit_text_priceEnd;
    RadioButton rb_no, rb_name, rb_sellerId, rb_fos_all, rb_fos1, rb_fos2;
    RadioButton rb_day_all, rb_day_month, rb_day_1year, rb_day_input, rb_today;
    RadioButton rb_titleStatus_all, rb_titleStatus_1, rb_titleStatus_2;
    RadioButton rb_editStatus_all, rb_editStatus_1, rb_editStatus_2;
    RadioButton rb_useSelectOpt_all, rb_useSelectOpt_1, rb_useSelectOpt_0;
    AppCompatSpinner spinner_category1, spinner_templateNo;

    TextView edit_text_start, edit_text_end, text_view_search, text_view_cancel;
    ImageButton image_button_back;
    ImageButton image_button_search, image_button_close;
    TextView text_view_save;
    LinearLayout ll_parent;
    private PopupWindow pwCalendar;
    private View vCalendar;
    /**
     * Both values are read from the launching Intent's "market" and "status" extras; market goes
     * into the template request and status controls changeUI.
     */
    String market, status;
    /**
     * Index 0 holds an empty placeholder TemplateBean so indexes match spinner positions, whose
     * first entry is the placeholder label.
     */
    ArrayList<TemplateBean> templates = new ArrayList<TemplateBean>();

    Date date = new Date();
    /**
     * The same yyyy-MM-dd pattern is used by the calendar save handler, so dates from either
     * source share one format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These two strings are what search() sends as s_date1/s_date2; empty strings mean no date
     * bound was chosen ("all" option).
     */
    String endDate = "";
    String startDate = "";

    /**
     * Sets the alpha of the whole activity window; 1.0f is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Puts the window back to full opacity when a popup reports it was dismissed.
        setBackgroundAlpha(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_search);
        // Must run before getTemplates(), which puts market into the request URL.
        market = getIntent().getStringExtra("market");
        status = getIntent().getStringExtra("status");
        image_button_back = findViewById(R.id.image_button_back);
        image_button_search = findViewById(R.id.image_button_search);
        rb_no = findViewById(R.id.rb_no);
        rb_name = findViewById(R.id.rb_name);
        rb_sellerId = findViewById(R.id.rb_sellerId);
        rb_fos_all = findViewById(R.id.rb_fos_all);
        rb_fos1 = findViewById(R.id.rb_fos1);
        rb_fos2 = findViewById(R.id.rb_fos2);
        text_view_search = findViewById(R.id.text_view_search);
        text_view_cancel = findViewById(R.id.text_view_cancel);
        edit_text_start = findViewById(R.id.edit_text_start);
        edit_text_end = findViewById(R.id.edit_text_end);
        edit_text_keyword = findViewById(R.id.edit_text_keyword);
        rb_useSelectOpt_all = findViewById(R.id.rb_useSelectOpt_all);
        rb_useSelectOpt_1 = findViewById(R.id.rb_useSelectOpt_1);
        rb_useSelectOpt_0 = findViewById(R.id.rb_useSelectOpt_0);

        rb_today = findViewById(R.id.rb_today);
        rb_day_month = findViewById(R.id.rb_day_month);
        rb_day_1year = findViewById(R.id.rb_day_1year);
        rb_day_all = findViewById(R.id.rb_day_all);
        rb_day_input = findViewById(R.id.rb_day_input);

        rb_titleStatus_all = findViewById(R.id.rb_titleStatus_all);
        rb_titleStatus_1 = findViewById(R.id.rb_titleStatus_1);
        rb_titleStatus_2 = findViewById(R.id.rb_titleStatus_2);

        rb_editStatus_all = findViewById(R.id.rb_editStatus_all);
        rb_editStatus_1 = findViewById(R.id.rb_editStatus_1);
        rb_editStatus_2 = findViewById(R.id.rb_editStatus_2);

        spinner_templateNo = findViewById(R.id.spinner_templateNo);
        spinner_category1 = findViewById(R.id.spinner_category1);
        edit_text_priceStart = findViewById(R.id.edit_text_priceStart);
        edit_text_priceEnd = findViewById(R.id.edit_text_priceEnd);

        ll_parent = findViewById(R.id.ll_parent);
        card_view_name_type = findViewById(R.id.card_view_name_type);
        card_view_type = findViewById(R.id.card_view_type);
        card_view_time = findViewById(R.id.card_view_time);
        card_view_1 = findViewById(R.id.card_view_1);

        // Set RadioButtons
        rb_fos_all.setChecked(true);
        rb_name.setChecked(true);
        rb_useSelectOpt_all.setChecked(true);

        rb_titleStatus_all.setChecked(true);
        rb_editStatus_all.setChecked(true);

        // Add Listener
        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);
        rb_day_input.setOnClickListener(this);

        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        text_view_cancel.setOnClickListener(this);
        rb_today.setOnClickListener(this);
        rb_day_month.setOnClickListener(this);
        rb_day_1year.setOnClickListener(this);
        rb_day_all.setOnClickListener(this);

        // Set defaults for calendar
        date = new Date();
        endDate = sdf.format(date);

        startDate = Utils.addMonth(endDate, -6);
        edit_text_start.setText(startDate);
        edit_text_end.setText(endDate);

        // Position 0 is a placeholder label; search() maps positions 1..6 to category codes
        // "01".."06".
        String[] arr_category1 = {"카테고리", "패션잡화/화장품", "의류/언더웨어", "출산/유아동/문구", "가구/생활/취미", "스포츠/건강/식품", "가전/휴대폰/산업"};
        spinner_category1.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, arr_category1));

        // The keyboard's search action submits the form directly; returning true consumes the
        // action, and any other action is left to the default handling.
        edit_text_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Init calendar
        setPopupWindow_canlendal();
        // Get Templates from server
        getTemplates();
    }

    /**
     * Hook inherited from AppActivity: shows card_view_1 and applies changeUI without the extra
     * order layout.
     */
    protected void eggdomeUI() {
        super.eggdomeUI();
        card_view_1.setVisibility(View.VISIBLE);
        changeUI(false);
    }

    /**
     * Unlike the other hooks, this one passes true, so changeUI keeps every CardView visible.
     */
    protected void domemeUI() {
        super.domemeUI();
        card_view_1.setVisibility(View.VISIBLE);
        changeUI(true);
    }

    protected void selpaUI() {
        super.selpaUI();
        card_view_1.setVisibility(View.VISIBLE);
        changeUI(false);
    }

    protected void domesinUI() {
        super.domesinUI();
        card_view_1.setVisibility(View.VISIBLE);
        changeUI(false);
    }

    /**
     * The only hook that hides card_view_1 instead of showing it.
     */
    protected void onchannelUI() {
        super.onchannelUI();
        card_view_1.setVisibility(View.GONE);
        changeUI(false);
    }

    /**
     * Does nothing unless status is "ERROR". In that case each direct CardView child of ll_parent
     * becomes VISIBLE when domemeorder is true and GONE otherwise; then the type, name-type and
     * time cards are always shown again. For example, with status "ERROR" and false, only those
     * three cards stay visible.
     */
    void changeUI(boolean domemeorder) {
        if (!status.equals("ERROR")) {
            return;
        }
        for (int i = 0; i < ll_parent.getChildCount(); i++) {
            View v = ll_parent.getChildAt(i);
            if (v instanceof CardView) {
                v.setVisibility(domemeorder || !status.equals("ERROR") ? View.VISIBLE : View.GONE);
            }
        }
        card_view_type.setVisibility(View.VISIBLE);
        card_view_name_type.setVisibility(View.VISIBLE);
        card_view_time.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the result Intent from the widgets. Only checked options add extras, so "all" choices
     * send nothing. Invalid price text shows a toast and returns before setResult, which keeps the
     * activity open.
     */
    private void search() {
        Intent intent = new Intent();
        // get keyword from edit text and radio button states
        if (rb_name.isChecked()) {
            intent.putExtra("itemName", edit_text_keyword.getText().toString());
        } else if (rb_no.isChecked()) {
            intent.putExtra("productId", edit_text_keyword.getText().toString());
        } else if (rb_sellerId.isChecked()) {
            intent.putExtra("sellerId", edit_text_keyword.getText().toString());
        }
        // get other parameters from radio buttons
        if (spinner_templateNo.getSelectedItemPosition() > 0) {
            intent.putExtra("templateNo", templates.get(spinner_templateNo.getSelectedItemPosition()).getNo());
        }
        if (rb_titleStatus_1.isChecked()) {
            intent.putExtra("titleStatus", "1");
        } else if (rb_titleStatus_2.isChecked()) {
            intent.putExtra("titleStatus", "2");
        }
        if (rb_editStatus_1.isChecked()) {
            intent.putExtra("editStatus", "1");
        } else if (rb_editStatus_2.isChecked()) {
            intent.putExtra("editStatus", "2");
        }

        if (rb_useSelectOpt_1.isChecked()) {
            intent.putExtra("useSelectOpt", "1");
        } else if (rb_useSelectOpt_0.isChecked()) {
            intent.putExtra("useSelectOpt", "0");
        }

        if (rb_fos1.isChecked()) {
            intent.putExtra("fos", "1");
        } else if (rb_fos2.isChecked()) {
            intent.putExtra("fos", "2");
        }
        // Get Category status
        if (spinner_category1.getSelectedItemPosition() != 0) {
            if (spinner_category1.getSelectedItemPosition() == 1) {
                intent.putExtra("category", "01");
            } else if (spinner_category1.getSelectedItemPosition() == 2) {
                intent.putExtra("category", "02");
            } else if (spinner_category1.getSelectedItemPosition() == 3) {
                intent.putExtra("category", "03");
            } else if (spinner_category1.getSelectedItemPosition() == 4) {
                intent.putExtra("category", "04");
            } else if (spinner_category1.getSelectedItemPosition() == 5) {
                intent.putExtra("category", "05");
            } else if (spinner_category1.getSelectedItemPosition() == 6) {
                intent.putExtra("category", "06");
            }
        }
        // Get start and end date
        intent.putExtra("s_date1", startDate);
        intent.putExtra("s_date2", endDate);
        // Get start and end price
        String priceStart = edit_text_priceStart.getText().toString();
        String priceEnd = edit_text_priceEnd.getText().toString();
        // The parse only checks that the text is numeric; the result is discarded and the raw text
        // is sent. "12a" throws, shows a toast and focuses the field; "1e3" parses and is sent as
        // "1e3".
        if (!TextUtils.isEmpty(priceStart)) {
            try {
                double d = Double.parseDouble(edit_text_priceStart.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                _constants.showToast(this, "시작가격은 숫자만 입력해주세요");
                edit_text_priceStart.requestFocus();
                return;
            }
        }
        // Same check for the end price; an empty field skips validation and is sent as an empty
        // string.
        if (!TextUtils.isEmpty(priceEnd)) {
            try {
                double d = Double.parseDouble(edit_text_priceEnd.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                _constants.showToast(this, "종료가격은 숫자만 입력해주세요");
                edit_text_priceEnd.requestFocus();
                return;
            }
        }
        intent.putExtra("s_price", priceStart);
        intent.putExtra("e_price", priceEnd);
        // The caller receives RESULT_OK together with the extras built above.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back and cancel call finish() without setResult, so the caller gets the default canceled
        // result.
        switch (v.getId()) {
            case R.id.image_button_back:
                finish();
                break;
            case R.id.text_view_cancel:
                finish();
                break;
            case R.id.text_view_search:
                search();
                break;
            case R.id.image_button_search:
                search();
                break;
            // All three date targets open the same centered popup; its save button always writes
            // both the start and the end date, whichever target opened it.
            case R.id.edit_text_start:
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;
            case R.id.rb_day_input:
                pwCalendar.showAtLocation(rb_day_input, Gravity.CENTER, 0, 0);
                break;
            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER, 0, 0);
                break;
            // Today only: start and end are both today's date.
            case R.id.rb_today:
                date = new Date();
                endDate = sdf.format(date);
                startDate = sdf.format(date);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            // One month back from today, using Utils.addMonth on the formatted end date.
            case R.id.rb_day_month:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addMonth(endDate, -1);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_1year:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addYear(endDate, -1);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            // Clears both bounds; search() then sends empty s_date1 and s_date2.
            case R.id.rb_day_all:
                edit_text_start.setText("");
                edit_text_end.setText("");
                endDate = "";
                startDate = "";
                break;
            default:
                break;
        }
    }

    /**
     * Created on first use and reused; it also lets onDestroy dismiss a dialog that is still
     * showing.
     */
    CustomProgressDialog progressDialog;

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            // ColorDrawable(0) is fully transparent, so only the dialog's own content is drawn.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The user cannot cancel it; it closes only when the template request finishes or the
            // activity is destroyed.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing does not outlive its activity
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    // Init calendar
    void setPopupWindow_canlendal() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vCalendar = mLayoutInflater.inflate(R.layout.pop_calendar, null);
        // The last argument makes the popup focusable so it receives touch and key input.
        pwCalendar = new PopupWindow(vCalendar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCalendar.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 selects the platform's default popup animation.
        pwCalendar.setAnimationStyle(-1);
        pwCalendar.setOutsideTouchable(true);

        calendar = vCalendar.findViewById(R.id.calendar_view);
        image_button_close = vCalendar.findViewById(R.id.image_button_close);
        text_view_save = vCalendar.findViewById(R.id.text_view_save);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 10);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -10);

        // Selectable dates run from ten years before now to ten years after; month headers use the
        // device locale.
        calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.scrollToDate(new Date());
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCalendar.dismiss();
            }
        });
        text_view_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String start = "";
                String end = "";
                // In RANGE mode the selected list is ordered, so its first and last entries are
                // the range bounds.
                if (calendar.getSelectedDates().size() > 0) {
                    start = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
                    end = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
                }

                if (TextUtils.isEmpty(start)) {
                    _constants.showToast(SendSearchActivity.this, "시작일자를 선택해주세요");
                } else if (TextUtils.isEmpty(end) || start.equals(end)) {
                    _constants.showToast(SendSearchActivity.this, "마감일자를 선택해주세요");
                } else {
                    // Only a valid range updates the shared fields and closes the popup; otherwise
                    // the popup stays open.
                    startDate = start;
                    endDate = end;
                    edit_text_start.setText(start);
                    edit_text_end.setText(endDate);
                    pwCalendar.dismiss();
                }
            }
        });
    }

    /**
     * Shows the blocking dialog and asynchronously fetches the market's templates. On success it
     * fills templates and the spinner; on failure it shows the exception message.
     */
    private void getTemplates() {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.market.example/api/v1/getTmpList").newBuilder();
        // subject is sent as an empty parameter, alongside the market taken from the launching
        // Intent.
        httpBuilder.addQueryParameter("market", market);
        httpBuilder.addQueryParameter("subject", "");
        String url = httpBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        // Uses the application-wide client; callbacks arrive off the main thread, so UI updates go
        // through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the IOException message as a toast, which can be null for some
                            // exceptions.
                            _constants.showToast(SendSearchActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        final String myResponse = response.body().string();
                        Constants.debug(myResponse);
                        // Any body that contains the text "errors" anywhere goes to the shared
                        // error handler instead of being parsed.
                        if (myResponse.contains("errors")) {
                            _constants.errorResponse(SendSearchActivity.this, myResponse);
                        } else {
                            // The body is expected to be a JSON array with one object per
                            // template.
                            JSONArray arr = new JSONArray(myResponse);
                            // first template is none
                            templates.add(new TemplateBean());
                            // One slot longer than the array so that slot 0 holds the placeholder
                            // label, matching the placeholder bean added just above.
                            String[] arr_templates = new String[arr.length() + 1];
                            arr_templates[0] = "템플릿";
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                TemplateBean model = new TemplateBean();
                                // getString throws JSONException when a key is missing; the outer
                                // catch only logs it, so the spinner adapter is then never set and
                                // templates may be partly filled.
                                model.setNo(obj.getString("no"));
                                model.setSolution(obj.getString("solution"));
                                model.setDefaultSet(obj.getString("defaultSet"));
                                model.setSubject(obj.getString("subject"));
                                model.setSameChk(obj.getString("sameChk"));
                                model.setFreeDelivery(obj.getString("freeDelivery"));
                                model.setPropType(obj.getString("propType"));
                                model.setDiffType(obj.getString("diffType"));
                                model.setRate(obj.getString("rate"));
                                model.setOp_rate(obj.getString("op_rate"));
                                model.setFee(obj.getString("fee"));
                                model.setSellerDiscount(obj.getString("sellerDiscount"));
                                model.setAddPrice(obj.getString("addPrice"));
                                model.setDelPrice(obj.getString("delPrice"));
                                // Keys that may be JSON null are copied only when present, so
                                // those bean fields keep their defaults otherwise.
                                if (!obj.isNull("asPhone")) {
                                    model.setAsPhone(obj.getString("asPhone"));
                                }
                                if (!obj.isNull("asContent")) {
                                    model.setAsContent(obj.getString("asContent"));
                                }
                                model.setShopName(obj.getString("shopName"));
                                model.setBuyerMsg(obj.getString("buyerMsg"));
                                model.setDeliveryImgYn(obj.getString("deliveryImgYn"));
                                model.setImgPosition(obj.getString("imgPosition"));
                                model.setProductStartName(obj.getString("productStartName"));
                                model.setProductEndName(obj.getString("productEndName"));
                                model.setProductContentsStart(obj.getString("productContentsStart"));
                                model.setProductContentsEnd(obj.getString("productContentsEnd"));
                                model.setProducNameRemove(obj.getString("producNameRemove"));

                                model.setProductNameRemoveChk1(obj.getString("productNameRemoveChk1"));
                                model.setProductNameRemoveChk2(obj.getString("productNameRemoveChk2"));

                                if (!obj.isNull("priceCompareSite")) {
                                    model.setPriceCompareSite(obj.getString("priceCompareSite"));
                                }
                                if (!obj.isNull("manufacturer")) {
                                    model.setManufacturer(obj.getString("manufacturer"));
                                }
                                if (!obj.isNull("regularMemb")) {
                                    model.setRegularMemb(obj.getString("regularMemb"));
                                }
                                if (!obj.isNull("optionDesc")) {
                                    model.setOptionDesc(obj.getString("optionDesc"));
                                }
                                if (!obj.isNull("DeliveryCompany")) {
                                    model.setDeliveryCompany(obj.getString("DeliveryCompany"));
                                }
                                if (!obj.isNull("shippingAddress")) {
                                    model.setShippingAddress(obj.getString("shippingAddress"));
                                }
                                if (!obj.isNull("returnAddress")) {
                                    model.setReturnAddress(obj.getString("returnAddress"));
                                }
                                if (!obj.isNull("returnDeliCompany")) {
                                    model.setReturnDeliCompany(obj.getString("returnDeliCompany"));
                                }
                                templates.add(model);

                                // Entry i of the array becomes spinner position i + 1 and
                                // templates index i + 1.
                                arr_templates[i + 1] = model.getSubject();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Adapters must be set on the main thread, which is why
                                        // this runs in runOnUiThread.
                                        spinner_templateNo.setAdapter(new ArrayAdapter(SendSearchActivity.this, R.layout.spinner_item, arr_templates));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-success HTTP status only releases the body; no message is shown
                        // and the template spinner stays unfilled.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
