/*
 * Base class for the job pipeline's background workers, built on the WorkManager Worker. It gives
 * subclasses the DAOs for jobs, items and executions, and holds the job, item and execution being
 * handled along with their ids. It sends app-local broadcasts and makes blocking form POST and GET
 * calls over the shared OkHttp client with a bearer token. Subclasses load the rows in their
 * constructor and read them through the getters during doWork; after onStopped, the DAOs, context
 * and constants are null.
 */
package com.meldanor.speedgo.base.worker.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.base.room.worker.dao.JobDao;
import com.meldanor.speedgo.base.room.worker.dao.JobItemDao;
import com.meldanor.speedgo.base.room.worker.dao.JobItemExecuteDao;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseWorker extends Worker {

    // ログ用...
    private String tag = getClass().getSimpleName();

    // 定数の取得用...
    private Constants _constants = new Constants();

    /**
     * Fetched from the app-wide database when the worker object is created, so appDatabase must be
     * set before any worker is constructed.
     */
    private JobDao jobDao = SpeedgoApplication.appDatabase.jobDao();
    private JobItemDao jobItemDao = SpeedgoApplication.appDatabase.jobItemDao();
    private JobItemExecuteDao jobItemExecuteDao = SpeedgoApplication.appDatabase.jobItemExecuteDao();

    /**
     * This class only declares these fields; subclasses fill them, as EndWorker does with item_id
     * from its input data.
     */
    long job_id;
    long item_id;
    long execute_id;

    JobModel jobModel;
    JobItemModel jobItemModel;
    JobItemExecuteModel jobItemExecuteModel;

    private Context context;

    public BaseWorker(
            Context extensionsContext,
            WorkerParameters parameters) {
        super(extensionsContext, parameters);
        this.context = extensionsContext;
    }

    public Context getCurrContext() {
        return this.context;
    }

    public Constants getAppConstants() {
        return _constants;
    }

    public JobDao getJobDao() {
        return jobDao;
    }

    public JobItemDao getJobItemDao() {
        return jobItemDao;
    }

    public JobItemExecuteDao getJobItemExecuteDao() {
        return jobItemExecuteDao;
    }

    /**
     * Clears the references once the worker is stopped. Any later call that needs a DAO, the
     * context or the token then throws NullPointerException.
     */
    @Override
    public void onStopped() {
        // Cleanup because you are being stopped.
        super.onStopped();
        jobDao = null;
        jobItemDao = null;
        jobItemExecuteDao = null;
        context = null;
        _constants = null;
    }

    /**
     * Sends an intent with one fixed action to receivers in this process only, and puts the real
     * action name in the action extra so a single receiver can switch on it. The bundle's extras
     * are merged afterwards, so a bundle key named action would replace that extra.
     */
    public void sendLocalBroadcast(String _action, Bundle bundle) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("com.meldanor.speedgo.LOCAL_BROADCAST");

        sendIntent.putExtra("action", _action);

        sendIntent.putExtras(bundle);

        LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
    }

    public String getTag() {
        return this.tag;
    }

    public String getBaseUrl() {
        return "https://api.example/api/v5/";
    }

    public Response postSyn(String _url, HashMap<String, String> _params) throws IOException {

        String _postUrl = !_url.contains("http://") && !_url.contains("https://") ? this.getBaseUrl() + _url : _url;
        HttpUrl.Builder __esUrlBuilder = HttpUrl.parse(_postUrl).newBuilder();
        FormBody.Builder esFormBodyBuilder = new FormBody.Builder();

        try {
            if (_params != null) {
                if (_params.size() > 0) {
                    for (String key : _params.keySet()) {
                        if (_params.get(key) != null) {
                            esFormBodyBuilder.add(key, _params.get(key));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            e.printStackTrace();
        }

        FormBody esRequestBody = esFormBodyBuilder.build();
        String esUrl = __esUrlBuilder.build().toString();

        Request esRequest = new Request.Builder()
                .url(esUrl)
                .post(esRequestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();

        return SpeedgoApplication.getInstance().okHttpClient.newCall(esRequest).execute();
    }

    /**
     * Uses the same url rule as postSyn, but the params go into the query string, and a null value
     * is added as a name with no value.
     */
    public Response getSyn(String _url, HashMap<String, String> _params) throws IOException {
        String _postUrl = !_url.contains("http://") && !_url.contains("https://") ? this.getBaseUrl() + _url : _url;
        HttpUrl.Builder __esUrlBuilder = HttpUrl.parse(_postUrl).newBuilder();

        try {
            if (_params != null) {
                if (_params.size() > 0) {
                    for (String key : _params.keySet()) {
                        __esUrlBuilder.addQueryParameter(key, _params.get(key));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            e.printStackTrace();
        }

        String esUrl = __esUrlBuilder.build().toString();
        Request esRequest = new Request.Builder()
                .url(esUrl)
                .addHeader("Content-Type", "application/json")
                .addHeader("os", "android")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(context))
                .build();

        return SpeedgoApplication.getInstance().okHttpClient.newCall(esRequest).execute();
    }

    public JobModel getJobModel() {
        return jobModel;
    }

    public void setJobModel(JobModel jobModel) {
        this.jobModel = jobModel;
    }

    public JobItemModel getJobItemModel() {
        return jobItemModel;
    }

    public void setJobItemModel(JobItemModel jobItemModel) {
        this.jobItemModel = jobItemModel;
    }

    public JobItemExecuteModel getJobItemExecuteModel() {
        return jobItemExecuteModel;
    }

    public void setJobItemExecuteModel(JobItemExecuteModel jobItemExecuteModel) {
        this.jobItemExecuteModel = jobItemExecuteModel;
    }
}
