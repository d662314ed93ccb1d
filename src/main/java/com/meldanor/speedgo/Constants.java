/*
 * Collects the helpers that the app's screens share: debug logging, request-body dumping,
 * main-thread toasts, server error handling that can send the user back to LoginActivity, a
 * network check, local notifications, the shared product selection, and typed accessors over one
 * preferences file. Screens usually take the shared instance from getInstance(), read the bearer
 * token with getServerToken, and pass any error body to errorResponse. sendNotification reads the
 * push and sound switches that the setters in the session section store. Writes go through the
 * cached preferences field, while reads use whatever Context the caller passes.
 */
package com.meldanor.speedgo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.meldanor.speedgo.activities.LoginActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.MyboxBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Request;
import okio.Buffer;

/**
 * App-wide settings and session. The session lives in the SharedPreferences file "UserDetail":
 * setters write through preferences (taken from the application when no screen has set it yet),
 * getters read the file of the Context they are given. The selection lists are static, so
 * instances made with new Constants() share them with getInstance().
 */
public class Constants {
    private static final String TAG = "Constants";
    /**
     * Created lazily by getInstance(). Because that method is synchronized, threads racing on the
     * first call all receive the same object.
     */
    private static Constants instance;

    /**
     * Gates debug() only. It is public and not final, so code can change it at run time.
     */
    public static boolean isDebug = BuildConfig.DEBUG;
    public static MainActivity mainActivity;

    /**
     * Only the write path (edit()) uses this field. Getters ignore it and open the file through
     * the Context they are given.
     */
    public SharedPreferences preferences;

    public String URL = "https://api.shop-service.example/";
    /**
     * These endpoints are full addresses, not paths relative to URL.
     */
    public String API_GET_SEND_REPEAT = "https://spgapi.domeggook.com/api/v1/getSendRepeat";
    public String API_GET_REPEAT_DELETE = "https://spgapi.domeggook.com/api/v1/getRepeatDelete";
    public String API_DELETE_PRODUCT = "https://spgapi.domeggook.com/api/v1/deleteProduct";

    /**
     * These are the values stored under pnr_type. Of them, only USER_TYPE_EGGDOME is tested here,
     * by isEggdomeUser.
     */
    public final String USER_TYPE_DOMEME = "domeme";
    public final String USER_TYPE_EGGDOME = "eggdome";
    public final String USER_TYPE_SELPA = "selpa";
    public final String USER_TYPE_DOMESIN = "domesin";
    public final String USER_TYPE_ONCHANNEL = "onchannel";

    /**
     * Products handed to the send screens (SendSpeedgoActivity, SendProductsActivity).
     */
    public static ArrayList<MyboxBean> selected_myboxs = new ArrayList<>();
    /**
     * setSelectProducts and resetSelectProducts replace this reference rather than clearing it.
     * Code that kept the old list therefore still sees the old contents.
     */
    public static List<MyProductBean> selected_product = new ArrayList<>();
    /**
     * This count is kept apart from the list and taken as given by setSelectProducts, so it is not
     * guaranteed to equal selected_product.size().
     */
    public static int selected_product_count = 0;

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public Constants() {
    }

    /**
     * String.valueOf turns a null msg into "null", so Log.d never receives a null message.
     */
    public static void debug(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * The request body as text, for the debug log. A request without a body gives "".
     */
    public static String bodyToString(Request request) {
        try {
            // writeTo serialises the body into an in-memory Buffer, which is read back as UTF-8.
            // Any exception on the way, such as an IOException from the body, ends in the catch
            // and returns "".
            Request copy = request.newBuilder().build();
            if (copy.body() == null) {
                return "";
            }
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    public void showToast(Context context, String msg) {
        // With a null context the message is dropped without any error.
        if (context == null) {
            return;
        }
        // The posted lambda may run after the calling screen is gone, so it captures only the
        // application context, never the screen.
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Handles a body of the form {"errors":{"message","dmessage","code"}}: shows the message, and
     * for a code that ends the session (E401...) or announces maintenance (E503...) opens
     * LoginActivity with error_action "login" or "maintenance" and error_message.
     */
    public void errorResponse(Context context, String body) {
        // Both values start empty. A body that is not JSON, or that has no "errors" object,
        // therefore shows no toast and opens no screen.
        String message = "";
        String code = "";
        try {
            JSONObject errors = new JSONObject(body).getJSONObject("errors");
            message = errors.optString("message");
            code = errors.optString("code");
            debug("errors: " + code + " " + errors.optString("dmessage"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(context, message);
        }
        // For example, code "E401001" gives "login", "E503" gives "maintenance", and "E400" gives
        // "". In the last case the method stops after the toast.
        String action = code.startsWith("E401") ? "login" : code.startsWith("E503") ? "maintenance" : "";
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.putExtra("error_action", action);
        intent.putExtra("error_message", message);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // empties the task, so Back cannot return to screens of the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Callers such as the OkHttp callbacks in the screens run off the main thread, so the
        // start is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> context.getApplicationContext().startActivity(intent));
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, which gives false
        // here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts a local notification for a finished bulk job. Tapping it opens MainActivity with
     * from=push, type and market, which MainActivity routes like a push. Like pushes it follows
     * the push and sound switches.
     */
    public void sendNotification(Context context, String type, String title, String content, String market) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", "push");
        intent.putExtra("type", type);
        intent.putExtra("market", market);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The random number serves as both the PendingIntent request code and the notification id.
        // Without distinct request codes, a matching intent (extras are ignored in the match)
        // would return the earlier PendingIntent with its old type and market. A repeated number
        // would replace an earlier notification.
        int no = new Random().nextInt();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, no, intent, PendingIntent.FLAG_IMMUTABLE);
        // This id must match the channel created below, or the notification is not shown on
        // Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Channel ID")
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(getIsSound(context) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(R.string.app_name);
            // Android fixes a channel's importance when the channel is first created. Later calls
            // with the same id leave it unchanged, so flipping the sound switch afterwards does
            // not alter an existing channel. On O and later, the channel also governs sound in
            // place of the builder's setSound.
            int importance = getIsSound(context) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
            notificationManager.createNotificationChannel(new NotificationChannel("Channel ID", channelName, importance));
        }
        // The notification is built and the channel created even with pushes off; only the posting
        // depends on the switch.
        if (getIsShowPush(context)) {
            notificationManager.notify(no, builder.build());
        }
    }

    public void setSelectProducts(List<MyProductBean> list, int count) {
        // The caller's list itself is stored, not a copy, so later changes the caller makes to it
        // show up here.
        selected_product = list;
        selected_product_count = count;
    }

    public void resetSelectProducts() {
        selected_product = new ArrayList<>();
        selected_product_count = 0;
    }

    // session ("UserDetail")

    private SharedPreferences.Editor edit() {
        // The first write in the process caches the file from the application context, unless a
        // screen has already assigned preferences.
        if (preferences == null) {
            preferences = SpeedgoApplication.getContext().getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        }
        // apply() writes to disk in the background. Within the process the same file name maps to
        // one SharedPreferences object, so getters using any Context see the new value at once.
        return preferences.edit();
    }

    private SharedPreferences read(Context context) {
        return context.getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
    }

    public void setIsLogin(boolean isLogin) {
        edit().putBoolean("isLogin", isLogin).apply();
    }

    public boolean getIsLogin(Context context) {
        return read(context).getBoolean("isLogin", false);
    }

    public void setLoginId(String loginId) {
        edit().putString("loginId", loginId).apply();
    }

    public String getLoginId(Context context) {
        return read(context).getString("loginId", "");
    }

    public void setUserName(String userName) {
        edit().putString("userName", userName).apply();
    }

    public String getUserName(Context context) {
        return read(context).getString("userName", "");
    }

    public void setAuth(String auth) {
        edit().putString("auth", auth).apply();
    }

    public String getAuth(Context context) {
        return read(context).getString("auth", "");
    }

    public void setPnr_id(String pnr_id, String pnr_type) {
        // Id and type go into one edit, so they are committed together.
        edit().putString("pnr_id", pnr_id).putString("pnr_type", pnr_type).apply();
    }

    public String getPnr_id(Context context) {
        return read(context).getString("pnr_id", "");
    }

    public void setPnr_type(String pnr_type) {
        edit().putString("pnr_type", pnr_type).apply();
    }

    public String getPnr_type(Context context) {
        return read(context).getString("pnr_type", "");
    }

    public boolean isEggdomeUser(Context context) {
        // A pnr_type that was never stored reads as "", which gives false.
        return USER_TYPE_EGGDOME.equals(getPnr_type(context));
    }

    public void setServerToken(String serverToken) {
        edit().putString("serverToken", serverToken).apply();
    }

    public String getServerToken(Context context) {
        return read(context).getString("serverToken", "");
    }

    /**
     * The FCM registration token.
     */
    public void setToken(String token) {
        edit().putString("token", token).apply();
    }

    public void setIsShowPush(boolean isShowPush) {
        edit().putBoolean("isShowPush", isShowPush).apply();
    }

    public boolean getIsShowPush(Context context) {
        // The default is true, so notifications are posted until the user turns them off.
        return read(context).getBoolean("isShowPush", true);
    }

    public void setIsSound(boolean isSound) {
        edit().putBoolean("isSound", isSound).apply();
    }

    public boolean getIsSound(Context context) {
        return read(context).getBoolean("isSound", true);
    }

    // one-time guides on the main screen, shown until dismissed

    public void setShowMainPermision(boolean show) {
        edit().putBoolean("showMainPermision", show).apply();
    }

    public boolean getShowMainPermision(Context context) {
        // The default is true: a guide keeps showing until its setter stores false.
        return read(context).getBoolean("showMainPermision", true);
    }

    public void setShowMainPush(boolean show) {
        edit().putBoolean("showMainPush", show).apply();
    }

    public boolean getShowMainPush(Context context) {
        return read(context).getBoolean("showMainPush", true);
    }

    public void setShowMenuDesc(boolean show) {
        edit().putBoolean("showMenuDesc", show).apply();
    }

    public boolean getShowMenuDesc(Context context) {
        return read(context).getBoolean("showMenuDesc", true);
    }

    /**
     * yyyy-MM-dd until which the event banner stays hidden.
     */
    public void setEnd_show_event_date(String date) {
        edit().putString("end_show_event_date", date).apply();
    }

    public String getEnd_show_event_date(Context context) {
        // Returns "" when no date has been stored.
        return read(context).getString("end_show_event_date", "");
    }

    /**
     * "week", "1", "3" or "6".
     */
    public void setOrderDeleteDate(String period) {
        edit().putString("orderDeleteDate", period).apply();
    }

    public String getOrderDeleteDate(Context context) {
        // Returns "" when no period has been chosen, which is none of the four listed values.
        return read(context).getString("orderDeleteDate", "");
    }

    /**
     * Stores the subscription state that getIapCheck returned.
     */
    public void setVip(String iap, String sDate, String eDate, String type, String os) {
        // All five keys are written in one edit.
        edit().putString("iap", iap).putString("sDate", sDate).putString("eDate", eDate)
                .putString("type", type).putString("os", os).apply();
    }

    /**
     * Builds a new map on each call. Changing it does not write anything back to preferences.
     */
    public HashMap<String, String> getVip(Context context) {
        SharedPreferences sp = read(context);
        HashMap<String, String> vip = new HashMap<>();
        vip.put("iap", sp.getString("iap", "0"));
        vip.put("sDate", sp.getString("sDate", ""));
        vip.put("eDate", sp.getString("eDate", ""));
        vip.put("type", sp.getString("type", ""));
        vip.put("os", sp.getString("os", ""));
        return vip;
    }

    public boolean isVip(Context context) {
        // Only the exact string "1" counts. "0", "" or a missing key all give false.
        return "1".equals(read(context).getString("iap", "0"));
    }
}
