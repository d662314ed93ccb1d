/*
 * Base activity that routes in-app broadcasts to a UI hook chosen by the stored user type.
 * onCreate registers a LocalReceiver for the single action "com.meldanor.speedgo.LOCAL_BROADCAST"
 * and builds a non-cancelable loading dialog. onStart calls switchUI on the first start only.
 * Later changes arrive as broadcasts whose "action" extra is "Action_Switch_UI". switchUI reads
 * getPnr_type and calls one of five empty hooks that subclasses override. Permission requests pass
 * through PermissionUtil, with the listener kept in a field between the request and the result
 * callback.
 */
package com.meldanor.speedgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.PermissionUtil;

public class AppActivity extends AppCompatActivity {
    protected CustomProgressDialog _loadingDialog;
    protected Context currContext;
    protected String tag = "AppActivity";
    private Constants appConstants = Constants.getInstance();
    /**
     * Set by verifyPermissions and read by onRequestPermissionsResult, so only the most recent
     * request's listener gets results.
     */
    private PermissionUtil.OnRequestPermissionsResultListener onRequestPermissionsResultListener = null;

    private LocalBroadcastManager localBroadcastManager;

    private IntentFilter intentFilter;

    private LocalReceiver localReceiver;

    /**
     * onStart runs every time the activity becomes visible, so this flag limits the start-time
     * switchUI to the first start of this instance.
     */
    private boolean isOnStartSwitchUI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("ActivityName", this.getClass().getSimpleName() + "::onCreate");
        currContext = this;
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter); // 注册本地广播监听器


        // The window background is made transparent so only the dialog's own content shows, and it
        // cannot be cancelled, so it closes only through hideLoading.
        if (_loadingDialog == null) {
            _loadingDialog = new CustomProgressDialog(currContext);
            _loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            _loadingDialog.setCancelable(false);
        }
    }

    public FragmentManager getCurrFragmentManager(){
        // getActivity returns this, so this is the activity's own support fragment manager.
        return getActivity().getSupportFragmentManager();
    }

    public Constants getAppConstants() {
        return appConstants;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isOnStartSwitchUI) {
            return;
        }
        switchUI();
        isOnStartSwitchUI = true;
    }

    public Context getCurrContext() {
        return currContext;
    }

    protected void showLoading() {
        if (_loadingDialog != null && !_loadingDialog.isShowing()) {
            _loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (_loadingDialog != null && _loadingDialog.isShowing()) {
            _loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
        // Dismisses a dialog that is still showing so that it does not outlive the activity.
        hideLoading();
    }

    public String getUserType() {
        return getAppConstants().getPnr_type(getCurrContext());
    }

    protected void sendLocalBroadcast(final String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        intent.putExtra("action", action);
        // The bundle is merged after the "action" extra is set, so a bundle key named "action"
        // would replace the action passed in.
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);  // 发送本地广播
    }

    protected void sendLocalBroadcast(final String action) {
        sendLocalBroadcast(action, new Bundle());
    }

    /**
     * Every receiver registered for the shared intent action gets each broadcast, including the
     * sender, so subclasses override this to handle more actions and keep the Action_Switch_UI
     * case by calling super.
     */
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            LogUtils.error("local broadcast action is empty");
            return;
        }

        if (action.equals("Action_Switch_UI")) {
            switchUI();
        }

    }

    /**
     * TextUtils.isEmpty catches both null and "", and in that case no hook runs. For example,
     * "selpa" calls selpaUI, and an unknown value such as "abc" falls through to domemeUI.
     */
    protected void switchUI() {
        String pnr_type = getAppConstants().getPnr_type(getCurrContext());
        if (TextUtils.isEmpty(pnr_type)) {
            return;
        }
        if (pnr_type.equals("eggdome")) {
            eggdomeUI();
            return;
        }
        if (pnr_type.equals("domeme")) {
            domemeUI();
            return;
        }
        if (pnr_type.equals("selpa")) {
            selpaUI();
            return;
        }

        if (pnr_type.equals("domesin")) {
            domesinUI();
            return;
        }

        if (pnr_type.equals("onchannel")) {
            onchannelUI();
            return;
        }
        domemeUI();
    }

    /**
     * The five hooks are empty here. Subclasses fill in only the layouts they need.
     */
    protected void domemeUI() {

    }

    protected void domesinUI() {

    }

    protected void eggdomeUI() {

    }

    protected void onchannelUI() {

    }
    protected void selpaUI() {

    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These extras also contain the "action" key alongside any bundle entries the sender
            // merged in.
            Bundle bundle = intent.getExtras();
            String action = intent.getStringExtra("action");
            onLocalBroadcastReceive(context, action, bundle);
        }
    }

    public void showToast(String msg) {
        getAppConstants().showToast(getCurrContext(), msg);
    }

    public AppActivity getActivity() {
        return this;
    }

    public void verifyPermissions(String[] permissions, PermissionUtil.OnRequestPermissionsResultListener onPermissionsListener) {
        onRequestPermissionsResultListener = onPermissionsListener;
        PermissionUtil.verifyPermissions(this, permissions, onPermissionsListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the stored listener, which is still null if verifyPermissions was never called.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, onRequestPermissionsResultListener);
    }
}
