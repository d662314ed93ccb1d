/*
 * Static helpers that send HTTP requests to the app's backend through the OkHttp client held by
 * the application object. get, post and put turn a relative path into a full URL under getBaseUrl
 * and add the parameters as a query string or a form body. They attach a bearer token from
 * Constants and hand the request to go, which runs it asynchronously and reports the outcome to an
 * OnHttpListener on the main thread. postSyn and getSyn build the same kinds of requests but block
 * and return the raw Response. The static fields are filled when the class first loads, so the
 * application instance and Constants must exist by then.
 */
package com.meldanor.speedgo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    static String tag = "HttpUtils";
    /**
     * Every listener callback runs on the main thread, whichever thread first loads this class.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once at class load; go uses its okHttpClient for every asynchronous call.
     */
    static SpeedgoApplication application = SpeedgoApplication.getInstance();
    static Constants _constants = Constants.getInstance();
    /**
     * Application context used for the token lookup and toasts.
     */
    static Context context = application.getApplicationContext();

    /**
     * Throws NullPointerException when Constants had no instance at class load; otherwise it
     * returns the same fixed base, which ends in a slash so that paths can be appended directly.
     */
    public static String getBaseUrl() {
        Objects.requireNonNull(_constants);
        return "https://service.example/api/v5/";
    }

    public static void get(String url, HashMap<String, String> hashMap, OnHttpListener onHttpListener) {
        // Create URL builder
        if (!url.contains("http://") && !url.contains("https://")) {
            url = getBaseUrl() + url;
        }

        HttpUrl.Builder httpBuilder;
        httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();
        // Add query parameters if hashMap is not null
        if (hashMap != null) {
            // An exception while adding a parameter is logged and the remaining keys are skipped,
            // but the request is still sent.
            try {
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        httpBuilder.addQueryParameter(key, hashMap.get(key));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(tag, e.getMessage());
                e.printStackTrace();
            }
        }
        // Build the URL
        url = httpBuilder.build().toString();

        // These log lines appear only while Constants.isDebug is set, and they show the parameters
        // before OkHttp encodes them.
        LogUtils.url(url);
        LogUtils.params(hashMap);
        // Create the request
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();
        // The token is looked up for each request, so a changed token applies from the next call
        // on.
        go(request, onHttpListener);
    }

    /**
     * Sends the os header as android.
     */
    public static void post(String url, HashMap<String, String> hashMap, OnHttpListener onHttpListener) {
        post(url, hashMap, onHttpListener, "android");
    }

    /**
     * Copies a general Map into a HashMap so the HashMap overload runs; a HashMap argument already
     * picks that more specific overload, so these forms never call themselves, and null stays
     * null.
     */
    public static void get(String url, Map<String, String> map, OnHttpListener onHttpListener) {
        get(url, map == null ? null : new HashMap<String, String>(map), onHttpListener);
    }

    public static void post(String url, Map<String, String> map, OnHttpListener onHttpListener) {
        post(url, map == null ? null : new HashMap<String, String>(map), onHttpListener);
    }

    /**
     * Converts every value with String.valueOf, e.g. 3 becomes "3" and a null value becomes the
     * text "null", so such a key is sent rather than dropped as in the HashMap paths; map itself
     * must not be null.
     */
    public static void put(String url, Map<String, ?> map, OnHttpListener onHttpListener) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        put(url, hashMap, onHttpListener);
    }

    public static void put(String url, HashMap<String, String> hashMap, OnHttpListener onHttpListener) {
        put(url, hashMap, onHttpListener, "android");
    }

    /**
     * Sends a POST whose parameters go into a URL-encoded FormBody, while the URL keeps no query
     * string.
     */
    public static void post(String url, HashMap<String, String> hashMap, OnHttpListener onHttpListener, String os) {
        HttpUrl.Builder httpBuilder;
        if (!url.contains("http://") && !url.contains("https://")) {
            url = getBaseUrl() + url;
        }

        // Parsing and rebuilding normalizes the URL, and a malformed one throws before any request
        // is made.
        httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();
        //타입 설정
        FormBody.Builder formBuilder = new FormBody.Builder();
        //RequestBody 에 값입력
        if (hashMap != null) {
            // As in get, an exception partway through is logged and stops the adding of further
            // keys.
            try {
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        // A key with a null value is left out; the other keys are still sent.
                        if (hashMap.get(key) != null) {
                            formBuilder.add(key, hashMap.get(key));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(tag, e.getMessage());
                e.printStackTrace();
            }
        }
        FormBody body = formBuilder.build();
        url = httpBuilder.build().toString();

        LogUtils.url(url);
        LogUtils.params(hashMap);

        // A null or empty os falls back to android for the os header.
        os = TextUtils.isEmpty(os) ? "android" : os;

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", os)
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();


        go(request, onHttpListener);
    }

    /**
     * Builds the same request as post, but with PUT; the logging goes into LogUtils's shared
     * buffer and appears only once LogUtils.printLogList is called.
     */
    public static void put(String url, HashMap<String, String> hashMap, OnHttpListener onHttpListener, String os) {
        HttpUrl.Builder httpBuilder;
        if (!url.contains("http://") && !url.contains("https://")) {
            url = getBaseUrl() + url;
        }

        httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();
        //타입 설정
        FormBody.Builder formBuilder = new FormBody.Builder();
        //RequestBody 에 값입력
        if (hashMap != null) {
            try {
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        if (hashMap.get(key) != null) {
                            formBuilder.add(key, hashMap.get(key));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(tag, e.getMessage());
                e.printStackTrace();
            }
        }
        FormBody body = formBuilder.build();
        url = httpBuilder.build().toString();

        // Emptying the shared buffer first discards anything other code added and has not printed
        // yet.
        LogUtils.initLogList();
        LogUtils.logListAdd("url", url);
        LogUtils.logListAdd("put 请求");
        LogUtils.logListAdd(hashMap);

        os = TextUtils.isEmpty(os) ? "android" : os;

        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", os)
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();

        go(request, onHttpListener);
    }

    /**
     * Enqueues the call and returns at once. Each listener call is posted to the main thread:
     * onResponse for a 2xx answer, and onFailure for network errors, other statuses and unreadable
     * bodies. onHttpListener must be non-null.
     */
    private static void go(Request request, OnHttpListener onHttpListener) {
        application.okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error(tag, e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.error(tag, "network time out...");
                        // The toast appears only for network-level failures; error statuses and
                        // unreadable bodies reach onFailure without it.
                        _constants.showToast(context, "연결시간이 초과되었습니다.잠시후 재연결하세요");
                        onHttpListener.onFailure(call, e);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and can be read only once, so the text is kept
                    // here and used both for parsing and for the listener.
                    final String string = response.body().string();
                    boolean result = response.isSuccessful();
                    if (result) {

                        // A body that is not a JSON object, such as the array "[1,2]" or plain
                        // text, leaves object null; the listener still gets the raw text in body,
                        // so it must handle a null json.
                        JSONObject object = null;
                        try {
                            object = new JSONObject(string);
                        } catch (JSONException e) {
                            LogUtils.error(tag, e.getMessage());
                        }
                        final JSONObject finalObject = object;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A JSONException thrown by the listener is logged and goes no
                                    // further.
                                    onHttpListener.onResponse(call, response, finalObject, string);
                                } catch (JSONException e) {
                                    LogUtils.error(tag, e.getMessage());
                                }
                            }
                        });
                    } else {
                        // A non-2xx status reaches the listener as a failure.
                        LogUtils.error(tag, "http 返回值 error : " + response.code() );
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onHttpListener.onFailure(call, new IOException("http " + response.code()));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(tag, e.getMessage());
                    // The body could not be read: the listener is told, as for a non-2xx status.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHttpListener.onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    });
                }
            }
        });

    }

    /**
     * Matches the substring "errors" anywhere in the text, so a body whose values merely contain
     * that word also counts; on a match the text goes to Constants.errorResponse and true is
     * returned. response must not be null.
     */
    public static boolean hasError(Context context, String response) {
        if (response.contains("errors")) {
            _constants.errorResponse(context, response);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blocking form of post that runs on the calling thread, so Android throws
     * NetworkOnMainThreadException if it is called from the main thread. Any status is returned
     * as-is, and the caller must close the Response; nothing is logged except errors while adding
     * parameters.
     */
    public static Response postSyn(String url, HashMap<String, String> hashMap) throws IOException {
        HttpUrl.Builder httpBuilder;
        if (!url.contains("http://") && !url.contains("https://")) {
            url = getBaseUrl() + url;
        }

        httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (hashMap != null) {
            try {
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        if (hashMap.get(key) != null) {
                            formBuilder.add(key, hashMap.get(key));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
                e.printStackTrace();
            }
        }
        FormBody body = formBuilder.build();
        url = httpBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();


        return SpeedgoApplication.getInstance().okHttpClient.newCall(request).execute();
    }


    /**
     * Blocking GET with the same URL and query rules as get; the raw Response goes back to the
     * caller to check and close, with no main-thread posting and no toast.
     */
    public static Response getSyn(String url, HashMap<String, String> hashMap) throws IOException {
        // Create URL builder
        if (!url.contains("http://") && !url.contains("https://")) {
            url = getBaseUrl() + url;
        }

        HttpUrl.Builder httpBuilder;
        httpBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();
        // Add query parameters if hashMap is not null
        if (hashMap != null) {
            try {
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        httpBuilder.addQueryParameter(key, hashMap.get(key));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
                e.printStackTrace();
            }
        }
        // Build the URL
        url = httpBuilder.build().toString();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();

        return SpeedgoApplication.getInstance().okHttpClient.newCall(request).execute();
    }


    /**
     * Callback pair used by go; both methods run on the main thread, and json may be null while
     * body holds the raw text.
     */
    public interface OnHttpListener {
        void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException;

        void onFailure(Call call, IOException e);
    }

    /**
     * The two halves of OnHttpListener as separate interfaces; go accepts only the combined form.
     */
    public interface OnResponseListener {
        void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException;
    }
    public interface OnFailureListener {

        void onFailure(Call call, IOException e);
    }


}
