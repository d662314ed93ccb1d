/*
 * Sign-in screen with three routes to a server session: an id/password form posted to the login
 * endpoint, a Kakao sign-in whose user id and nickname are posted to a second endpoint, and, in
 * debug builds only, a quick login that chains three server calls from a picked test account.
 * Every successful route writes the login flag, user id, name, auth value, partner and server
 * access token into the shared Constants singleton, then opens MainActivity and finishes this
 * screen. onCreate starts an asynchronous Firebase token fetch that fills the token field. If that
 * token is present when a form or Kakao login succeeds, it is first registered with the push
 * endpoint and navigation waits for that reply. A progress dialog is shown when a request starts
 * and dismissed on each success, error and failure path.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.dialog.SimpleFullDialog;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kakao.sdk.user.UserApiClient;

import java.io.IOException;
import java.util.HashMap;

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

/**
 * Handles every clickable view itself through onClick, which dispatches on the view id.
 */
public class LoginActivity extends AppActivity implements View.OnClickListener {

    /**
     * Shared singleton that receives the session values; other screens read them back through the
     * same instance.
     */
    private final Constants _constants = Constants.getInstance();

    TextView text_view_login, text_view_register, text_view_find_pw;
    EditText edit_text_id, edit_text_pw;
    ImageButton image_button_kakao;
    LinearLayout ll_register;
    TextView text_view_find_id;
    TextView text_view_debug;
    /**
     * Set from the launching intent's extras; only the value "maintenance" has any effect.
     */
    String error_action;
    SimpleFullDialog simpleFullDialog;
    String error_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // as empty, so a plain launch skips the dialog.
        error_action = getIntent().getStringExtra("error_action");
        error_message = getIntent().getStringExtra("error_message");
        if (!TextUtils.isEmpty(error_action)) {
            if (error_action.equals("maintenance")) {
                simpleFullDialog = new SimpleFullDialog(getCurrFragmentManager());
                // The message view is filled from error_message, which was read from the same
                // intent just above.
                simpleFullDialog.show(R.layout.dialog_simple_dialog_simple_message, new SimpleFullDialog.OnCreateViewListener() {
                    @Override
                    public void onCreateView(View element, SimpleFullDialog simpleFullDialog) {
                        TextView text_view_message = element.findViewById(R.id.text_view_message);
                        text_view_message.setText(error_message);
                    }
                }, false, false);
            }
        }

        // Assigned here, before any of the request callbacks in this screen can run.
        _constants.preferences = getSharedPreferences("UserDetail", MODE_PRIVATE);

        text_view_login = (TextView) findViewById(R.id.text_view_login);
        text_view_register = (TextView) findViewById(R.id.text_view_register);
        text_view_find_pw = (TextView) findViewById(R.id.text_view_find_pw);

        edit_text_id = (EditText) findViewById(R.id.edit_text_id);
        edit_text_pw = (EditText) findViewById(R.id.edit_text_pw);

        image_button_kakao = (ImageButton) findViewById(R.id.image_button_kakao);
        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        text_view_find_id = (TextView) findViewById(R.id.text_view_find_id);
        text_view_debug = (TextView) findViewById(R.id.text_view_debug);

        // Called after the views are bound because it shows or hides text_view_debug.
        test();

        text_view_login.setOnClickListener(this);
        text_view_register.setOnClickListener(this);
        text_view_find_pw.setOnClickListener(this);
        image_button_kakao.setOnClickListener(this);
        ll_register.setOnClickListener(this);

        text_view_find_id.setOnClickListener(this);

        // The fetch is asynchronous, so token may still be null when the user taps login; the
        // login callbacks check it at that moment.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure token stays null, so a later login goes straight to MainActivity
                // without calling addFcmToken.
                if (!task.isSuccessful()) {
                    Constants.debug("token: getInstanceId failed" + task.getException());
                    return;
                }
                // The Tasks listener is added without an executor, so it runs on the main thread;
                // the value is kept in both the field and Constants.
                token = task.getResult().getToken();

                _constants.setToken(token);
                Constants.debug("token: " + token);
            }
        });
    }

    // In debug builds, lets a test account be picked from a dialog for quick login
    void test() {
        simpleFullDialog = new SimpleFullDialog(getCurrFragmentManager());
        getAppConstants();
        if (Constants.isDebug) {
            text_view_debug.setVisibility(View.VISIBLE);
            // The click shows a dialog whose direct TextView children each act as a button; the
            // text of the tapped view is used as the user id.
            text_view_debug.setOnClickListener(v -> simpleFullDialog.show(R.layout.dialog_simple_dialog_debug_login, new SimpleFullDialog.OnCreateViewListener() {
                @Override
                public void onCreateView(View element, SimpleFullDialog simpleFullDialog) {
                    LinearLayout ll_debug_login = element.findViewById(R.id.ll_debug_login);
                    // Only direct children of ll_debug_login are scanned, so a TextView nested
                    // inside another layout gets no listener.
                    for (int i = 0; i < ll_debug_login.getChildCount(); i++) {
                        View view = ll_debug_login.getChildAt(i);
                        if (view instanceof TextView) {
                            TextView text_view = (TextView) view;
                            text_view.setOnClickListener(view1 -> {
                                String user_id = text_view.getText().toString();
                                testGetToken(user_id);
                                simpleFullDialog.dismiss();
                            });
                        }
                    }
                }
            }));
        } else {
            text_view_debug.setVisibility(View.GONE);
        }
    }

    /**
     * First step of the debug chain testGetToken, then testGetUserInfo, then testGetPartner, then
     * startMainActivit; each step shows loading and hides it on any stop.
     */
    void testGetToken(String user_id) {
        showLoading();
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("user_id", user_id);
        HttpUtils.get("getTokenTest", parameter, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String responseString) throws JSONException {
                // A server error is detected by the substring "errors" anywhere in the body, not
                // by the HTTP status.
                if (responseString.contains("errors")) {
                    _constants.errorResponse(getCurrContext(), responseString);
                    _constants.showToast(LoginActivity.this, "无法快捷登录, 输入手动输入密码吧");
                    hideLoading();
                    return;
                } else {
                    // getString throws JSONException when the key is absent; that exception leaves
                    // onResponse through its throws clause.
                    String access_token = jsonObject.getString("access_token");
                    if (TextUtils.isEmpty(access_token)) {
                        _constants.showToast(LoginActivity.this, "无法快捷登录, 输入手动输入密码吧");
                        hideLoading();
                        return;
                    }

                    // The access token is stored before testGetUserInfo runs, and that request
                    // sends no parameters of its own.
                    _constants.setIsLogin(true);
                    _constants.setServerToken(access_token);

                    testGetUserInfo();
                }
            }
        });
    }

    void testGetUserInfo() {
        showLoading();
        HttpUtils.get("getUserInfo", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String responseString) throws JSONException {
                if (responseString.contains("errors")) {
                    _constants.errorResponse(getCurrContext(), responseString);
                    _constants.showToast(LoginActivity.this, "无法快捷登录, 输入手动输入密码吧");
                    hideLoading();
                    return;
                } else {
                    // Parses responseString again rather than using jsonObject. Every getString
                    // here requires its key, even for values that are not stored afterwards.
                    JSONObject obj = new JSONObject(responseString);

                    String uuid = obj.getString("uuid");
                    String use_id = obj.getString("use_id");
                    String use_name = obj.getString("use_name");
                    String use_phone = obj.getString("use_phone");
                    String use_email = obj.getString("use_email");

                    _constants.setLoginId(use_id);
                    _constants.setUserName(use_name);
                    // This debug route always stores auth as "1", whereas the form and Kakao
                    // routes take auth from the server reply.
                    _constants.setAuth("1");

                    testGetPartner();
                }
            }
        });
    }

    void testGetPartner() {
        showLoading();
        HttpUtils.get("getPartner", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String responseString) throws JSONException {
                // Loading is hidden first because every branch below ends the chain.
                hideLoading();
                if (responseString.contains("errors")) {
                    _constants.errorResponse(getCurrContext(), responseString);
                    _constants.showToast(LoginActivity.this, "无法快捷登录, 输入手动输入密码吧");
                    return;
                } else {
                    // Each partner entry needs pnr_type, pnr_id and pnr_use_status, or getString
                    // throws.
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        String pnr_type = obj.getString("pnr_type");
                        String pnr_id = obj.getString("pnr_id");
                        String pnr_use_status = obj.getString("pnr_use_status");

                        PartnerBean item = new PartnerBean();
                        item.setPnr_id(pnr_id);
                        item.setPnr_type(pnr_type);
                        item.setPnr_use_status(pnr_use_status);
                        // An entry counts as checked only when pnr_use_status is exactly "1". Each
                        // checked entry is stored and starts MainActivity; if no entry has "1",
                        // nothing is stored and the user stays on this screen.
                        item.setCheck(pnr_use_status.equals("1"));

                        if (item.isCheck()) {
                            _constants.setPnr_id(item.getPnr_id(), item.getPnr_type());

                            startMainActivit();
                        }
                    }
                }
            }
        });
    }

    void startMainActivit() {
        Intent intent = new Intent(getCurrContext(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed. finish() then takes this login screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.text_view_login:
                // The id is checked before the password, and focus moves to the first empty field.
                // The check uses the untrimmed text, so a value of only spaces passes here and is
                // sent empty after trim in login().
                if (TextUtils.isEmpty(edit_text_id.getText().toString())) {
                    _constants.showToast(this, "아이디를 입력해주세요");
                    edit_text_id.requestFocus();

                } else if (TextUtils.isEmpty(edit_text_pw.getText().toString())) {
                    _constants.showToast(this, "비밀번호를 입력해주세요");
                    edit_text_pw.requestFocus();

                } else {
                    login();
                }
                break;
            case R.id.text_view_register:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.text_view_find_pw:
                intent = new Intent(LoginActivity.this, ResetPwActivity.class);
                startActivity(intent);
                break;

            case R.id.image_button_kakao:
                // Uses the KakaoTalk app when it can sign in on this device, otherwise the Kakao
                // account sign-in; both callbacks end in getUserInfo on success.
                if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this)) {
                    kakao_login();
                } else {
                    kakao_accountLogin();
                }
                break;

            case R.id.ll_register:
                // Opens the in-app web view; it receives its page title and address through the
                // "title" and "url" extras.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "N잡전송기회원가입가이드");
                intent.putExtra("url", "https://service.example/join");
                startActivity(intent);
                break;

            case R.id.text_view_find_id:
                intent = new Intent(this, FindIdActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showProgressDialog() {
        // Creates the dialog lazily and reuses it. It has a transparent window background and
        // cannot be cancelled, so a request cannot be abandoned by pressing back.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(LoginActivity.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing guards let every outcome path and onDestroy call this repeatedly
        // without effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    CustomProgressDialog progressDialog;
    /**
     * Firebase token, null until the onCreate fetch succeeds; it decides whether addFcmToken runs
     * after login.
     */
    String token;

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 카카오톡 로그인 */
    public void kakao_login() {
        // The callback is a Kotlin function type, so the Java lambda must return a value; null
        // satisfies its Unit return.
        UserApiClient.getInstance().loginWithKakaoTalk(this, (oAuthToken, throwable) -> {
            if (throwable != null) {
                Constants.debug( "로그인 실패: " + "login()" + throwable);
                _constants.showToast(LoginActivity.this, throwable.getMessage());
            } else if (oAuthToken != null) {
                Constants.debug( "로그인 성공 : " + "login()");
                getUserInfo();
            }
            return null;
        });
    }

    /**
     * 카카오계정 로그인 */
    public void kakao_accountLogin() {
        // Same flow as kakao_login, but it signs in through the Kakao account instead of the app.
        UserApiClient.getInstance().loginWithKakaoAccount(this, (oAuthToken, throwable) -> {
            if (throwable != null) {
                _constants.showToast(LoginActivity.this, throwable.getMessage());
                Constants.debug( "로그인 실패: " + "accountLogin()" + throwable);
            } else if (oAuthToken != null) {
                Constants.debug( "로그인 성공 : " + "accountLogin()");
                getUserInfo();
            }
            return null;
        });
    }

    /**
     * 사용자 정보 요청 */
    public void getUserInfo() {
        // 사용자 정보 요청 (기본)
        UserApiClient.getInstance().me((user, throwable) -> {
            // On error only a toast is shown and the server is not contacted.
            if (throwable != null) {
                _constants.showToast(LoginActivity.this, throwable.getMessage());
                Constants.debug(  "getUserInfo()" + "사용자 정보 요청 실패" + throwable);
            } else {
                Constants.debug( "로그인 완료");
                Constants.debug(  "getUserInfo()" + user.toString());
                Constants.debug( "getUserInfo()" + "사용자 정보 요청 성공" +
                        "\n회원번호: " + user.getId() +
                        "\n이메일: " + user.getKakaoAccount().getEmail());
                Constants.debug( "사용자 계정" + user.getKakaoAccount());
                // The Kakao user id is a number, so it is sent as its decimal string together with
                // the profile nickname.
                setKakao(String.valueOf(user.getId()), user.getKakaoAccount().getProfile().getNickname());
            }
            return null;
        });
    }

    /**
     * Posts the trimmed id and password as form fields, then turns a valid reply into the stored
     * session.
     */
    private void login() {
        showProgressDialog();
        String url = HttpUrl.parse("https://service.example/api/v5/setLogin").newBuilder()
                .build().toString();
        Constants.debug(url);
        RequestBody formBody = new FormBody.Builder()
                .add("id", edit_text_id.getText().toString().trim())
                .add("pwd", edit_text_pw.getText().toString().trim())
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .build();

        // Uses the application-wide OkHttp client. enqueue runs the callbacks on an OkHttp worker
        // thread, which is why the UI work below goes through runOnUiThread.
        Call mCall = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // The failure toast must run on the UI thread; any exception there is only
                // printed.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissProgressDialog();
                            _constants.showToast(LoginActivity.this, e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // A non-2xx reply closes the body and shows the status line, for example "401
                    // Unauthorized".
                    if (response.isSuccessful()) {
                        String strvalue = response.body().string();
                        Constants.debug(strvalue);
                        // A 2xx body containing "errors" is passed to errorResponse and no session
                        // is stored.
                        if (strvalue.contains("errors")) {
                            dismissProgressDialog();
                            _constants.errorResponse(LoginActivity.this, strvalue);
                            return;
                        }
                        JSONObject obj = new JSONObject(strvalue);
                        // Every key read here, including token and its two fields, must be
                        // present. A missing one throws JSONException, which the catch below shows
                        // as a toast.
                        String uuid = obj.getString("uuid");
                        String use_id = obj.getString("use_id");
                        String use_name = obj.getString("use_name");
                        String use_level = obj.getString("use_level");
                        String set_pnr = obj.getString("set_pnr");
                        String auth = obj.getString("auth");
                        String sId = obj.getString("sId");
                        String pnr_id = obj.getString("pnr_id");
                        String pnr_type = obj.getString("pnr_type");

                        JSONObject token = obj.getJSONObject("token");
                        String access_token = token.getString("access_token");
                        String refresh_token = token.getString("refresh_token");

                        // The session values are written before any navigation, so MainActivity
                        // can read them through Constants.
                        _constants.setIsLogin(true);
                        _constants.setLoginId(use_id);
                        _constants.setUserName(use_name);
                        _constants.setAuth(auth);
                        _constants.setPnr_id(pnr_id, pnr_type);

                        _constants.setServerToken(access_token);

                        // Reads the Firebase token field at reply time. If it is empty, the dialog
                        // closes and MainActivity opens now; otherwise the dialog stays up and
                        // addFcmToken opens MainActivity after the push server replies.
                        if (TextUtils.isEmpty(LoginActivity.this.token)) {
                            dismissProgressDialog();

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);

                            finish();
                        } else {
                            addFcmToken();
                        }
                    } else {
                        // Closing releases the unread body; only the status code and message are
                        // shown.
                        response.close();
                        showLoginError(response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoginError(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the Kakao id and nickname to the server. The reply is parsed and stored exactly as in
     * login(), with the same FCM branch at the end.
     */
    private void setKakao(String kakaoID, String kakaoName) {
        showProgressDialog();
        String url = HttpUrl.parse("https://service.example/api/v5/setKakao").newBuilder()
                .build().toString();
        Constants.debug(url);
        RequestBody formBody = new FormBody.Builder()
                .add("kakaoID", kakaoID)
                .add("kakaoName", kakaoName)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .build();

        // Logs the request body.
        Constants.debug(Constants.bodyToString(request));

        Call mCall = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissProgressDialog();
                            _constants.showToast(LoginActivity.this, e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // Same handling as login(): status check, then the "errors" substring, then
                    // the required keys.
                    if (response.isSuccessful()) {
                        String strvalue = response.body().string();
                        Constants.debug(strvalue);
                        if (strvalue.contains("errors")) {
                            dismissProgressDialog();
                            _constants.errorResponse(LoginActivity.this, strvalue);
                            return;
                        }
                        JSONObject obj = new JSONObject(strvalue);
                        String uuid = obj.getString("uuid");
                        String use_id = obj.getString("use_id");
                        String use_name = obj.getString("use_name");
                        String use_level = obj.getString("use_level");
                        String set_pnr = obj.getString("set_pnr");
                        String auth = obj.getString("auth");
                        String sId = obj.getString("sId");
                        String pnr_id = obj.getString("pnr_id");
                        String pnr_type = obj.getString("pnr_type");

                        JSONObject token = obj.getJSONObject("token");
                        String access_token = token.getString("access_token");
                        String refresh_token = token.getString("refresh_token");

                        _constants.setIsLogin(true);
                        _constants.setLoginId(use_id);
                        _constants.setUserName(use_name);
                        _constants.setAuth(auth);
                        _constants.setPnr_id(pnr_id, pnr_type);

                        _constants.setServerToken(access_token);

                        // Same rule as in login(): an empty Firebase token skips push
                        // registration.
                        if (TextUtils.isEmpty(LoginActivity.this.token)) {
                            dismissProgressDialog();

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);

                            finish();
                        } else {
                            addFcmToken();
                        }
                    } else {
                        response.close();
                        showLoginError(response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoginError(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so the OkHttp worker callbacks can call it directly.
     */
    private void showLoginError(String message) {
        runOnUiThread(() -> {
            dismissProgressDialog();
            _constants.showToast(LoginActivity.this, message);
        });
    }

    /**
     * Registers the Firebase token with the push endpoint and opens MainActivity only when that
     * call succeeds.
     */
    private void addFcmToken() {
        String url = HttpUrl.parse("https://push.example/api/v1/fcm_token").newBuilder()
                .build().toString();
        Constants.debug(url);
        RequestBody formBody = new FormBody.Builder()
                .add("android_token", token)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
                .build();

        Constants.debug(Constants.bodyToString(request));

        Call mCall = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissProgressDialog();
                            _constants.showToast(LoginActivity.this, e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Dismissed before the outcome is known, so each response path ends with the
                // dialog closed.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String strvalue = response.body().string();
                        Constants.debug(strvalue);
                        // On an "errors" body the session stays stored, but the user remains on
                        // this screen.
                        if (strvalue.contains("errors")) {
                            _constants.errorResponse(LoginActivity.this, strvalue);
                            return;
                        }
                        // The body only has to parse as a JSON object; a non-JSON body throws and
                        // is reported through showLoginError instead of navigating.
                        JSONObject obj = new JSONObject(strvalue);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-2xx reply from the push server blocks navigation and shows its
                        // status line.
                        response.close();
                        showLoginError(response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoginError(e.getMessage());
                }
            }
        });
    }
}
