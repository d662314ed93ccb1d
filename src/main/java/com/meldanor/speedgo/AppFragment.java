/*
 * Fragment counterpart of the base activity, with the same broadcast and user-type flow. onCreate
 * registers a LocalReceiver for "com.meldanor.speedgo.LOCAL_BROADCAST" and creates the loading
 * dialog. onStart calls switchUI once per fragment instance. An "Action_Switch_UI" broadcast
 * re-runs switchUI, which picks one of five empty hooks from getPnr_type. The registration is tied
 * to the fragment's onCreate/onDestroy, not to its view.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.LogUtils;

public class AppFragment extends Fragment {
    public String tag = "AppFragment";
    private Constants appConstants = Constants.getInstance();
    protected Context currContext;
    /**
     * The guard lets switchUI run only on the first onStart, because onStart repeats whenever the
     * fragment becomes visible again.
     */
    private boolean isOnStartSwitchUI = false;
    protected CustomProgressDialog _loadingDialog;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log("FragmentName", this.getClass().getSimpleName() + "::onCreate");
        super.onCreate(savedInstanceState);
        // The context is captured once at creation and is what getUserType and showToast pass to
        // Constants.
        currContext = getContext();
        // LocalBroadcastManager.getInstance returns the process-wide instance, so broadcasts sent
        // by activities and by other fragments reach this receiver too.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter); // 注册本地广播监听器

        if (_loadingDialog == null) {
            // Non-cancelable with a transparent window background, so it closes only through
            // hideLoading.
            _loadingDialog = new CustomProgressDialog(getContext());
            _loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            _loadingDialog.setCancelable(false);
        }
    }

    public Constants getAppConstants() {
        return appConstants;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isOnStartSwitchUI) {
            return;
        }
        switchUI();
        isOnStartSwitchUI = true;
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
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate. Without it, the receiver would keep calling
        // switchUI on a destroyed fragment.
        localBroadcastManager.unregisterReceiver(localReceiver);
        hideLoading();
    }

    public String getUserType() {
        return getAppConstants().getPnr_type(getCurrContext());
    }

    protected void sendLocalBroadcast(final String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        intent.putExtra("action", action);
        // Bundle entries are merged after the "action" extra, so a bundle key named "action" would
        // override it.
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);  // 发送本地广播

    }

    protected void sendLocalBroadcast(final String action) {
        sendLocalBroadcast(action, new Bundle());
    }

    /**
     * Subclasses override this to handle further action strings. They call super to keep the
     * switch-UI handling.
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

    public Context getCurrContext() {
        return currContext;
    }

    public FragmentManager getCurrFragmentManager(){
        // Returns the host activity's support fragment manager, not this fragment's child manager.
        return getActivity().getSupportFragmentManager();
    }


    /**
     * Returns without calling any hook when the type is null or "". For example, "onchannel" calls
     * onchannelUI, and an unrecognized value such as "xyz" ends at the final domemeUI call.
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
     * The hooks are empty by default. Each subclass overrides only the layouts it supports.
     */
    protected void domemeUI() {

    }

    protected void selpaUI() {

    }

    protected void eggdomeUI() {

    }

    protected void domesinUI() {

    }

    protected void onchannelUI() {

    }

    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras include the "action" key plus any entries the sender supplied.
            Bundle bundle = intent.getExtras();
            String action = intent.getStringExtra("action");
            onLocalBroadcastReceive(context, action, bundle);
        }
    }

    public void showToast(String msg) {
        getAppConstants().showToast(getCurrContext(), msg);
    }
}
