/*
 * Base for the send workers. It gives each subclass the three send DAOs from the app database, a
 * way to post local broadcasts, and blocking HTTP GET and POST helpers that add os and
 * bearer-token headers. Subclasses load their rows through the DAOs in doWork, call postSyn or
 * getSyn, and report progress with sendLocalBroadcast. onStopped clears the context, constants and
 * DAOs, so these helpers are usable only before the worker is stopped.
 */
package com.meldanor.speedgo.base.worker.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.dao.SendItemDao;
import com.meldanor.speedgo.base.room.send.dao.SendJobDao;
import com.meldanor.speedgo.base.room.send.dao.SendRequestDao;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SendBaseWorker extends Worker {
    /**
     * Holds the runtime subclass name, e.g. "SendRequestWorker", and is used as the log tag.
     */
    protected String tag = getClass().getSimpleName();

    protected Constants _constants = new Constants();

    protected Context context;
    protected SendJobDao sendJobDao;
    protected SendItemDao sendItemDao;
    protected SendRequestDao sendRequestDao;

    public SendBaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.sendJobDao = SpeedgoApplication.appDatabase.sendJobDao();
        this.sendItemDao = SpeedgoApplication.appDatabase.sendItemDao();
        this.sendRequestDao = SpeedgoApplication.appDatabase.sendRequestDao();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // After this the fields are null, which is why the subclasses check isStopped() before
        // touching them.
        this.context = null;
        this._constants = null;
        this.sendJobDao = null;
        this.sendItemDao = null;
        this.sendRequestDao = null;
    }

    /**
     * Every event goes out under one fixed intent action. The event name travels in the "action"
     * extra, and the bundle's entries are copied in as further extras.
     */
    public void sendLocalBroadcast(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        intent.putExtra("action", action);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    public String getBaseUrl() {
        // Throws NullPointerException once onStopped has cleared _constants; otherwise the base
        // URL is fixed.
        Objects.requireNonNull(_constants);
        return "https://jobs.shop.example/api/v5/";
    }

    public Response postSyn(String action, HashMap<String, String> parmas) throws IOException {
        String url;
        // An action containing a scheme anywhere is taken as a full URL. Otherwise it is appended
        // to the base URL, e.g. "sendProduct" becomes the base URL followed by "sendProduct".
        if (action.contains("http://") || action.contains("https://")) {
            url = action;
        } else {
            url = getBaseUrl() + action;
        }
        // HttpUrl.parse returns null for a URL it cannot parse, so an invalid URL fails here with
        // NullPointerException.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (parmas != null) {
            try {
                if (parmas.size() > 0) {
                    for (String key : parmas.keySet()) {
                        // A key with a null value is left out; the other keys are still sent.
                        if (parmas.get(key) != null) {
                            formBuilder.add(key, parmas.get(key));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
                e.printStackTrace();
            }
        }

        // Parameters travel in the form-encoded body, not the query string; the URL is rebuilt
        // unchanged.
        FormBody formBody = formBuilder.build();
        url = httpBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();
        // The call is synchronous and blocks the worker thread; network failures reach the caller
        // as IOException.
        return SpeedgoApplication.getInstance().okHttpClient.newCall(request).execute();
    }

    public Response getSyn(String action, HashMap<String, String> params) throws IOException {
        String url;
        if (action.contains("http://") || action.contains("https://")) {
            url = action;
        } else {
            url = getBaseUrl() + action;
        }
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            try {
                if (params.size() > 0) {
                    for (String key : params.keySet()) {
                        // Unlike postSyn, null values are not filtered; OkHttp adds such a key to
                        // the query without a value.
                        httpBuilder.addQueryParameter(key, params.get(key));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
                e.printStackTrace();
            }
        }
        url = httpBuilder.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();
        return SpeedgoApplication.getInstance().okHttpClient.newCall(request).execute();
    }
}
