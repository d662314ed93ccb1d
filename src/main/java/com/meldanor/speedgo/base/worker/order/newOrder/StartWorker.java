/*
 * Expands a new-order job item into one execution per enabled market. It fetches a config for the
 * item's pnr type and id. For every market from SpeedgoApplication.getMarketList whose Switch
 * field is "1", it inserts an execution row holding the item's data plus market_code, sstore and
 * estore, and builds an ExecuteWorker request for that row. The item is then saved with
 * execute_total and the enabled market codes. On failure the error is logged and the requests
 * built so far are returned; an empty list makes the base class close the item.
 */
package com.meldanor.speedgo.base.worker.order.newOrder;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class StartWorker extends com.meldanor.speedgo.base.worker.base.StartWorker {

    public StartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    protected List<OneTimeWorkRequest> handleJobItem(JobModel jobModel, JobItemModel jobItemModel) {
        List<OneTimeWorkRequest> list = new ArrayList<>();

        String data_json = jobItemModel.data_json;
        try {
            // getString throws when pnr_type or pnr_id is missing, so such an item produces no
            // requests.
            if (TextUtils.isEmpty(data_json)) {
                throw new Exception("data_json is empty");
            }
            JSONObject jsonObject = new JSONObject(data_json);
            String pnrType = jsonObject.getString("pnr_type");
            String pnrId = jsonObject.getString("pnr_id");

            HashMap<String, String> map = new HashMap<>();
            map.put("appPnrType", pnrType);
            map.put("appPnrId", pnrId);
            String requestUrl = "https://api.example/api/v1/getConfig";
            String appConfig = getSyn(requestUrl, map).body().string();

            JSONObject jsonObject1 = new JSONObject(appConfig);

            List<MarketBean> marketList = SpeedgoApplication.getMarketList();
            List<String> listMarketCode = new ArrayList<>();
            for (MarketBean marketBean : marketList) {
                String market_code = marketBean.code;
                // A market with code C is on only when the config's field C + "Switch" equals "1".
                // An absent field gives "", which counts as off.
                String code_switch = jsonObject1.optString(market_code + "Switch");
                if (code_switch.equals("1")) {
                    listMarketCode.add(market_code);

                    JobItemExecuteModel jobItemExecuteModel = new JobItemExecuteModel();
                    jobItemExecuteModel.job_id = jobItemModel.job_id;
                    jobItemExecuteModel.item_id = jobItemModel.id;
                    jobItemExecuteModel.create_time = System.currentTimeMillis();

                    // The same JSONObject is reused for every market. Each pass overwrites
                    // market_code, sstore and estore before serialising, so every execution row
                    // gets its own values.
                    jsonObject.put("market_code", market_code);
                    try {
                        // A missing "ss" object makes getJSONObject throw and stores "0". An "ss"
                        // without ssIDChk stores "".
                        JSONObject ss = jsonObject1.getJSONObject("ss");
                        String ssIDChk = ss.optString("ssIDChk");
                        jsonObject.put("sstore", ssIDChk);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonObject.put("sstore", "0");
                    }
                    try {
                        JSONObject es = jsonObject1.getJSONObject("es");
                        String esIDChk = es.optString("esIDChk");
                        jsonObject.put("estore", esIDChk);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsonObject.put("estore", "0");
                    }


                    jobItemExecuteModel.data_json = jsonObject.toString();
                    long execute_id;
                    synchronized (SpeedgoApplication.DATABASE_LOCK) {
                        execute_id = getJobItemExecuteDao().insert(jobItemExecuteModel);
                    }
                    // Only a positive inserted id gets a request, so a row with a failed insert is
                    // counted in neither list nor execute_total.
                    if (execute_id > 0) {
                        list.add(new OneTimeWorkRequest.Builder(ExecuteWorker.class)
                                .setInputData(new Data.Builder()
                                        .putLong("execute_id", execute_id)
                                        .build())
                                .addTag(getJobModel().name)
                                .build());
                    }
                }
            }

            // execute_total must equal the number of requests, because handlerResult finishes the
            // item when success plus fail reaches it. Example: 3 enabled markets with one failed
            // insert give execute_total 2, while market_code_list still lists 3 codes.
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                jobItemModel.update_time = System.currentTimeMillis();
                jobItemModel.execute_total = list.size();
                jsonObject.put("market_code_list", new JSONArray(listMarketCode));
                // The saved item data still holds the market_code, sstore and estore of the last
                // enabled market, next to market_code_list.
                jobItemModel.data_json = jsonObject.toString();
                getJobItemDao().update(jobItemModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(getTag(), "handleJobItem: " + e.getMessage());
        }
        return list;
    }

    @Override
    public Class<? extends ListenableWorker> getEndWorkerClass() {
        return EndWorker.class;
    }

    @Override
    public String getJobItemAddActionName() {
        return "Action_Worker_Order_New_Item_Add";
    }

    @Override
    public String getJobFinishActionName() {
        // Uses the same job-finish action string as this flow's EndWorker, so both senders reach
        // the same receivers.
        return "Action_Worker_Order_New_Job_Finish";
    }
}
