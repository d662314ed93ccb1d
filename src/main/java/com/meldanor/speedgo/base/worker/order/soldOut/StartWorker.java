/*
 * Splits one sold-out job item into one execution per enabled market. handleJobItem reads the
 * business ID type and ID from the item's data_json and loads the remote configuration. For each
 * application market whose switch is on, it inserts an execution row and builds an ExecuteWorker
 * request carrying that row's id, tagged with the job name. The item row is then updated with the
 * request count and the list of enabled markets, with every database write under the shared lock,
 * and getEndWorkerClass names EndWorker.
 */
package com.meldanor.speedgo.base.worker.order.soldOut;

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

/**
 * 正常工单 - 品切 开始Worker
 * 处理 item
 */
public class StartWorker extends com.meldanor.speedgo.base.worker.base.StartWorker {

    public StartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public String getJobItemAddActionName() {
        return "Action_Worker_Sold_Out_Item_Add";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Sold_Out_Job_Finish";
    }

    /**
     * getString throws when pnr_type or pnr_id is missing, so no request is built in that case.
     * After any exception, the requests built so far are still returned, but the item row is not
     * updated.
     */
    @Override
    protected List<OneTimeWorkRequest> handleJobItem(JobModel jobModel, JobItemModel jobItemModel) {
        List<OneTimeWorkRequest> requests = new ArrayList<>();
        String data_json = jobItemModel.data_json;
        try {
            if (TextUtils.isEmpty(data_json)) throw new Exception("data_json is empty");
            JSONObject data = new JSONObject(data_json);
            String pnr_type = data.getString("pnr_type");//业务ID类型
            String pnr_id = data.getString("pnr_id");//业务ID

            HashMap<String, String> params = new HashMap<>();
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);

            String response = getSyn("https://api.market.example/api/v1/getConfig", params).body().string();

            JSONObject resJson = new JSONObject(response);

            List<MarketBean> marketList = SpeedgoApplication.getMarketList();
            List<String> market_code_list = new ArrayList<>();
            for (MarketBean market : marketList) {
                String market_code = market.code;
                // A market is enabled only when the config holds the value 1 under its code
                // followed by Switch; a market coded abc, for example, is read from abcSwitch.
                boolean switch_flag = resJson.optString(market_code + "Switch").equals("1");
                if (!switch_flag) continue;//跳过未开通市场
                market_code_list.add(market_code);
                JobItemExecuteModel executeModel = new JobItemExecuteModel();
                executeModel.job_id = jobItemModel.job_id;
                executeModel.item_id = jobItemModel.id;
                executeModel.create_time = System.currentTimeMillis();

                // The same data object is changed for each market and serialised once per row, so
                // each execution row gets its own market_code, sstore and estore.
                data.put("market_code", market_code);

                try {
                    // If the ss or es object is missing from the config, the store value falls
                    // back to 0.
                    data.put("sstore", resJson.getJSONObject("ss").optString("ssIDChk"));
                } catch (Exception e) {
                    e.printStackTrace();
                    data.put("sstore", "0");
                }

                try {
                    data.put("estore", resJson.getJSONObject("es").optString("esIDChk"));
                } catch (Exception e) {
                    e.printStackTrace();
                    data.put("estore", "0");
                }

                executeModel.data_json = data.toString();
                JSONObject data_stat = new JSONObject();
                // The counters start at zero here, and ExecuteWorker increments one of them per
                // product.
                data_stat.put("success_count", 0);
                data_stat.put("fail_count", 0);
                executeModel.data = data_stat.toString();
                long execute_id;
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    execute_id = getJobItemExecuteDao().insert(executeModel);
                }
                // A failed insert skips the request, but the market stays in market_code_list.
                if (execute_id <= 0) continue;
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ExecuteWorker.class)
                        .setInputData(new Data.Builder().putLong("execute_id", execute_id).build())
                        .addTag(getJobModel().name)
                        .build();
                requests.add(request);
            }
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                jobItemModel.update_time = System.currentTimeMillis();
                // execute_total counts the requests created, which can be fewer than the enabled
                // markets. The saved data_json also keeps the last market's market_code, sstore
                // and estore.
                jobItemModel.execute_total = requests.size();
                data.put("market_code_list", new JSONArray(market_code_list));
                jobItemModel.data_json = data.toString();
                getJobItemDao().update(jobItemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(getTag(), "handleJobItem: " + e.getMessage());
        }
        return requests;
    }

    @Override
    public Class<? extends ListenableWorker> getEndWorkerClass() {
        return EndWorker.class;
    }
}
