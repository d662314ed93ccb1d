/*
 * Shows one order's product lines and receiver details, and lets the user edit the receiver fields
 * and save them to each selected product line while the order status is "new". onCreate reads the
 * order, market and title from the intent, attaches the adapter to the options list, enables or
 * disables the edit fields and builds the alert popup, then calls getOrder. getOrder loads the
 * lines over HTTP and fills the list and fields on the UI thread. The save button copies the
 * selected lines into options_selected, and setOrder sends them one at a time: each success
 * advances requestion_count_setOrder and sends the next line, and after the last one the saved
 * alert appears over a dimmed window.
 */
package com.meldanor.speedgo.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.OrderOptionAdapter;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.bean.OrderOptionBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductViewActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shared singleton used for toasts, the server token and error-response handling in the
     * request callbacks.
     */
    private Constants _constants = Constants.getInstance();

    TextView text_view_title;
    /**
     * Alert popup built once in setPopupWindow_alert and reused for every save result. Showing it
     * dims the window, and dismissing it restores the window through onDismiss.
     */
    private PopupWindow pwAlert;
    private View vAlert;
    TextView text_view_ok;
    TextView text_view_msg;

    String title;
    RecyclerView recycler_view;
    /**
     * Product lines for the order, given to the adapter in onCreate. getOrder fills it in place,
     * and each item's isSelected flag decides whether the save button sends that line.
     */
    ArrayList<OrderOptionBean> options;
    /**
     * Snapshot of the lines that were selected when the save button was tapped. The setOrder chain
     * walks it by index, so it must not change while a chain is running.
     */
    ArrayList<OrderOptionBean> options_selected = new ArrayList<>();
    OrderOptionAdapter orderOptionAdapter;

    LinearLayout ll_order_info;
    TextView text_view_sellerId;
    TextView text_view_date;
    TextView text_view_address;
    TextView text_view_order_name;
    TextView text_view_receiver_name;

    LinearLayout ll_receiver_name;
    LinearLayout ll_receiver_tel;
    LinearLayout ll_receiver_tel2;
    LinearLayout ll_receiver_zipcode;
    LinearLayout ll_receiver_addr1;
    LinearLayout ll_receiver_addr2;
    LinearLayout ll_receiver_unique_code;

    ImageView image_view_market;
    ImageButton image_button_close;
    TextView text_view_memo;
    TextView text_view_edit;

    OrderBean orderBean;
    String market;
    CustomProgressDialog progressDialog;
    /**
     * Number of successful saves in the current chain. It is also the index of the next line to
     * send, and it is reset to 0 on each save tap.
     */
    int requestion_count_setOrder;

    /**
     * Changes the opacity of the whole activity window. The activity uses 0.5 while the alert is
     * showing and 1 after it closes.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;

        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal of pwAlert, whether from OK, the close button or an outside
        // touch, so the dim is always undone.
        setBackgroundAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_product_view);

        // The caller must pass an "order" extra, because onCreate dereferences it at the status
        // check and getOrder uses its OrderID.
        orderBean = (OrderBean) getIntent().getSerializableExtra("order");
        market = getIntent().getStringExtra("market");
        title = getIntent().getStringExtra("title");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        text_view_title = findViewById(R.id.text_view_title);
        // The layout's own title text stays unless a non-empty title extra was passed.
        if(!TextUtils.isEmpty(title)){
            text_view_title.setText(title);
        }

        // The list is created before the adapter is given it. getOrder later adds to this same
        // list and calls notifyDataSetChanged rather than replacing the field.
        options = new ArrayList<>();

        orderOptionAdapter = new OrderOptionAdapter(options, OrderProductViewActivity.this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(orderOptionAdapter);
        // A tap on an item selects or deselects it for the edit (text_view_edit saves the selected ones).
        orderOptionAdapter.SetOnItemClickListener((v, position) -> {
            options.get(position).isSelected = !options.get(position).isSelected;
            orderOptionAdapter.notifyItemChanged(position);
        });

        text_view_sellerId = findViewById(R.id.text_view_sellerId);
        text_view_date = findViewById(R.id.text_view_date);
        text_view_address = findViewById(R.id.text_view_address);
        text_view_order_name = findViewById(R.id.text_view_order_name);
        text_view_receiver_name = findViewById(R.id.text_view_receiver_name);

        image_view_market = findViewById(R.id.image_view_market);
        image_button_close = findViewById(R.id.image_button_close);
        text_view_memo = findViewById(R.id.text_view_memo);
        text_view_edit = findViewById(R.id.text_view_edit);

        ll_order_info = findViewById(R.id.ll_order_info);

        ll_receiver_name = findViewById(R.id.ll_receiver_name);
        ll_receiver_tel = findViewById(R.id.ll_receiver_tel);
        ll_receiver_tel2 = findViewById(R.id.ll_receiver_tel2);
        ll_receiver_zipcode = findViewById(R.id.ll_receiver_zipcode);
        ll_receiver_addr1 = findViewById(R.id.ll_receiver_addr1);
        ll_receiver_addr2 = findViewById(R.id.ll_receiver_addr2);
        ll_receiver_unique_code = findViewById(R.id.ll_receiver_unique_code);

        image_button_close.setOnClickListener(this);
        text_view_memo.setOnClickListener(this);
        text_view_edit.setOnClickListener(this);

        // Picks the logo drawable from the market code passed in the intent.
        image_view_market.setBackgroundResource(MarketBean.getMarketLogoResIdForCode(market));

        // Only orders whose status is exactly "new" are editable. For those, the edit and memo
        // buttons are shown and the receiver fields are enabled. Every other status hides both
        // buttons and locks the fields.
        if (orderBean.getDmm_status().equals("new")) {
            text_view_edit.setVisibility(View.VISIBLE);
            text_view_memo.setVisibility(View.VISIBLE);
            setIsEdit(true);
        } else {
            text_view_edit.setVisibility(View.GONE);
            text_view_memo.setVisibility(View.GONE);
            setIsEdit(false);
        }

        // The popup is built before any save can finish. onDestroy dismisses pwAlert and relies on
        // this call having run.
        setPopupWindow_alert();

        // Loads the order lines. Until the response arrives, the list is empty and the fields show
        // the layout defaults.
        getOrder();
    }

    /**
     * Finds every view under ll_order_info whose content description contains "edit", matched
     * case-insensitively by findViewsWithText. Each match is cast to EditText, so only EditTexts
     * may carry that description. Disabling both enabled state and touch focus keeps locked fields
     * from opening the keyboard.
     */
    void setIsEdit(boolean isEdit) {
        ArrayList<View> editViews = new ArrayList<View>();
        ll_order_info.findViewsWithText(editViews, "edit", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        EditText editText;
        for (int i = 0; i < editViews.size(); i++) {
            editText = (EditText) editViews.get(i);
            if (editText != null) {
                if (isEdit) {
                    editText.setEnabled(true);
                    editText.setFocusableInTouchMode(true);
                } else {
                    editText.setEnabled(false);
                    editText.setFocusableInTouchMode(false);
                }
            }
        }
    }

    /**
     * Fills the EditText tagged "edit" inside one receiver row and wires the row's "copy" child,
     * if any. The literal string "null" is blanked as well as empty input, because org.json
     * getString turns a JSON null into "null". Example: a zipcode of JSON null shows an empty
     * field, not the word null.
     */
    void setEditValue(LinearLayout l, String str) {
        EditText editText = l.findViewWithTag("edit");
        if (editText == null) return;

        if (!TextUtils.isEmpty(str) && !str.equals("null")) editText.setText(str);
        else editText.setText("");

        LinearLayout linear_layout_copy = l.findViewWithTag("copy");
        if (linear_layout_copy == null) return;

        // The listener reads the field when clicked, not when wired, so it copies whatever the
        // user has typed since. Each call replaces the previous listener.
        linear_layout_copy.setOnClickListener(v -> {
            copyTextToClipboard(editText.getText().toString());
        });
    }

    /**
     * Reads the current text of the row's "edit" field. A row without one yields "", which is then
     * sent as an empty form value.
     */
    String getEditValue(LinearLayout l) {
        EditText editText = l.findViewWithTag("edit");
        if (editText == null) return "";
        return editText.getText().toString();
    }

    /**
     * Puts the text on the system clipboard as plain text and confirms with a toast.
     */
    public void copyTextToClipboard(String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", textToCopy);
        clipboard.setPrimaryClip(clip);
        showToast("복사되었습니다");
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the close, memo and edit views registered in onCreate.
        switch (view.getId()) {
            case R.id.image_button_close:
                finish();
                break;

            case R.id.text_view_memo:
                // Opens the memo screen for the same order and market.
                Intent intent = new Intent(OrderProductViewActivity.this, OrderMemosActivity.class);
                intent.putExtra("order", orderBean);
                intent.putExtra("market", market);
                startActivity(intent);
                break;

            case R.id.text_view_edit:
                // Each tap starts a fresh chain: the snapshot is rebuilt from the current
                // selection and the counter goes back to 0.
                options_selected.clear();
                requestion_count_setOrder = 0;
                boolean checked = false;
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isSelected) {
                        options_selected.add(options.get(i));
                        checked = true;
                    }
                }
                // Every loaded line starts selected, so this toast only appears after the user has
                // deselected them all.
                if(!checked){
                    _constants.showToast(OrderProductViewActivity.this, "수정할 상품을 선택해주세요");
                    return;
                }
                // Only the first line is sent here. Each later line is sent from the previous
                // request's success callback, so the requests never overlap.
                setOrder(options_selected.get(0));
                break;
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. It cannot be cancelled by the user
     * and has a transparent window background.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(OrderProductViewActivity.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Skips when the dialog was never created or is already hidden, so the callbacks can call
        // this on every path.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Closes the popup with the activity.
        pwAlert.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a full-width, content-height popup that is focusable and dismissed by an outside
     * touch. The cancel button is hidden, so OK and the close button are the only controls, and
     * both just dismiss.
     */
    void setPopupWindow_alert() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);

        ImageView image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
        image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);

        text_view_cancel.setVisibility(View.GONE);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Fetches the order's product lines. The order ID fills the path, and the market code is added
     * as a query parameter, which HttpUrl escapes.
     */
    private void getOrder() {
        showProgressDialog();

        String url = "https://api.shop.example" + String.format("/api/v1/order/%s", orderBean.getOrderID());
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        urlBuilder.addQueryParameter("market", market);

        url = urlBuilder.build().toString();
        Constants.debug(url);

        OkHttpClient client = new OkHttpClient();

        // The request carries the server token as a bearer Authorization header.
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        // enqueue runs the callbacks on an OkHttp background thread, so view changes in them go
        // through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The loading dialog is closed on failure and on every response, so it never stays
                // up after the call ends.
                dismissProgressDialog();

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the network exception's message. The loaded list stays empty.
                            _constants.showToast(OrderProductViewActivity.this, e.getMessage());
                        } catch (Exception ce) {
                            ce.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                String str = null;

                try {
                    // A non-2xx status only closes the body, so the user sees no message and the
                    // list stays empty.
                    if (response.isSuccessful()) {
                        str = response.body().string();
                        Constants.debug(str);

                        // Any body that contains the text "errors" anywhere is handed to
                        // errorResponse, and nothing is parsed.
                        if (str.contains("errors")) {
                            _constants.errorResponse(OrderProductViewActivity.this, str);
                            return;
                        }

                        // The body must be a JSON array with one object per product line. Anything
                        // else throws and is caught at the end of onResponse.
                        JSONArray jsonArray = new JSONArray(str);
                        final ArrayList<OrderOptionBean> loadedOptions = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            OrderOptionBean optionBean = new OrderOptionBean();
                            // getString throws if a key is missing. The exception leaves the loop
                            // for the outer catch, so items parsed so far are dropped and the
                            // UI update below never runs.
                            optionBean.setNo(jsonObject.getString("no"));
                            optionBean.setSellerId(jsonObject.getString("sellerId"));
                            optionBean.setDmm_id(jsonObject.getString("dmm_id"));
                            optionBean.setRequestTimestamp(jsonObject.getString("RequestTimestamp"));
                            optionBean.setOrderID(jsonObject.getString("OrderID"));
                            optionBean.setProductOrderID(jsonObject.getString("ProductOrderID"));
                            optionBean.setItemName(jsonObject.getString("itemName"));
                            optionBean.setItemNo(jsonObject.getString("itemNo"));
                            optionBean.setDmmSellerId(jsonObject.getString("dmmSellerId"));
                            optionBean.setDmm_status(jsonObject.getString("dmm_status"));
                            optionBean.setGeneralPaymentAmount(jsonObject.getString("GeneralPaymentAmount"));
                            optionBean.setGiftReceivingStatus(jsonObject.getString("GiftReceivingStatus"));
                            optionBean.setUse_type(jsonObject.getString("use_type"));
                            optionBean.setQuantity(jsonObject.getString("Quantity"));
                            optionBean.setHideYN(jsonObject.getString("hideYN"));
                            optionBean.setB2bStatus(jsonObject.getString("b2bStatus"));
                            optionBean.setSearchDate(jsonObject.getString("searchDate"));
                            optionBean.setOrderDate(jsonObject.getString("orderDate"));
                            optionBean.setOrderPayDate(jsonObject.getString("orderPayDate"));
                            optionBean.setOrder_name(jsonObject.getString("order_name"));
                            optionBean.setReceiver_name(jsonObject.getString("receiver_name"));
                            optionBean.setTel(jsonObject.getString("tel"));
                            optionBean.setTel2(jsonObject.getString("tel2"));
                            optionBean.setIndividualCustomUniqueCode(jsonObject.getString("IndividualCustomUniqueCode"));
                            optionBean.setZipcode(jsonObject.getString("zipcode"));
                            optionBean.setReceiver_addr1(jsonObject.getString("receiver_addr1"));
                            optionBean.setReceiver_addr2(jsonObject.getString("receiver_addr2"));
                            optionBean.setSupplyPrice(jsonObject.getString("supplyPrice"));

                            // isNull is true both for a missing key and for a JSON null. In either
                            // case the line keeps no OrderEdit, and the UI then fills the fields
                            // from the receiver data on the line itself.
                            if (!jsonObject.isNull("orderEdit")) {
                                JSONObject orderEdit_jsonObject = jsonObject.getJSONObject("orderEdit");

                                // OrderEdit and OptionBean are inner classes, so they are created
                                // through the line object they belong to.
                                OrderOptionBean.OrderEdit orderEdit = optionBean.new OrderEdit();
                                orderEdit.setNo(orderEdit_jsonObject.getString("no"));
                                orderEdit.setProductOrderID(orderEdit_jsonObject.getString("ProductOrderID"));
                                orderEdit.setItemNo(orderEdit_jsonObject.getString("itemNo"));
                                orderEdit.setOptionName(orderEdit_jsonObject.getString("optionName"));
                                orderEdit.setOptionValue(orderEdit_jsonObject.getString("optionValue"));
                                orderEdit.setQuantity(orderEdit_jsonObject.getString("quantity"));
                                orderEdit.setShippingName(orderEdit_jsonObject.getString("ShippingName"));
                                orderEdit.setTel1(orderEdit_jsonObject.getString("Tel1"));
                                orderEdit.setTel2(orderEdit_jsonObject.getString("Tel2"));
                                orderEdit.setZipCode(orderEdit_jsonObject.getString("ZipCode"));
                                orderEdit.setBaseAddress(orderEdit_jsonObject.getString("BaseAddress"));
                                orderEdit.setDetailedAddress(orderEdit_jsonObject.getString("DetailedAddress"));
                                orderEdit.setIndividualCustomUniqueCode(orderEdit_jsonObject.getString("IndividualCustomUniqueCode"));

                                optionBean.setOrderEdit(orderEdit);
                            }

                            optionBean.setDmmOptCode(jsonObject.getString("dmmOptCode"));
                            optionBean.setOrderNo(jsonObject.getString("orderNo"));
                            optionBean.setTotalDomemePay(jsonObject.getString("totalDomemePay"));

                            // Inside the loop this local list shadows the activity's options
                            // field. Parsed items are collected in loadedOptions and added to the
                            // field on the UI thread.
                            ArrayList<OrderOptionBean.OptionBean> options = new ArrayList<>();

                            if (!jsonObject.isNull("selectOpt")) {

                                JSONObject selectOpt_jsonObject = jsonObject.getJSONObject("selectOpt");

                                // Each key in selectOpt is stored as the option's id, and each
                                // value object supplies its name, prices and quantity. setOrder
                                // later matches on the name and sends the id as optionValue.
                                Iterator<String> keys = selectOpt_jsonObject.keys();
                                while (keys.hasNext()) {

                                    String key = keys.next();
                                    JSONObject jsonObject2 = selectOpt_jsonObject.getJSONObject(key);

                                    OrderOptionBean.OptionBean optionBean2 = optionBean.new OptionBean();
                                    optionBean2.setId(key);
                                    optionBean2.setName(jsonObject2.getString("name"));
                                    optionBean2.setDom(jsonObject2.getString("dom"));
                                    optionBean2.setDomPrice(jsonObject2.getString("domPrice"));
                                    optionBean2.setSam(jsonObject2.getString("sam"));
                                    optionBean2.setSamPrice(jsonObject2.getString("samPrice"));
                                    optionBean2.setSup(jsonObject2.getString("sup"));
                                    optionBean2.setSupPrice(jsonObject2.getString("supPrice"));
                                    optionBean2.setQty(jsonObject2.getString("qty"));
                                    optionBean2.setHid(jsonObject2.getString("hid"));
                                    optionBean2.setHash(jsonObject2.getString("hash"));

                                    options.add(optionBean2);
                                }
                            }

                            // Every loaded line starts selected, so a save sends all lines unless
                            // the user deselects some.
                            optionBean.isSelected = true;
                            optionBean.setOptions(options);
                            loadedOptions.add(optionBean);
                        }

                        // Views and the adapter's list may only be touched on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The adapter's list is filled here, on the main thread,
                                    // before notifyDataSetChanged below.
                                    options.addAll(loadedOptions);
                                    // The first line supplies the header and receiver fields. An
                                    // empty array makes get(0) throw. The catch swallows it, so
                                    // the header stays blank and the list is not refreshed.
                                    OrderOptionBean optionBean = options.get(0);

                                    text_view_sellerId.setText(optionBean.getSellerId());
                                    text_view_date.setText(optionBean.getOrderDate());
                                    text_view_order_name.setText(optionBean.getOrder_name());
                                    text_view_receiver_name.setText(optionBean.getReceiver_name());
                                    // Example: tel "T", zipcode "Z", addr1 "A" and addr2 "B" give
                                    // "T", a line break, then "[Z]A,B".
                                    text_view_address.setText(optionBean.getTel() + "\n" + "[" + optionBean.getZipcode() + "]" + optionBean.getReceiver_addr1() + "," + optionBean.getReceiver_addr2());

                                    OrderOptionBean.OrderEdit orderEdit = optionBean.getOrderEdit();
                                    // Saved edit values take precedence over the original receiver
                                    // data when the server returns an orderEdit for the first
                                    // line.
                                    if (orderEdit == null) {
                                        setEditValue(ll_receiver_name, optionBean.getReceiver_name());
                                        setEditValue(ll_receiver_tel, optionBean.getTel());
                                        setEditValue(ll_receiver_tel2, optionBean.getTel2());
                                        setEditValue(ll_receiver_zipcode, optionBean.getZipcode());
                                        setEditValue(ll_receiver_addr1, optionBean.getReceiver_addr1());
                                        setEditValue(ll_receiver_addr2, optionBean.getReceiver_addr2());
                                        setEditValue(ll_receiver_unique_code, optionBean.getIndividualCustomUniqueCode());
                                    } else {
                                        setEditValue(ll_receiver_name, orderEdit.getShippingName());
                                        setEditValue(ll_receiver_tel, orderEdit.getTel1());
                                        setEditValue(ll_receiver_tel2, orderEdit.getTel2());
                                        setEditValue(ll_receiver_zipcode, orderEdit.getZipCode());
                                        setEditValue(ll_receiver_addr1, orderEdit.getBaseAddress());
                                        setEditValue(ll_receiver_addr2, orderEdit.getDetailedAddress());
                                        setEditValue(ll_receiver_unique_code, orderEdit.getIndividualCustomUniqueCode());
                                    }

                                    // One full refresh covers all the lines added above.
                                    orderOptionAdapter.notifyDataSetChanged();

                                } catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    // JSON errors, including a missing key in any line or option, end up here.
                    // Nothing is shown, and the loading dialog is already closed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same save step as setOrder, but it sends the fields as a form-encoded PUT through the shared
     * OkHttpClient and shows the custom progress dialog. Its success path continues the chain by
     * calling setOrder.
     */
    private void setOrder2(OrderOptionBean optionBean) {
        showProgressDialog();

        String select_opt_id = "";
        String select_opt_name = "";
        String select_opt_name_selected = optionBean.getOpt_name_selected();

        // Picks the id of the first option whose name equals the line's selected option name. If
        // nothing matches, including a null selected name, it falls back to id "00" and an empty
        // name. Example: options "01"→"Red" and "02"→"Blue" with "Blue" selected send "02" and
        // "Blue". "Green" selected sends "00" and "".
        for (int i = 0; i < optionBean.getOptions().size(); i++) {
            if (optionBean.getOptions().get(i).getName().equals(select_opt_name_selected)) {
                select_opt_id = optionBean.getOptions().get(i).getId();
                select_opt_name = select_opt_name_selected;
                break;
            }
        }
        if (TextUtils.isEmpty(select_opt_id)) {
            select_opt_id = "00";
            select_opt_name = "";
        }

        String url = "https://api.shop.example" + String.format("/api/v1/order/%s", orderBean.getOrderID());
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        url = urlBuilder.build().toString();
        Constants.debug(url);

        // The receiver fields are read from the shared edit rows each time, so every line in one
        // chain is sent the same receiver values, while option and quantity come from each line.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("market", market)
                .add("ProductOrderID", optionBean.getProductOrderID())
                .add("optionName", select_opt_name)
                .add("optionValue", select_opt_id)
                .add("Quantity", optionBean.getQuantity())
                .add("ShippingName", getEditValue(ll_receiver_name))
                .add("Tel1", getEditValue(ll_receiver_tel))
                .add("Tel2", getEditValue(ll_receiver_tel2))
                .add("ZipCode", getEditValue(ll_receiver_zipcode))
                .add("BaseAddress", getEditValue(ll_receiver_addr1))
                .add("DetailedAddress", getEditValue(ll_receiver_addr2))
                .add("IndividualCustomUniqueCode", getEditValue(ll_receiver_unique_code));

        RequestBody requestBody = formBuilder.build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).put(requestBody).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(this)).build();
        // Logs the encoded request body for debugging.
        Constants.debug(Constants.bodyToString(request));

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(OrderProductViewActivity.this, e.getMessage());
                        } catch (Exception ce) {
                            ce.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                String str = null;
                final String result;

                try {
                    if (response.isSuccessful()) {

                        // Counted on any 2xx status, before the body is checked. An error body
                        // still returns below, which ends the chain.
                        requestion_count_setOrder++;

                        str = response.body().string();
                        Constants.debug(str);

                        // An error body goes to errorResponse and returns, so the remaining
                        // selected lines are not sent.
                        if (str.contains("errors")) {

                            JSONObject jsonObject = new JSONObject(str);
                            jsonObject = jsonObject.getJSONObject("errors");
                            String message = jsonObject.getString("message");

                            _constants.errorResponse(getCurrContext(), str);

                            return;
                        }

                        JSONObject jsonObject = new JSONObject(str);
                        // The reply must be a JSON object with a "result" string. Any value other
                        // than "success" stops the chain without showing anything.
                        result = jsonObject.getString("result");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (result.equals("success")) {
                                        // The counter is the index of the next line. The chain
                                        // continues until it reaches the size of the snapshot.
                                        if (requestion_count_setOrder < options_selected.size()) {

                                            setOrder(options_selected.get(requestion_count_setOrder));
                                        } else if (requestion_count_setOrder >= options_selected.size()) {

                                            text_view_msg.setText("주문정보 수정이 저장되었습니다");
                                            pwAlert.showAtLocation(text_view_edit, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                        }
                                    }
                                } catch (Exception ce) {
                                    ce.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one selected line's option choice and quantity, together with the current receiver
     * fields, as a PUT through HttpUtils. It runs once per line in options_selected, starting from
     * the save tap and continuing from its own success callback.
     */
    void setOrder(OrderOptionBean optionBean) {
        showLoading();

        String select_opt_id = "";
        String select_opt_name = "";
        String select_opt_name_selected = optionBean.getOpt_name_selected();

        for (int i = 0; i < optionBean.getOptions().size(); i++) {
            if (optionBean.getOptions().get(i).getName().equals(select_opt_name_selected)) {
                select_opt_id = optionBean.getOptions().get(i).getId();
                select_opt_name = select_opt_name_selected;
                break;
            }
        }
        // Example: no option name matches, so the line is sent with optionValue "00" and an empty
        // optionName.
        if (TextUtils.isEmpty(select_opt_id)) {
            select_opt_id = "00";
            select_opt_name = "";
        }

        // The keys must match the server's field names exactly, because the same names are used in
        // setOrder2's form body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("market", market);
        params.put("ProductOrderID", optionBean.getProductOrderID());
        params.put("optionName", select_opt_name);
        params.put("optionValue", select_opt_id);
        params.put("Quantity", optionBean.getQuantity());
        params.put("ShippingName", getEditValue(ll_receiver_name));
        params.put("Tel1", getEditValue(ll_receiver_tel));
        params.put("Tel2", getEditValue(ll_receiver_tel2));
        params.put("ZipCode", getEditValue(ll_receiver_zipcode));
        params.put("BaseAddress", getEditValue(ll_receiver_addr1));
        params.put("DetailedAddress", getEditValue(ll_receiver_addr2));
        params.put("IndividualCustomUniqueCode", getEditValue(ll_receiver_unique_code));

        String url = "https://api.shop.example" + String.format("/api/v1/order/%s", orderBean.getOrderID());
        HttpUtils.put(url, params, new HttpUtils.OnHttpListener() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the loading indicator. The chain stops there
                // without a message, and the counter stays where it was.
                hideLoading();
            }

            @Override
            public void onResponse(Call call, final Response response, JSONObject jsonObject, String body) throws JSONException {
                hideLoading();

                // When HttpUtils reports an error in the body, the chain stops before the counter
                // moves.
                if(HttpUtils.hasError(getCurrContext(), body)) return;

                // The counter is incremented before the check, so it equals the number of lines
                // saved so far and the index of the next one.
                requestion_count_setOrder++;

                // A body without a "result" key throws JSONException out of this callback and ends
                // the chain.
                JSONObject jso = new JSONObject(body);
                String result = jso.getString("result");

                try {
                    if (result.equals("success")) {
                        // Example with three selected lines: the tap sends index 0; the success
                        // sets the count to 1 and sends index 1; the next sets it to 2 and sends
                        // index 2; the last sets it to 3, which equals the size, so the alert is
                        // shown.
                        if (requestion_count_setOrder < options_selected.size()) {

                            setOrder(options_selected.get(requestion_count_setOrder));
                        } else if (requestion_count_setOrder >= options_selected.size()) {

                            // The saved message appears once per chain, at the bottom of the
                            // screen anchored to the edit button, and the window is dimmed until
                            // the popup closes.
                            text_view_msg.setText("주문정보 수정이 저장되었습니다");
                            pwAlert.showAtLocation(text_view_edit, Gravity.BOTTOM, 0, 0);
                            setBackgroundAlpha(0.5f);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
