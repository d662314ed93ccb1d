/*
 * Splits one resum-product job item into per-market work. handleJobItem reads pnr_type and pnr_id
 * from the item's data_json and fetches getConfig. For each market switched on there, it inserts a
 * JobItemExecuteModel and builds a one-time request for the resum-product ExecuteWorker. Each
 * inserted row holds a data_json copy with the market code and store ids, plus zeroed success and
 * fail counters that ExecuteWorker later reads and updates. The job item is then rewritten with
 * the request count and the enabled market codes, and EndWorker is named as the end worker class.
 */
package com.meldanor.speedgo.base.worker.order.resumProduct;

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
 * 订单模块 - 补充订单 - 开始工作
 */
public class StartWorker extends com.meldanor.speedgo.base.worker.base.StartWorker {
    // region constructor

    public StartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // endregion constructor

    // region implement of BaseWorker

    @Override
    protected List<OneTimeWorkRequest> handleJobItem(@NonNull JobModel jobModel, @NonNull JobItemModel jobItemModel) {
        List<OneTimeWorkRequest> oneTimeWorkRequestList = new ArrayList<>();
        // 获取参数data_json
        String dataJson = jobItemModel.data_json;
        try {
            // An empty data_json is turned into an exception so it takes the same path as other
            // failures: it is logged, an empty request list is returned and the job item is left
            // unchanged.
            if (TextUtils.isEmpty(dataJson)) {
                throw new Exception("data_json is empty");
            } else {
                // 对所有市场进行遍历

                JSONObject dataJsonObject = new JSONObject(dataJson);
                // getString throws when pnr_type or pnr_id is missing, so such an item produces no
                // requests.
                String pnr_type = dataJsonObject.getString("pnr_type");
                String pnr_id = dataJsonObject.getString("pnr_id");

                HashMap<String, String> args = new HashMap<>();
                args.put("appPnrType", pnr_type);
                args.put("appPnrId", pnr_id);
                String response = getSyn("https://api.example/api/v1/getConfig", args).body().string();
                JSONObject jsonObject = new JSONObject(response);

                // FOR在遍历所有市场,看看哪些市场开启,

                List<MarketBean> marketList = SpeedgoApplication.getMarketList();
                List<String> market_code_list = new ArrayList<>();
                for (MarketBean marketBean : marketList) {
                    String code = marketBean.code;
                    // The config keeps one flag per market under the market code followed by
                    // Switch. optString gives an empty string for an absent key, so only an
                    // explicit "1" enables a market.
                    String marketSwitch = jsonObject.optString(code + "Switch");


                    if (marketSwitch.equals("1")) {
                        market_code_list.add(code);
                        // region（1）创建一个JobItemExecuteModel到数据库
                        JobItemExecuteModel jobItemExecuteModel = new JobItemExecuteModel();
                        jobItemExecuteModel.job_id = jobItemModel.job_id;
                        jobItemExecuteModel.item_id = jobItemModel.id;
                        jobItemExecuteModel.create_time = System.currentTimeMillis();

                        // 在data_json上添加参数
                        dataJsonObject.put("market_code", code);
                        try {
                            // sstore comes from ss.ssIDChk in the config; if ss is absent or not
                            // an object, getJSONObject throws and "0" is stored instead. estore
                            // follows the same rule with es.esIDChk.
                            JSONObject ssObject = jsonObject.getJSONObject("ss");
                            dataJsonObject.put("sstore", ssObject.optString("ssIDChk"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataJsonObject.put("sstore", "0");
                        }
                        try {
                            JSONObject esObject = jsonObject.getJSONObject("es");
                            dataJsonObject.put("estore", esObject.optString("esIDChk"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataJsonObject.put("estore", "0");
                        }

                        // dataJsonObject is shared across markets and overwritten on each pass.
                        // toString takes this row's copy now, before the next market changes
                        // market_code, sstore and estore.
                        jobItemExecuteModel.data_json = dataJsonObject.toString();

                        // 增加data
                        JSONObject data_json = new JSONObject();
                        // Counters start at zero and ExecuteWorker's pager increments one of them
                        // for each item it processes.
                        data_json.put("success_count", 0);
                        data_json.put("fail_count", 0);
                        jobItemExecuteModel.data = data_json.toString();

                        long result;
                        synchronized (SpeedgoApplication.DATABASE_LOCK) {
                            result = getJobItemExecuteDao().insert(jobItemExecuteModel);
                        }
                        // insert returns the new row id. A value of 0 or less skips this market,
                        // so no request is built for it.
                        if (result <= 0) {
                            continue;
                        }
                        // endregion（1）创建一个JobItemExecuteModel到数据库


                        // region（2）创建一个Worker
                        // 创建一个Data.Builder
                        Data inputData = new Data.Builder()
                                .putLong("execute_id", result)
                                .build();


                        // 创建一个OneTimeWorkRequest
                        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(com.meldanor.speedgo.base.worker.order.resumProduct.ExecuteWorker.class)
                                .setInputData(inputData)
                                .addTag(getJobModel().name)
                                .build();

                        oneTimeWorkRequestList.add(request);
                        // endregion（2）创建一个Worker
                    }
                }
                // 在更新跟子任务的JobItemModel的总数量
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    jobItemModel.update_time = System.currentTimeMillis();
                    // execute_total counts only the requests actually built, so markets whose
                    // insert was skipped are left out.
                    jobItemModel.execute_total = oneTimeWorkRequestList.size();
                    JSONArray jsonArray = new JSONArray(market_code_list);
                    // The item's data_json is rewritten from the same shared object. Besides
                    // market_code_list, it keeps the last enabled market's market_code, sstore and
                    // estore.
                    dataJsonObject.put("market_code_list", jsonArray);
                    jobItemModel.data_json = dataJsonObject.toString();
                    getJobItemDao().update(jobItemModel);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(getTag(), "handleJobItem: " + e.getMessage());
        }
        // If an exception is thrown midway, the requests built so far are still returned. Their
        // rows stay inserted, but the job item's total is not updated.
        return oneTimeWorkRequestList;
    }

    @Override
    public Class<? extends ListenableWorker> getEndWorkerClass() {
        return EndWorker.class;
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Resum_Product_Job_Finish";
    }

    @Override
    public String getJobItemAddActionName() {
        return "Action_Worker_Resum_Product_Item_Add";
    }

    // endregion implement of BaseWorker
}
