package com.meldanor.speedgo.activities;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.PartnerAdapter;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.fragments.AutoSettingFragment;
import com.meldanor.speedgo.fragments.ChartsFragment;
import com.meldanor.speedgo.fragments.MainFragment;
import com.meldanor.speedgo.fragments.MarketIdFragment;
import com.meldanor.speedgo.fragments.SellerFragment;
import com.meldanor.speedgo.fragments.SubscribeTabFragment;
import com.meldanor.speedgo.logic.market_partner.fragment.MarketPartnerTabFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.logic.pnr_products.fragment.PnrProductsFragment;
import com.meldanor.speedgo.logic.subscribe.activity.SubscribeInfoActivity;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    public TextView text_view_title;
    public ImageView image_view_logo;
    public ImageButton image_button_search;
    public ImageButton image_button_help;
    public DrawerLayout drawerLayout;
    LinearLayout ll_no_vip;
    LinearLayout ll_is_vip;
    LinearLayout ll_is_vip2;
    PartnerAdapter partnerAdapter;
    TextView text_view_auto_notice;

    public Handler handler = new Handler(Looper.getMainLooper());
    private Constants _constants = Constants.getInstance();
    private long backBtnTime = 0;

    MainFragment mainFragment = new MainFragment();
    public MarketIdFragment marketIdFragment = new MarketIdFragment();
    public PnrProductsFragment pnrProductsFragment = new PnrProductsFragment();
    public MarketPartnerTabFragment marketPartnerTabFragment = new MarketPartnerTabFragment();
    public MyboxFragment myboxFragment = new MyboxFragment();
    public ChartsFragment chartsFragment = new ChartsFragment();
    public SubscribeTabFragment subscribeTabFragment = new SubscribeTabFragment();
    public SellerFragment sellerFragment = new SellerFragment();
    public AutoSettingFragment autoSettingFragment = new AutoSettingFragment();
    public String currentPage = "home";
    public ArrayList<PartnerBean> partners = new ArrayList<>();

    public void getVipCheck(){
        String url = Objects.requireNonNull(HttpUrl.parse("https://jobs.service.example/api/v5/getIapCheck")).newBuilder().build().toString();
        Constants.debug(url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(MainActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                try {
                    // A non-2xx response is ignored, so the VIP views keep their current
                    // visibility.
                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        Constants.debug(bodyStr);
                        // Any body that contains the text "errors" anywhere is handled as an
                        // error, even when the word only appears inside a value.
                        if (bodyStr.contains("errors")) {
                            //응답에 에러가 포함되었을 경우
                            _constants.errorResponse(MainActivity.this, bodyStr);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        String iap                  = jsonObject.getString("iap");
                        String sDate                = jsonObject.getString("sDate");
                        String eDate                = jsonObject.getString("eDate");
                        final String type                 = jsonObject.getString("type");
                        final String os                 = jsonObject.getString("os");
                        try {
                            // Dates are cut to their first 10 characters. For example, a
                            // 19-character "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd", while
                            // shorter values are kept as they are.
                            if (sDate.length() > 10){
                                sDate = sDate.substring(0,10);
                            }

                            if (eDate.length() > 10){
                                eDate = eDate.substring(0,10);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The VIP state is stored on the network thread before the views are
                        // updated on the UI thread.
                        _constants.setVip(iap, sDate, eDate, type, os);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact string "1" counts as VIP. Any other value shows
                                // the non-VIP layout.
                                if(iap.equals("1")){
                                    ll_is_vip.setVisibility(View.VISIBLE);
                                    ll_is_vip2.setVisibility(View.VISIBLE);
                                    ll_no_vip.setVisibility(View.GONE);
                                }else{
                                    ll_is_vip.setVisibility(View.GONE);
                                    ll_is_vip2.setVisibility(View.GONE);
                                    ll_no_vip.setVisibility(View.VISIBLE);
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
     * Exactly the entry at position gets status "1" and all others get "0". A position outside the
     * list leaves every entry at "0".
     */
    public void setPartnerChecked(int position){
        for (int i=0;i < partners.size(); i++){
            if(position == i){
                partners.get(i).setPnr_use_status("1");
            }else {
                partners.get(i).setPnr_use_status("0");
            }
        }

        partnerAdapter.notifyDataSetChanged();
    }

    PartnerBean partner = null;
    public void setPartner(){
        setPartner(null);
    }
    /**
     * With a partner given, that partner is used. With null, the first entry whose pnr_use_status
     * is "1" is used. If no entry matches, the field keeps whatever partner it held before.
     */
    public void setPartner(PartnerBean _partner){
        showProgressDialog();
        String url = Objects.requireNonNull(HttpUrl.parse("https://jobs.service.example/api/v5/setPartner")).newBuilder().build().toString();
        Constants.debug(url);
        if(_partner == null){
            for(int i=0; i < partners.size(); i++){
                if(partners.get(i).getPnr_use_status().equals("1")){
                    partner = partners.get(i);
                    break;
                }
            }
        }else{
            partner = _partner;
        }

        // Only the type and id of the chosen partner are sent. The request always asks to activate
        // it in "modify" mode.
        FormBody requestBody = new FormBody.Builder()
                .add("pnr_type", partner.getPnr_type())
                .add("pnr_id",   partner.getPnr_id())
                .add("pnr_status", "1")
                .add("pnr_mode", "modify")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(MainActivity.this, e.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull final Response response) throws IOException {
                // The progress dialog is dismissed before the body is read, so it closes on every
                // response, including non-2xx ones and parse failures.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        Constants.debug(bodyStr);
                        if(bodyStr.contains("errors")){
                            // The error body must carry errors.message, dmessage and code. If any
                            // of them is missing, getString throws, errorResponse is never
                            // reached, and the outer catch swallows the exception.
                            JSONObject jsonObject = new JSONObject(bodyStr);
                            JSONObject errorsJson = jsonObject.getJSONObject("errors");
                            errorsJson.getString("message");
                            errorsJson.getString("dmessage");
                            errorsJson.getString("code");
                            _constants.errorResponse(MainActivity.this, bodyStr);
                            return;
                        }

                        // Every field read here must be present. A missing one throws before
                        // anything is stored, so the auth, partner id and token stay unchanged.
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        String result  = jsonObject.getString("result");
                        String uuid    = jsonObject.getString("uuid");
                        String pnr_type= jsonObject.getString("pnr_type");
                        String pnr_id  = jsonObject.getString("pnr_id");
                        String auth    = jsonObject.getString("auth");
                        String sId     = jsonObject.getString("sId");
                        int cfgStatus = jsonObject.getInt("cfgStatus");
                        JSONObject tokenObj = jsonObject.getJSONObject("token");
                        String access_token = tokenObj.getString("access_token");

                        // Auth, partner id and token are stored before Action_Switch_UI is
                        // broadcast, so receivers already see the new partner.
                        _constants.setAuth(auth);
                        _constants.setPnr_id(pnr_id, pnr_type);
                        _constants.setServerToken(access_token);
                        sendLocalBroadcast("Action_Switch_UI");
                        // The success dialog appears only when result is exactly "Success". The
                        // partner list is reloaded in every other outcome as well.
                        if(result.equals("Success")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // offer the domeme setting copy unless cfgStatus is 1
                                        boolean isCopyDomeme = (cfgStatus != 1);
                                        boolean noShowCancel = !isCopyDomeme;
                                        alertDialog.success(partner.getPnr_id()+"이(가) 활성화 되었습니다", new AlertDialog.OnOkClickListener() {
                                            @Override
                                            public void onClick(View view, AlertDialog.MyBottomSheetDialogFragment bottomSheetDialogFragment) {
                                                if(isCopyDomeme){
                                                    getDomemeUser();
                                                }

                                                bottomSheetDialogFragment.dismiss();
                                            }
                                        }, false, noShowCancel);
                                        resetPage();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The list is emptied before getPartner so the reloaded entries replace
                        // the old ones instead of being appended.
                        partners.clear();
                        getPartner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    AlertDialog alertDialog = null;
    public void getDomemeUser(){
        SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getActivity().getSupportFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
            @Override
            public void onClick(View view, int position, PartnerBean data, SelectMarketUserDialog dialog) {
                // A null selection returns early and leaves the dialog open.
                if(data == null){
                    return;
                }
                copySetting(data.getPnr_id());
                dialog.dismiss();
            }
        });

        selectMarketUserDialog.setGetUserType("domeme");
        // When the user list comes back empty, the picker is closed. The user is then told to
        // register a market account first and is sent to the market id page.
        selectMarketUserDialog.setNullDataListener(new SelectMarketUserDialog.OnNullDataListener() {
            @Override
            public void run(SelectMarketUserDialog selectMarketUserDialog) {
                selectMarketUserDialog.dismiss();
                alertDialog.alert("마켓정보등록후전송이가능합니다", new AlertDialog.OnOkClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog.MyBottomSheetDialogFragment bottomSheetDialogFragment) {
                        bottomSheetDialogFragment.dismiss();
                        goMarketId();
                    }
                });
            }
        });

        selectMarketUserDialog.show(true, false);
    }

    public void copySetting(String channel){
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pnr_id", channel);
        HttpUtils.post("https://app-api.service.example/api/v1/copySetting", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response, @NotNull JSONObject jsonObject, @NotNull String bodyStr) throws JSONException {
                hideLoading();

                if (bodyStr.contains("errors")) {
                    getAppConstants().errorResponse(getCurrContext(), bodyStr);
                    return;
                }

                // A response without a result field only shows a toast and opens no dialog.
                if(jsonObject.has("result")){
                    boolean result = jsonObject.getBoolean("result");
                    if(result){
                        alertDialog.success("마켓계정이 생성되었습니다");
                    }else{
                        alertDialog.alert("저장에 실패하였습니다");
                    }
                }else{
                    getAppConstants().showToast(getCurrContext(), "no result");
                }

            }
        });
    }

    //페이지 초기화(빈 데이터) -> 다시 로드 호출
    public void resetPage(){
        // Only fragments that are currently added get their filters cleared and their data
        // reloaded. The others keep their state.
        getPartner();
        sendLocalBroadcast("Action_All_Reset");
        if(myboxFragment.isAdded()){
            myboxFragment.initSearchData();
            myboxFragment.getData(true);
        }
        if(marketIdFragment.isAdded()){
            marketIdFragment.getData();
        }
        if(chartsFragment.isAdded()){
            chartsFragment.sells.clear();
            chartsFragment.sells_ss.clear();
            chartsFragment.sells_cp.clear();
            chartsFragment.sells_es.clear();
            chartsFragment.sells_lo.clear();
            chartsFragment.sells_wmp.clear();
            chartsFragment.sells_iac.clear();
            chartsFragment.sells_gmkt.clear();
            chartsFragment.sells_temp.clear();
            chartsFragment.sellMarkets.clear();
            chartsFragment.getData();
        }
        if(sellerFragment.isAdded()){
            sellerFragment.status = "";
            sellerFragment.sellerId = "";
            sellerFragment.sellerNick = "";
            sellerFragment.folder = "0";
            // The page is reset to 1 and the list is emptied before the fetch, so the results
            // start from the first page.
            sellerFragment.page = 1;
            sellerFragment.list.clear();
            sellerFragment.sellerCategorys.clear();
            sellerFragment.getSellerList();
            sellerFragment.getSellerFolder();
        }
        if(pnrProductsFragment.isAdded()){
            pnrProductsFragment.s_date1 = "";
            pnrProductsFragment.s_date2 = "";
            pnrProductsFragment.priceStart = "";
            pnrProductsFragment.priceEnd = "";
            pnrProductsFragment.itemName = "";
            pnrProductsFragment.itemNo = "";
            pnrProductsFragment.sellerId = "";
            pnrProductsFragment.folder = "0";
            pnrProductsFragment.adult = "";
            pnrProductsFragment.getData(true);
            pnrProductsFragment.sellerCategorys.clear();
            pnrProductsFragment.getSellerFolder();
        }
        if(autoSettingFragment.isAdded()){
            autoSettingFragment.page = 1;
            autoSettingFragment.list.clear();
            autoSettingFragment.getAuto();
        }
    }



    @Override
    public void onBackPressed() {
        // An open drawer consumes the press and closes without touching the exit timer.
        if(drawerLayout.isOpen()){
            drawerLayout.closeDrawer(8388611);
            return;
        }

        long curTime = System.currentTimeMillis();
        long gapTime = curTime - backBtnTime;

        // A second back press within 2000 ms of the previous one closes every activity in the task
        // and exits the process. Otherwise the press time is stored and a hint is shown. The first
        // press always gets the hint, because backBtnTime starts at 0 and the gap is huge. A
        // negative gap, from the clock moving backwards, also only shows the hint. For example,
        // presses at t and t+1500 exit, but presses at t and t+2500 show the hint twice.
        if(0 <= gapTime && 2000 >= gapTime) {
            ActivityCompat.finishAffinity(this);
            System.runFinalizersOnExit(true);
            System.exit(0);
        }
        else {
            backBtnTime = curTime;
            _constants.showToast(this, "뒤로 버튼을 한번 더 누르시면 종료됩니다");
        }
    }

    void openSubscribeTabFrament(){
        if(drawerLayout.isOpen()){
            drawerLayout.closeDrawer(8388611);
        }
        chageFragment(subscribeTabFragment);
        // goLastPage is posted to the main looper to run 500 ms after the fragment switch rather
        // than being called directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeTabFragment.goLastPage();
            }
        }, 500);
        image_view_logo.setVisibility(View.GONE);
        text_view_title.setText("구독관리");
        currentPage = "subscribe";
        image_button_search.setVisibility(View.GONE);
        image_button_help.setVisibility(View.GONE);
        text_view_auto_notice.setVisibility(View.GONE);
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle data) {
        super.onLocalBroadcastReceive(context, action, data);
        if(action.equals("Action_Update_Partner")){
            getPartner();
        }

        // These are progress updates from workers. Updates without a job_name are ignored, and the
        // counts are passed on exactly as the broadcast carries them.
        if (action.equals("Action_Worker_Send_Item_Update")
                || action.equals("Action_Worker_SpeedGoWorker_Item_Update")
                || action.equals("Action_Worker_RateUpdateWorker_Item_Update")
                || action.equals("Action_Worker_SoldOutWorker_Item_Update")
                || action.equals("Action_Worker_MarketSyncWorker_Item_Update")
                || action.equals("Action_Worker_DeleteProductWorker_Item_Update")
                || action.equals("Action_Worker_ResumProductWorker_Item_Update")) {

            String job_name = data.getString("job_name");
            if (TextUtils.isEmpty(job_name)) {
                return;
            }

            String request_count = data.getString("request_count");
            String total_request_count = data.getString("total_request_count");
            JobUtils.updateFloatBallStatus(this, job_name, request_count, total_request_count, true);
        }

        if (action.equals("Action_Worker_Send_Job_Finish")
                || action.equals("Action_Worker_SpeedGoWorker_Job_Finish")
                || action.equals("Action_Worker_RateUpdateWorker_Job_Finish")
                || action.equals("Action_Worker_SoldOutWorker_Job_Finish")
                || action.equals("Action_Worker_MarketSyncWorker_Job_Finish")
                || action.equals("Action_Worker_DeleteProductWorker_Job_Finish")
                || action.equals("Action_Worker_ResumProductWorker_Job_Finish")){

            // Finish events without a job_name are ignored.
            String job_name = data.getString("job_name");
            if (TextUtils.isEmpty(job_name)) {
                return;
            }

            String job_id = data.getString("job_id");
            // job_id must be a decimal long, or Long.parseLong throws. The final counts come from
            // the stored job record rather than from the broadcast.
            SendJob sendJob = SpeedgoApplication.appDatabase.sendJobDao().findById(Long.parseLong(job_id));
            if(sendJob == null){
                LogUtils.error(tag, "job is null id = " + job_id);
                return;
            }

            // The last argument is false here, while progress updates pass true.
            JobUtils.updateFloatBallStatus(this, job_name, String.valueOf(sendJob.request_count), String.valueOf(sendJob.total_request_count), false);
        }

        // The function_name selects one of the methods below. An unknown or missing name does
        // nothing.
        if (action.equals("Action_MainActivity_Action_Function")) {
            String functionName = data.getString("function_name");
            LogUtils.error(tag, "我收到广播了, 我要执行的方法是 = " + functionName);
            if (functionName == null) {
                return;
            }

            if (functionName.equals("goMybox")) {
                goMybox();
                // The search broadcast is sent after switching to the mybox page.
                sendLocalBroadcast("Action_Mybox_Search");
            }
            if (functionName.equals("goWeekly")) {
                goWeekly();
            }
            if (functionName.equals("goMarketId")) {
                goMarketId();
            }
            if (functionName.equals("resetPage")) {
                resetPage();
            }
            if (functionName.equals("goBest100")) {
                goBest100();
            }
            if (functionName.equals("goPallProduct")) {
                String market = data.getString("market");
                // goPallProduct needs a non-empty market. Without one, the whole handler returns.
                if (TextUtils.isEmpty(market)) {
                    return;
                }
                goPallProduct(market);
            }
            if (functionName.equals("openSubscribeTabFrament")) {
                openSubscribeTabFrament();
            }
            if (functionName.equals("allNewOrder")) {
                if(mainFragment != null) {
                    mainFragment.allNewOrder();
                }
            }
            if (functionName.equals("allShipments")) {
                if(mainFragment != null) {
                    mainFragment.allShipments();
                }
            }
            if (functionName.equals("goMarketPartner")) {
                try {
                    // The drawer, title and toolbar buttons here are set the same way
                    // openSubscribeTabFrament sets them.
                    final String tab = data.getString("tab");
                    if (drawerLayout.isOpen()) {
                        drawerLayout.closeDrawer(8388611);
                    }

                    chageFragment(marketPartnerTabFragment);
                    // The tab jump is delayed 500 ms after the switch. A non-numeric tab makes
                    // parseInt throw inside the runnable, and the page stays unchanged.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                marketPartnerTabFragment.goPage(Integer.parseInt(tab));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    image_view_logo.setVisibility(View.GONE);
                    text_view_title.setText("공급사연결관리");
                    currentPage = "market_partner";
                    image_button_search.setVisibility(View.GONE);
                    image_button_help.setVisibility(View.GONE);
                    text_view_auto_notice.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The partner built here carries only pnr_type and pnr_id. Those are the only fields
            // setPartner sends.
            if (functionName.equals("setPartner")) {
                String pnr_type = data.getString("pnr_type");
                String pnr_id = data.getString("pnr_id");
                PartnerBean _partner = new PartnerBean();
                _partner.setPnr_type(pnr_type);
                _partner.setPnr_id(pnr_id);
                setPartner(_partner);
            }
        }
    }

    /**
     * Returns true when the link was handled here. Matching uses contains, not a prefix check.
     */
    boolean handleBannerEventClick(String _data){
        if(_data.contains("speedgo://dingyueAd")){
            startActivity(new Intent(this, SubscribeInfoActivity.class));
            return true;
        }

        if(_data.contains("speedgo://notice")){
            String n = _data.replace("speedgo://notice?id=", "");
            Intent _intent = new Intent(this, NoticeViewActivity.class);
            _intent.putExtra("id", n);
            startActivity(_intent);
            return true;
        }
        return false;
    }

}
