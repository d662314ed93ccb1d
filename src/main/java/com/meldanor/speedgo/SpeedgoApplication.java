/*
 * Process-wide holder that onCreate fills in before any activity runs. It sets the static
 * instance, application context and Room database. It swaps in a logging HTTP client with a "dev"
 * header when Constants.isDebug is set, forces the light theme and starts crash reporting tagged
 * with the login id. Lifecycle callbacks keep a static list of open activities, except
 * MainActivity, and warn on activity creation when there is no network. The static getters return
 * null until onCreate has run.
 */
package com.meldanor.speedgo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.Room;

import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.base.room.AppDatabase;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.common.KakaoSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class SpeedgoApplication extends Application {
    public static final String TAG = "SpeedgoApplication";
    private static SpeedgoApplication mInstance;
    public static AppDatabase appDatabase;
    public static final Object DATABASE_LOCK = new Object();
    private static Context context;
    /**
     * A live list, not a copy. It is filled and emptied by the lifecycle callbacks below, and
     * callers of getActivities see and can change it directly.
     */
    private static List<Activity> activities = new ArrayList<>();
    private Constants _constants = Constants.getInstance();
    CustomProgressDialog progressDialog;

    /**
     * Built with the default timeouts of 90 s read, 90 s write and 120 s connect. In debug mode
     * onCreate replaces it, so read it only after onCreate.
     */
    public OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .build();

    public static List<Activity> getActivities() {
        return activities;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized SpeedgoApplication getInstance() {
        return mInstance;
    }

    public static List<MarketBean> getMarketList() {
        return MarketBean.getAllMarketList();
    }

    public static HashMap<String, MarketBean> getMarketMap() {
        return MarketBean.getAllMarketMap();
    }


    @SuppressLint({"CheckResult", "WrongThread"})
    @Override
    public void onCreate() {
        super.onCreate();

        // dev를 하기 위한 디버그 컨피그

        if (Constants.isDebug) {
            // BODY level logs the headers and bodies of requests and responses.
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Interceptors run in the order added. The logging interceptor comes before the header
            // one, so the logged request does not show the "dev" header even though the server
            // receives it.
            okHttpClient = new OkHttpClient().newBuilder()
                    .addInterceptor(logInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            // Adds "dev: 1" to every request, replacing any existing "dev" header.
                            Request request = chain.request().newBuilder()
                                    .header("dev", "1")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }

        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The static fields are set here, so getInstance and getContext return null if they are
        // called before Application.onCreate.
        mInstance = this;
        context = getApplicationContext();

        /*
         * Init Room DB
         **/
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "SpeedGoDB_v2")
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();

        // Kakao init
        KakaoSdk.init(this, getResources().getString(R.string.kakao_app_key));

        // The user id is read once at process start, so a login that happens later is not
        // reflected here.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // send login user to crash report
        FirebaseCrashlytics.getInstance().setUserId(_constants.getLoginId(this));

        // Track open activities
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Checked on every activity creation. The toast shows but the activity still
                // opens.
                if (!_constants.haveNetworkConnection(activity)) {
                    _constants.showToast(activity, getResources().getString(R.string.txt_internet_error));
                }

                // MainActivity is never added to the tracked list. Removing it in
                // onActivityDestroyed then has no effect.
                if (activity instanceof MainActivity) {
                    return;
                }
                activities.add(activity);
            }

            private int activityCount;

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Constants.debug("onActivitySaveInstanceState-----------");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal here keeps the list limited to activities that are still alive.
                activities.remove(activity);
            }

        });
    }
}
