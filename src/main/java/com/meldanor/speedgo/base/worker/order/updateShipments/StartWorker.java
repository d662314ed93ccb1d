/*
 * Expands one update-shipments job item into per-market execute items. handleJobItem reads
 * pnr_type and pnr_id from the item's data_json and fetches the shop config with them. For each
 * market from SpeedgoApplication.getMarketList() whose switch is on, it inserts a
 * JobItemExecuteModel and builds an ExecuteWorker request that carries only the new execute_id. It
 * then writes execute_total and the list of switched-on market codes back to the job item. The
 * other overrides give the base the item-add and job-finish action names and EndWorker as the end
 * worker.
 */
package com.meldanor.speedgo.base.worker.order.updateShipments;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartWorker extends com.meldanor.speedgo.base.worker.base.StartWorker {

    public StartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    protected List<OneTimeWorkRequest> handleJobItem(JobModel jobModel, JobItemModel jobItemModel) {
        // Any exception below is logged and the requests built so far are returned, and the item
        // update at the end is then skipped. This covers a missing pnr_type or pnr_id, where
        // getString throws, and a non-JSON config reply.
        List<OneTimeWorkRequest> executeRequestList = new ArrayList<>();
        String data_json = jobItemModel.data_json;
        try {
            if (TextUtils.isEmpty(data_json)) {
                throw new Exception("data_json is empty");
            }
            JSONObject itemJsonObject = new JSONObject(data_json);
            String pnr_type = itemJsonObject.getString("pnr_type");
            String pnr_id = itemJsonObject.getString("pnr_id");

            HashMap<String, String> parmas = new HashMap<String, String>();
            parmas.put("appPnrType", pnr_type);
            parmas.put("appPnrId", pnr_id);
            Objects.requireNonNull(getAppConstants());
            Response response = getSyn("https://api.shop.example/api/v1/getConfig", parmas);
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);

            List<MarketBean> marketConst = SpeedgoApplication.getMarketList();
            List<String> marketCodeListArray = new ArrayList<String>();
            // one execute item for each market whose "<code>Switch" is "1" in the config
            for (MarketBean marketBean : marketConst) {
                String marketCode = marketBean.code;
                String marketCodeAndSw = marketCode + "Switch";
                // Example: market "ss" is selected only for "ssSwitch":"1"; a missing key gives an
                // empty string and the market is skipped.
                if (!jsonObject.optString(marketCodeAndSw).equals("1")) {
                    continue;
                }
                marketCodeListArray.add(marketCode);
                JobItemExecuteModel model = new JobItemExecuteModel();
                model.job_id = jobItemModel.job_id;
                model.item_id = jobItemModel.id;
                model.create_time = System.currentTimeMillis();
                // itemJsonObject is reused across iterations, so market_code, sstore and estore
                // are overwritten for each market. Each execute model keeps its own snapshot
                // through toString below, while the job item ends up holding the last market's
                // values.
                itemJsonObject.put("market_code", marketCode);
                try {
                    // The store values come from the config's "ss" and "es" objects for every
                    // selected market. If either object is missing, getJSONObject throws and that
                    // store falls back to "0".
                    JSONObject ssObject = jsonObject.getJSONObject("ss");
                    String ssIDChk = ssObject.optString("ssIDChk");
                    itemJsonObject.put("sstore", ssIDChk);
                }catch (Exception e){
                    e.printStackTrace();
                    itemJsonObject.put("sstore", "0");
                }

                try {
                    JSONObject esObject = jsonObject.getJSONObject("es");
                    String esIDChk = esObject.optString("esIDChk");
                    itemJsonObject.put("estore", esIDChk);
                }catch (Exception e){
                    e.printStackTrace();
                    itemJsonObject.put("estore", "0");
                }
                model.data_json = itemJsonObject.toString();

                long executeId;
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    // Inserts use the app-wide DATABASE_LOCK, the same lock as the item update
                    // below.
                    executeId = getJobItemExecuteDao().insert(model);
                }
                // An insert id of 0 or less gets no request and is not counted in execute_total,
                // yet its code was already added to market_code_list above.
                if (executeId <= 0) {
                    continue;
                }
                executeRequestList.add(new OneTimeWorkRequest.Builder(ExecuteWorker.class)
                        .setInputData(new Data.Builder().putLong("execute_id", executeId).build())
                        .addTag(getJobModel().name)
                        .build());
            }

            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                jobItemModel.update_time = System.currentTimeMillis();
                // Counts only requests actually queued, e.g. two switched-on markets with one
                // failed insert give 1.
                jobItemModel.execute_total = executeRequestList.size();
                itemJsonObject.put("market_code_list", new JSONArray(marketCodeListArray));
                jobItemModel.data_json = itemJsonObject.toString();

                getJobItemDao().update(jobItemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(getTag(), "handleJobItem: " + e.getMessage());
        }
        return executeRequestList;
    }

    @Override
    public String getJobItemAddActionName() {
        return "Action_Worker_Update_Shipments_Item_Add";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Update_Shipments_Job_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getEndWorkerClass() {
        return EndWorker.class;
    }

}
