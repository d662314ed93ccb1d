/*
 * This activity sells one of three subscription tiers through Google Play Billing, lets the user
 * choose which partner accounts it covers, and reports each completed purchase to the server. In
 * onCreate the views are wired and each tier object is stored as its view's tag, and billing
 * starts: product offers are matched to tiers by base plan id, and purchase updates go to a
 * background HandlerThread. That thread stores each purchase token in a Room table and then
 * confirms it. A main-thread poll reads that table and posts the first record to "setPay",
 * deleting it on success. Separate server calls check for an existing subscription, load the
 * account list and decide whether the promo-code buttons appear.
 */
package com.meldanor.speedgo.logic.subscribe.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SubscribeUserAdapter;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.bean.SubscribeType;
import com.meldanor.speedgo.bean.SubscribeUser;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.fragments.BottomNoticeSheetFragment;
import com.meldanor.speedgo.utils.GoogleBillingUtils;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this activity as its listener, and onClick decides what to do
 * from the view id.
 */
public class SubscribeActivity extends AppActivity implements View.OnClickListener {
    ImageButton image_button_back;
    TextView text_view_title;
    LinearLayout type_group;
    LinearLayout typeA;
    LinearLayout typeB;
    LinearLayout typeC;
    Button btnOK;
    Button btnPromoCodes;
    Button btnPromoCodesHelper;
    /**
     * This flag is filled from the server in getPromoCodesShowBtn. refreshPromoCodeBtn reads it
     * together with the selected tier.
     */
    boolean isShowPromoCodes = false;
    TextView textBtn_2;
    TextView textPrice;
    ProgressBar progressBar;
    TextView textView_no_data;
    TextView text_del_line_1;
    TextView text_del_line_2;
    TextView text_del_line_3;
    TextView text_view_cancel2;
    TextView text_view_ok;
    TextView text_view_msg;
    CheckBox checkBox2;
    /**
     * This Handler is built with no Looper argument during construction, so it runs on the main
     * thread. Only the startLooper poll uses it, and onDestroy clears its queue.
     */
    Handler handler = new Handler();
    SharedPreferences sharedPreferences = null;
    private Constants _constants = Constants.getInstance();
    /**
     * This field holds the tier chosen last in selectTypeView. onClick sets its payId just before
     * buying, and writeDB later reads that payId on the writer thread.
     */
    protected SubscribeType selectType;
    LinearLayout ll_notice;
    LinearLayout ll_notice_content;
    ImageView image_view_notice;
    /**
     * This handler runs on writerThread, and each message it handles carries one Purchase in
     * msg.obj.
     */
    Handler writerHandler;
    CustomProgressDialog progressDialog;
    ImageView image_view_icon;
    String androidId;
    private static final int REQUEST_CODE_PICK_ACCOUNT = 123;

    private RecyclerView recyclerView;
    private View vAlert;

    private SubscribeUserAdapter adapter;
    /**
     * The adapter is given this same list instance, so getUsers clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    List<SubscribeUser> userList = new ArrayList<>();

    private GoogleBillingUtils googleBillingUtils;
    HandlerThread writerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        // The launcher has to be registered in onCreate, before the activity is started. A
        // RESULT_OK from the promo-code screen triggers getPromoCodes, which then continues into
        // the purchase flow.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    getPromoCodes();
                }
            }
        });


        // This device id is sent as user_id to both getIapCheck and setPay.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Each time this screen is created, "isSubmit" is reset to false. apply() writes to disk
        // asynchronously.
        sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isSubmit", false);
        editor.apply();
        // The order matters. initView must run first, because bindData sets tags on its views. The
        // tags must exist before selectTypeView(typeA) reads them, and before the billing callback
        // matches offers to them.
        initView();
        bindData();
        bindListener();
        googleBillingInit();
        // Preselecting TypeA means selectType is non-null and a price is shown before any click.
        selectTypeView(typeA);
        checkBox2.setChecked(true);
        startLooper();
        // This thread exists so that purchase records are inserted off the main thread. It is
        // started before writerHandler is built, so getLooper() has a looper to return.
        writerThread = new HandlerThread("DBThread");
        writerThread.start();
        writerHandler = new Handler(writerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The purchase record is written before the purchase is passed to confirmPurchase,
                // so the token is already stored by the time confirmation is requested.
                Purchase purchase = (Purchase) msg.obj;
                writeDB(purchase);
                googleBillingUtils.confirmPurchase(purchase);
            }
        };

        // The callback is empty, so the only effect of this check is to set isBuySub and show the
        // alert when the server reports an active subscription.
        verifyOrder(new GoogleBillingUtils.OnFunction() {
            @Override
            public void onFunction() {

            }
        });

        getUsers();

        getPromoCodesShowBtn();
    }

    /**
     * Both promo buttons are shown only when the server flag is true and TypeA is selected. For
     * example, with the flag true but TypeB selected, both buttons become GONE. This method is
     * called after every tier change and after the server status arrives.
     */
    void refreshPromoCodeBtn(){
        if(!isShowPromoCodes || selectType == null || !selectType.getName().equals("TypeA")) {
            btnPromoCodes.setVisibility(View.GONE);
            btnPromoCodesHelper.setVisibility(View.GONE);
        } else {
            btnPromoCodes.setVisibility(View.VISIBLE);
            btnPromoCodesHelper.setVisibility(View.VISIBLE);
        }
    }

    private void googleBillingInit(){
        // The first callback strikes through the three old-price labels, loads product offers and
        // checks existing purchases. The second callback receives lists of updated purchases.
        googleBillingUtils = new GoogleBillingUtils(this, this, new GoogleBillingUtils.OnFunction() {
            @Override
            public void onFunction() {
                // The strike-through flag is OR-ed in, so any paint flags already set on each
                // label are kept.
                text_del_line_1.setPaintFlags(text_del_line_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                text_del_line_2.setPaintFlags(text_del_line_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                text_del_line_3.setPaintFlags(text_del_line_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                googleBillingUtils.searchProduct(googleBillingUtils.getProductId(), new GoogleBillingUtils.OnFunctionSubscriptionOfferDetails() {
                    @Override
                    public void onFunction(List<ProductDetails> productDetails) {
                        // Only the first ProductDetails entry is used. Each of its offers is
                        // matched to a tier by base plan id. For example, an offer with base plan
                        // "account3subscribe1" stores the details and the offer token on TypeB's
                        // tag object. Ids with no match leave subscribeType null and are skipped.
                        // If several offers share a base plan, the last one in the loop wins.
                        if(productDetails.size() > 0) {
                            ProductDetails productDetail = productDetails.get(0);
                            List<ProductDetails.SubscriptionOfferDetails> pricingPhasesList = productDetail.getSubscriptionOfferDetails();
                            for (ProductDetails.SubscriptionOfferDetails pricingPhase : pricingPhasesList) {
                                String basePlanId = pricingPhase.getBasePlanId();
                                String offerToken = pricingPhase.getOfferToken();
                                SubscribeType subscribeType = null;
                                switch (basePlanId) {
                                    case "account1subscribe1":
                                        subscribeType = (SubscribeType) typeA.getTag();
                                        break;
                                    case "account3subscribe1":
                                        subscribeType = (SubscribeType) typeB.getTag();
                                        break;
                                    case "account5subscribe1":
                                        subscribeType = (SubscribeType) typeC.getTag();
                                        break;
                                }

                                if(subscribeType != null) {
                                    subscribeType.setProductDetails(productDetail);
                                    subscribeType.setToken(offerToken);
                                    subscribeType.setBasePlanId(basePlanId);
                                }
                            }
                        }
                    }
                });


                searchPurchase();

            }
        }, new GoogleBillingUtils.OnFunctionPurchases() {
            @Override
            public void onFunction(List<Purchase> PurchaseList) {
                // A purchase from another package is only logged. A purchase for this package is
                // queued to writerHandler, so the database write and confirmation run on the
                // writer thread rather than in this callback.
                for (Purchase purchase : PurchaseList){
                    LogUtils.log("### ok 接收到了 onPurchasesUpdated");
                    LogUtils.log(purchase.toString());
                    if(purchase.getPackageName().equals(getPackageName())) {
                        try {
                            Message message = writerHandler.obtainMessage();
                            message.obj = purchase;
                            writerHandler.sendMessage(message);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        Constants.debug("### fail 不是本app 包名的, 不处理:" + purchase);
                    }
                }
            }
        });


    }

    /**
     * The check on the token keeps the table free of duplicates. A new row stores the current time
     * in milliseconds and the selected tier's payId, which is the JSON-style id array built in
     * onClick.
     */
    void writeDB(Purchase purchase){
        com.meldanor.speedgo.base.room.google.subscribe.Purchase exist = SpeedgoApplication.appDatabase.googlePurchaseDao().findByToken(purchase.getPurchaseToken());
        if(exist == null) {
            com.meldanor.speedgo.base.room.google.subscribe.Purchase googlePurchase = new com.meldanor.speedgo.base.room.google.subscribe.Purchase();
            googlePurchase.purchase_token = purchase.getPurchaseToken();
            googlePurchase.purchase_time = new Date().getTime();
            googlePurchase.pay_id = selectType.getPayId();
            SpeedgoApplication.appDatabase.googlePurchaseDao().insert(googlePurchase);
        }
    }

    /**
     * A record carrying only the token is built and handed to the DAO's delete. This runs after
     * the server has accepted that token.
     */
    void deleteDB(String purchaseToken){
        com.meldanor.speedgo.base.room.google.subscribe.Purchase googlePurchase = new com.meldanor.speedgo.base.room.google.subscribe.Purchase();
        googlePurchase.purchase_token = purchaseToken;
        SpeedgoApplication.appDatabase.googlePurchaseDao().delete(googlePurchase);
        LogUtils.log("删除记录 " + purchaseToken);
    }

    Thread thread;
    /**
     * Each call schedules one run one second later. When the table is empty, the run schedules the
     * next one itself. When a row exists, it submits only the first row and leaves rescheduling to
     * submitOrder's callbacks, so the next poll waits for the server's answer.
     */
    void startLooper(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<com.meldanor.speedgo.base.room.google.subscribe.Purchase> list =  SpeedgoApplication.appDatabase.googlePurchaseDao().getAll();
                Log.d("订阅---", "startLooper 运行了 " + " list = " + list.size());
                // Only one record is sent per poll, and the rest wait for later cycles.
                if(list != null && list.size() > 0) {
                    com.meldanor.speedgo.base.room.google.subscribe.Purchase googlePurchase = list.get(0);

                    Log.d("订阅---", "startLooper 运行了 " + " gp = " + googlePurchase.pay_id);

                    try {
                        submitOrder(googlePurchase.purchase_token, googlePurchase.pay_id);
                    } catch (Exception e){
                        e.printStackTrace();
                        LogUtils.log(e.getMessage());
                    }
                } else {
                    startLooper();
                }
            }
        }, 1000);
    }

    /**
     * Existing purchases are queried, and those of this package are passed to confirmPurchase.
     * Unlike the update path, this path writes nothing to the table. It runs from the billing
     * callback and from onResume.
     */
    private void searchPurchase() {
        googleBillingUtils.searchPurchase(new GoogleBillingUtils.OnFunctionPurchases() {
            @Override
            public void onFunction(List<Purchase> PurchaseList) {
                for (Purchase purchase : PurchaseList){
                    if(purchase.getPackageName().equals(getPackageName())) {
                        googleBillingUtils.confirmPurchase(purchase);
                    } else {
                        Constants.debug("### fail 不是本app 包名的, 不处理:" + purchase);
                    }
                }
            }
        });
    }

    ActivityResultLauncher activityResultLauncher;

    private void initView (){
        image_button_back = findViewById(R.id.image_button_back);
        text_view_title = findViewById(R.id.text_view_title);
        type_group = findViewById(R.id.type_group);
        typeA = findViewById(R.id.type_a);
        typeB = findViewById(R.id.type_b);
        typeC = findViewById(R.id.type_c);
        text_del_line_1 = findViewById(R.id.text_del_line_1);
        text_del_line_2 = findViewById(R.id.text_del_line_2);
        text_del_line_3 = findViewById(R.id.text_del_line_3);
        textView_no_data = findViewById(R.id.textView_no_data);
        progressBar = findViewById(R.id.progressBar);
        textBtn_2 = findViewById(R.id.textBtn_2);

        textPrice = findViewById(R.id.textPrice);
        btnOK = findViewById(R.id.btnOK);
        btnPromoCodes = findViewById(R.id.btnPromoCodes);
        // Both promo buttons start hidden until getPromoCodesShowBtn and the selected tier allow
        // them to appear.
        btnPromoCodes.setVisibility(View.GONE);
        btnPromoCodesHelper = findViewById(R.id.btnPromoCodesHelper);
        btnPromoCodesHelper.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter wraps userList itself, which is why getUsers refills that list instead of
        // replacing it.
        adapter = new SubscribeUserAdapter(userList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        checkBox2 = findViewById(R.id.checkBox2);

        ll_notice = findViewById(R.id.ll_notice);
        ll_notice_content = findViewById(R.id.ll_notice_content);
        // The notice starts collapsed with icon_n19, and the ll_notice click handler toggles both
        // the content and the icon.
        ll_notice_content.setVisibility(View.GONE);
        image_view_notice = findViewById(R.id.image_view_notice);
        image_view_notice.setImageResource(R.drawable.icon_n19);


    }

    private void bindData (){
        text_view_title.setText("결제정보입력");
        // These three tier objects are attached as view tags in the next lines, so a click on a
        // tier view, or a base plan match, leads straight to its object.
        SubscribeType A = new SubscribeType(27000,"TypeA",1, "1 user 1 month");
        SubscribeType B = new SubscribeType(59000,"TypeB",3, "3 user 1 month");
        SubscribeType C = new SubscribeType(79000,"TypeC",5, "5 user 1 month");

        typeA.setTag(A);
        typeB.setTag(B);
        typeC.setTag(C);


    }

    private void bindListener (){
        typeA.setOnClickListener(this);
        typeB.setOnClickListener(this);
        typeC.setOnClickListener(this);

        btnOK.setOnClickListener(this);
        btnPromoCodes.setOnClickListener(this);
        btnPromoCodesHelper.setOnClickListener(this);
        textBtn_2.setOnClickListener(this);
        image_button_back.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
    }

    /**
     * Selection is exclusive: all three views are cleared before the chosen one is marked. The
     * chosen view's tag then sets selectType, the price text, the adapter's selection limit and
     * the promo buttons.
     */
    private void selectTypeView (View v){
        typeA.setSelected(false);
        typeB.setSelected(false);
        typeC.setSelected(false);

        v.setSelected(true);

        SubscribeType tag = (SubscribeType) v.getTag();
        selectType = tag;
        textPrice.setText(tag.getStringPrice());
        // When the adapter hasn't been built yet, the limit is skipped.
        if(adapter != null) {
            adapter.setMaxSelectNum(selectType.getMaxUserCount());
        }

        refreshPromoCodeBtn();


    }

    private void openBottomSheet2 (){
        BottomNoticeSheetFragment bottomSheetFragment = new BottomNoticeSheetFragment(R.layout.bottom_sheet_notice_2_layout);
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * The dialog is created once, without a background and not cancelable by the user. Repeated
     * calls show it only once. Several requests share it, so whichever answers first dismisses it.
     */
    private void showProgressDialog (){
        if(progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog (){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The full ids of the checked users are returned in list order. The result is empty when
     * nothing is checked.
     */
    private List<String> getSelectedUserIds (){
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            SubscribeUser user = userList.get(i);
            if(user.isChecked()) {
                ids.add(user.getFullId());
            }
        }

        return ids;
    }

    /**
     * The flag becomes true when verifyOrder gets an error response or iap "1", and after a
     * successful setPay. Once it is true, the OK button shows the already-subscribed alert instead
     * of buying.
     */
    private boolean isBuySub = false;
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.image_button_back:
                // Billing is stopped before the activity finishes.
                googleBillingUtils.stop();
                finish();
                break;
            case R.id.btnPromoCodes:

                // The promo screen is opened with isBuy true through the result launcher, so
                // RESULT_OK leads on to getPromoCodes. The helper button passes false and uses
                // startActivity, which returns no result.
                Intent intentCode = new Intent(this, SubscribePromoCodesHelpActivity.class);
                intentCode.putExtra("isBuy", true);
                activityResultLauncher.launch(intentCode);

                break;
            case R.id.btnPromoCodesHelper:
                Intent intent = new Intent(this, SubscribePromoCodesHelpActivity.class);
                intent.putExtra("isBuy", false);
                startActivity(intent);
                break;
            case R.id.btnOK:
                // The checks run in this order: tier chosen, not already subscribed, at least one
                // account, terms accepted, count within the tier limit. For example, if
                // getMaxUserCount returns 3 and four accounts are checked, only the last check
                // fails, and a toast shows both numbers.
                if(selectType == null) {
                    _constants.showToast(this, "select a Type");
                } else {
                    int maxUserCount = selectType.getMaxUserCount();
                    if (isBuySub) {
                        showIsBuySubAlert();
                        return;
                    }

                    List<String> selectedUserIds = getSelectedUserIds();
                    if(selectedUserIds.size() == 0) {
                        _constants.showToast(this,"자동화대상계정을 선택하세요. 최대 " + maxUserCount + "개 선택이 가능합니다");
                        return;
                    }

                    if (!checkBox2.isChecked()) {
                        _constants.showToast(this, "약관에 동의해 주세요");
                        return;
                    }

                    if(selectedUserIds.size() > maxUserCount) {
                        _constants.showToast(this, "최대 " + maxUserCount + " 사용자를 선택하실수 있습니다, 이미 " + selectedUserIds.size() + "사용자를 선택하셨습니다 ");
                        return;
                    }

                    String accountStr = _constants.getLoginId(this);

                    // This builds an array string from the ids. For example, ids a and b give "a",
                    // then "a","b", and then the trailing comma is removed and brackets are added
                    // to make ["a","b"]. The earlier empty-list return ensures deleteCharAt always
                    // has a comma to remove.
                    if(selectedUserIds.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s : selectedUserIds) {
                            stringBuilder.append("\"" + s + "\"");
                            stringBuilder.append(",");
                        }

                        String ss = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
                        ss = "[" + ss + "]";
                        selectType.setPayId(ss);

                    }

                    try {
                        // The product details and offer token come from the billing callback's
                        // base plan match for this tier. Any exception thrown here is shown to the
                        // user as a network toast.
                        googleBillingUtils.goBuy(selectType.getProductDetails(), selectType.getToken(), accountStr);

                    } catch (Exception e){
                        e.printStackTrace();
                        _constants.showToast(this, "check network...");
                    }
                    
                }
                break;
            case R.id.ll_notice:
                // Tapping the notice toggles its content between visible and gone, and swaps the
                // icon to match.
                if(ll_notice_content.getVisibility() == View.VISIBLE) {
                    ll_notice_content.setVisibility(View.GONE);
                    image_view_notice.setImageResource(R.drawable.icon_n19);
                } else {
                    ll_notice_content.setVisibility(View.VISIBLE);
                    image_view_notice.setImageResource(R.drawable.icon_n19_4);
                }
                break;
            case R.id.textBtn_2:
                openBottomSheet2();
                break;
            case R.id.type_a:
            case R.id.type_b:
            case R.id.type_c:
                selectTypeView(v);

                break;
            default:
                break;
        }

    }

    /**
     * Pressing OK closes the alert and also finishes the activity, so the user leaves the purchase
     * screen.
     */
    void showIsBuySubAlert(){
        AlertDialog alertDialog = new AlertDialog(getSupportFragmentManager());
        alertDialog.alert("이미 자동화서비스 정기구독중입니다", new AlertDialog.OnOkClickListener() {
            @Override
            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                finish();
            }
        });
    }

    /**
     * After a successful setPay, confirming this alert closes the screen.
     */
    void showBuySuccess(){
        AlertDialog alertDialog = new AlertDialog(getSupportFragmentManager());
        alertDialog.success("정기구독 신청이 완료되었습니다", new AlertDialog.OnOkClickListener() {
            @Override
            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialogFragment) {
                dialogFragment.dismiss();

                finish();
            }
        }, false, false);
    }

    /**
     * The list area shows the loading state until the response arrives. A raw body containing
     * "errors" is handed to errorResponse, and the list is left unchanged.
     */
    private void getUsers () {
        loadUI();

        HttpUtils.get("getPartnerAuto", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String rawResponse) throws JSONException {

                if(rawResponse.contains("errors")) {
                    _constants.errorResponse(SubscribeActivity.this, rawResponse);
                    return;
                }

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                userList.clear();
                List<String> domemes = new ArrayList<>();
                // Each row becomes one SubscribeUser. Accounts of type "domeme" get a running
                // number: the first becomes the type name plus 1, the second plus 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String id = jsonObject1.getString("pnr_id");
                    String type = jsonObject1.getString("pnr_type");
                    String status = jsonObject1.getString("pnr_use_status");
                    String name = UserTypeBean.getNameForType(type);
                    Objects.requireNonNull(getAppConstants());
                    if(type.equals("domeme")) {
                        domemes.add(id);
                        name = name + domemes.size();
                    }
                    SubscribeUser user = new SubscribeUser(id, name, type, status);
                    // The account matching the stored pnr id and type is checked in advance.
                    if(getAppConstants().getPnr_id(getCurrContext()).equals(id) && getAppConstants().getPnr_type(getCurrContext()).equals(type)) {
                        user.setChecked(true);
                    }
                    userList.add(user);
                }

                adapter.notifyDataSetChanged();

                // An empty data array shows the no-data text instead of the list.
                if(userList.size() > 0) {
                    showDataUI();
                } else {
                    noDataUI();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the no-data state is shown along with the exception
                // message as a toast.
                noDataUI();
                _constants.showToast(SubscribeActivity.this, e.getMessage());
            }

        });

    }

    /**
     * An error body is treated the same as iap "1": both mark the user as already subscribed and
     * show the alert. Any other iap value runs the callback when one is given.
     */
    private void verifyOrder (GoogleBillingUtils.OnFunction onFunction) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", androidId);

        HttpUtils.get("getIapCheck",  params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String rawResponse) throws JSONException {
                dismissProgressDialog();

                if(rawResponse.contains("errors")) {
                    isBuySub = true;
                    showIsBuySubAlert();
                    return;
                }


                String iap = jsonObject.getString("iap");
                if(iap.equals("1")) {// iap === 1 已经购买了
                    isBuySub = true;
                    showIsBuySubAlert();
                } else {
                    if(onFunction != null) {
                        onFunction.onFunction();
                    }
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, isBuySub keeps its current value, and only a toast is
                // shown.
                dismissProgressDialog();
                _constants.showToast(SubscribeActivity.this, e.getMessage());
            }

        });
    }

    /**
     * The stored token, the payId and the device id are posted. On success the user is marked as
     * subscribed, the local record is deleted and polling resumes.
     */
    private void submitOrder(String purchase_token, String pay_id){
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_contents", purchase_token);
        params.put("pay_id", pay_id);
        params.put("user_id", androidId);

        HttpUtils.post( "setPay",  params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String rawResponse) throws JSONException {
                dismissProgressDialog();
                // When hasError reports a problem, this returns before deleteDB, so the record
                // stays in the table.
                if(HttpUtils.hasError(getCurrContext(), rawResponse)) return;
                isBuySub = true;
                deleteDB(purchase_token);
                showBuySuccess();
                Log.d("订阅---", "成功的消费了 " + purchase_token);
                startLooper();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                _constants.showToast(SubscribeActivity.this, e.getMessage());
                // After a network failure the record is kept and polling restarts. The same token
                // is therefore sent again about a second later.
                startLooper();
            }

        });
    }

    /**
     * A status of "1" shows the promo buttons, and any other value hides them. On failure the flag
     * keeps its last value, which starts as false.
     */
    private void getPromoCodesShowBtn () {
        showProgressDialog();

        HttpUtils.get("getOfferCodeNewStatus",  null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String rawResponse) throws JSONException {
                dismissProgressDialog();
                if(rawResponse.contains("errors")) {
                    _constants.errorResponse(getCurrContext(), rawResponse);
                    return;
                }

                JSONObject data = jsonObject.getJSONObject("data");
                String status = data.getString("status");
                if(status.equals("1")) {
                    isShowPromoCodes = true;
                } else {
                    isShowPromoCodes = false;
                }

                refreshPromoCodeBtn();
            }


            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
            }

        });
    }

    /**
     * The fetched code is copied to the clipboard, and then the OK button is clicked from code.
     * The purchase goes through the same checks as a manual tap.
     */
    private void getPromoCodes () {
        showProgressDialog();

        HttpUtils.get("getMakeOfferCode",  null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String rawResponse) throws JSONException {
                dismissProgressDialog();
                if(rawResponse.contains("errors")) {
                    _constants.errorResponse(getCurrContext(), rawResponse);
                    return;
                }

                JSONObject data = jsonObject.getJSONObject("data");
                String code = data.getString("use_code");
                // The message value is discarded. Because org.json's getString throws when the key
                // is absent, this line still requires "message" to be present.
                data.getString("message");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", code);
                clipboard.setPrimaryClip(clip);

                btnOK.performClick();
            }
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Existing purchases are checked again every time the screen comes to the foreground,
        // including right after onCreate.
        searchPurchase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(thread != null) {
            thread.interrupt();
        }
        if(writerThread != null) {
            writerThread.interrupt();
            // quitSafely lets messages already queued run before the looper stops. Removing the
            // main handler's callbacks cancels any pending startLooper poll.
            writerThread.quitSafely();
        }
        handler.removeCallbacksAndMessages(null);
    }

    // UI
    private void loadUI() {
        // Three methods switch the same three views between the loading, empty and filled states.
        // INVISIBLE keeps the list's layout space while it is hidden.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView_no_data.setVisibility(View.GONE);
    }

    private void noDataUI() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        textView_no_data.setVisibility(View.VISIBLE);
    }

    private void showDataUI() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView_no_data.setVisibility(View.GONE);
    }

    public void setBackgroundAlpha (float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The whole window's alpha is set to the given value, and the change takes effect through
        // setAttributes.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
