/*
 * Splits one price-product job item into one ExecuteWorker request per market. It reads the pnr
 * pair from the item's data_json and fetches the config for that pair. Each market in the
 * application's market list whose "<code>Switch" value is "1" gets an execute row. That row holds
 * the market code, store ids and zeroed counters, and its insert id is passed as the request's
 * input. Afterwards the item is updated with the request count and the list of enabled markets.
 * EndWorker is named as the end worker.
 */
package com.meldanor.speedgo.base.worker.order.priceProduct;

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
    protected List<OneTimeWorkRequest> handleJobItem(JobModel job, JobItemModel jobItem) {
        List<OneTimeWorkRequest> requests = new ArrayList<>();
        String data_json = jobItem.data_json;
        try {
            if (TextUtils.isEmpty(data_json)) {
                throw new Exception("data_json is empty");
            }
            JSONObject data_json_jsonObject = new JSONObject(data_json);
            String pnr_type = data_json_jsonObject.getString("pnr_type");
            String pnr_id = data_json_jsonObject.getString("pnr_id");
            HashMap<String, String> params = new HashMap<>();
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);
            final String responseText = getSyn("https://api.shop.example/api/v1/getConfig", params).body().string();
            JSONObject jsonObject = new JSONObject(responseText);
            List<MarketBean> marketList = SpeedgoApplication.getMarketList();
            List<String> market_code_list = new ArrayList<>();
            for (MarketBean b : marketList) {
                String market_code = b.code;
                // Example: a market with code "X" is enabled only when the config has "XSwitch"
                // equal to the string "1". A missing key gives "", which skips the market.
                String switchKey = market_code + "Switch";
                String switchValue = jsonObject.optString(switchKey);
                if (!switchValue.equals("1")) {
                    continue;
                }
                // The code is recorded before the insert, so a market whose insert fails still
                // appears in market_code_list but gets no request.
                market_code_list.add(market_code);
                JobItemExecuteModel jobItemExecuteModel = new JobItemExecuteModel();
                jobItemExecuteModel.job_id = jobItem.job_id;
                jobItemExecuteModel.item_id = jobItem.id;
                jobItemExecuteModel.create_time = System.currentTimeMillis();
                // data_json_jsonObject is shared across iterations and mutated in place. Each row
                // gets its own snapshot through toString, and the fields written last remain in
                // the object saved back to jobItem.
                data_json_jsonObject.put("market_code", market_code);
                try {
                    // When the config has no "ss" object, getJSONObject throws and sstore falls
                    // back to "0"; the estore block below does the same for "es".
                    JSONObject ss = jsonObject.getJSONObject("ss");
                    String ssIDChk = ss.optString("ssIDChk");
                    data_json_jsonObject.put("sstore", ssIDChk);
                } catch (Exception e) {
                    e.printStackTrace();
                    data_json_jsonObject.put("sstore", "0");
                }
                try {
                    JSONObject es = jsonObject.getJSONObject("es");
                    String esIDChk = es.optString("esIDChk");
                    data_json_jsonObject.put("estore", esIDChk);
                } catch (Exception e) {
                    e.printStackTrace();
                    data_json_jsonObject.put("estore", "0");
                }
                jobItemExecuteModel.data_json = data_json_jsonObject.toString();
                JSONObject data = new JSONObject();
                // Seeds the counters that ExecuteWorker.pager increments per product.
                data.put("success_count", 0);
                data.put("fail_count", 0);
                jobItemExecuteModel.data = data.toString();
                long executeId = 0;
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    executeId = getJobItemExecuteDao().insert(jobItemExecuteModel);
                }
                // A non-positive insert id is taken as a failed insert, and the market is dropped
                // from the requests.
                if (executeId <= 0) {
                    continue;
                }
                // Only the execute id is passed, so ExecuteWorker reads every parameter from the
                // stored row. The tag is the job model's name.
                Data input = new Data.Builder()
                        .putLong("execute_id", executeId)
                        .build();
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ExecuteWorker.class)
                        .setInputData(input)
                        .addTag(getJobModel().name)
                        .build();
                requests.add(workRequest);
            }
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                jobItem.update_time = System.currentTimeMillis();
                // execute_total counts requests actually built, which can be fewer than the
                // entries in market_code_list when inserts fail.
                jobItem.execute_total = requests.size();
                JSONArray market_code_list_new = new JSONArray(market_code_list);
                data_json_jsonObject.put("market_code_list", market_code_list_new);
                jobItem.data_json = data_json_jsonObject.toString();
                getJobItemDao().update(jobItem);
            }
        } catch (Exception e) {
            // If an exception hits partway through the loop, the requests built so far are still
            // returned and their rows stay inserted. The jobItem update above is then skipped.
            e.printStackTrace();
            LogUtils.error(getTag(), "handleJobItem: " + e.getMessage());
        }
        return requests;
    }

    @Override
    public Class<? extends ListenableWorker> getEndWorkerClass() {
        return EndWorker.class;
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Price_Product_Job_Finish";
    }

    @Override
    public String getJobItemAddActionName() {
        return "Action_Worker_Price_Product_Item_Add";
    }
}
