/*
 * Prices every product of one market for one pnr_type/pnr_id pair, using the JSON stored on the
 * execute row that StartWorker inserted. execute first sends a one-row probe request to learn the
 * product total. pager then fetches pages of 10 from the last page down to page 1 and posts each
 * listed item to the send endpoint through sendProduct. After each item it adds one to the stored
 * success or fail count and broadcasts an item update. executeResult broadcasts the final outcome
 * and hands the row ids to the next worker.
 */
package com.meldanor.speedgo.base.worker.order.priceProduct;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExecuteWorker extends com.meldanor.speedgo.base.worker.base.ExecuteWorker {


    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ExecuteResult execute(JobModel job, JobItemModel jobItem, JobItemExecuteModel jobItemExecute) {
        String data_json = jobItemExecute.data_json;
        if (TextUtils.isEmpty(data_json)) {
            return new ExecuteResult(ResultType.FAIL, "data_json is empty");
        }
        try {
            JSONObject data_json_jsonObject = new JSONObject(data_json);
            String pnr_type = data_json_jsonObject.optString("pnr_type");
            String pnr_id = data_json_jsonObject.optString("pnr_id");
            String market_code = data_json_jsonObject.optString("market_code");
            String sstore = data_json_jsonObject.optString("sstore");
            String estore = data_json_jsonObject.optString("estore");
            HashMap<String, String> params = new HashMap<>();
            params.put("market", market_code);
            // Page 1 with size 1 is only a probe to read the total; the real walk uses size 10.
            params.put("pg", "1");
            params.put("sz", "1");
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);
            final String responseText = getSyn("https://api.shop.example/api/v1/getMainPrice", params).body().string();
            // This is a plain substring test, so any body containing that text goes down the error
            // path. If the "errors" value is not an object, getJSONObject throws and the catch
            // returns FAIL.
            if (responseText.contains("errors")) {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONObject errorsObject = jsonObject.getJSONObject("errors");
                String errorText = errorsObject.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + errorText);
                return new ExecuteResult(ResultType.FAIL, "execute fail");
            }
            JSONObject jsonObject = new JSONObject(responseText);
            // optString gives "" for a missing total, which parseInt rejects, so a reply without a
            // total ends as FAIL.
            int total = Integer.parseInt(jsonObject.optString("total"));
            if (total == 0) {
                return new ExecuteResult(ResultType.SUCCESS, "ok");
            }
            int size = 10;
            // Example: total 25 gives ceil(2.5) = 3 pages. A negative total gives -1, which pager
            // treats as nothing to do, so execute reports SUCCESS.
            int totalPage = total > 0 ? (int) Math.ceil(total * 1.0d / size) : -1;
            // A failed page walk (an errors answer, or a page that throws) reports FAIL.
            if (!pager(market_code, totalPage, size, pnr_type, pnr_id, sstore, estore)) {
                return new ExecuteResult(ResultType.FAIL, "execute fail");
            }
            return new ExecuteResult(ResultType.SUCCESS, "ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ExecuteResult(ResultType.FAIL, "execute fail");
    }

    // Processes page pg, then recurses down to page 1.
    boolean pager(String market_code, int pg, int sz, String pnr_type, String pnr_id, String sstore, String estore) {
        // Base case of the recursion: page 0, or the -1 sentinel from execute.
        if (pg <= 0) {
            return true;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("market", market_code);
            params.put("pg", pg + "");
            params.put("sz", sz + "");
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);
            final String responseText = getSyn("https://api.shop.example/api/v1/getMainPrice", params).body().string();
            if (responseText.contains("errors")) {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONObject errorsObject = jsonObject.getJSONObject("errors");
                String errorText = errorsObject.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + errorText);
                return false;
            }
            JSONObject jsonObject = new JSONObject(responseText);
            int total = Integer.parseInt(jsonObject.optString("total"));
            // A page with no positive total or a null data array skips the item loop and the
            // recursion, so lower pages are not fetched and the walk returns true.
            if (total > 0 && !jsonObject.isNull("data") && pg > 0) {
                JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
                    String itemNo = dataJSONObject.optString("itemNo");
                    String productId = dataJSONObject.optString("productId");
                    String templateNo = dataJSONObject.optString("templateNo");
                    String f_sstore = dataJSONObject.optString("sstore");
                    String f_estore = dataJSONObject.optString("estore");
                    // Items missing either id are skipped and are counted neither as success nor
                    // as fail.
                    if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(productId)) {
                        continue;
                    }
                    HashMap<String, String> P_params = new HashMap<>();
                    P_params.put("appPnrType", pnr_type);
                    P_params.put("appPnrId", pnr_id);
                    P_params.put("market", market_code);
                    P_params.put("sstore", f_sstore);
                    P_params.put("estore", f_estore);
                    P_params.put("itemNo", itemNo);
                    P_params.put("productId", productId);
                    // The template number goes under a key built from the market code, e.g. market
                    // code "X" gives the key "X_tmpNo".
                    P_params.put(market_code+"_tmpNo", templateNo);
                    P_params.put("mode", "modifyProduct");
                    boolean sendProduct = sendProduct(P_params);
                    // These per-item counters are always 0 or 1. They are deltas added onto the
                    // running totals kept in the execute row's data JSON, which StartWorker seeds
                    // with zeros.
                    int success_count = 0;
                    int fail_count = 0;
                    if(sendProduct){
                        success_count ++;
                    }else{
                        fail_count ++;
                    }
                    // The counts are read, incremented and written back for every item, so a
                    // concurrent writer to the same row outside this sequence could have its
                    // change overwritten. The DAO update is made under the application-wide
                    // database lock.
                    JobItemExecuteModel jobItemExecuteModel = getJobItemExecuteModel();
                    try {
                        JSONObject jsonObject_jobItemExecuteModel = new JSONObject(jobItemExecuteModel.data);
                        int success_count_old = jsonObject_jobItemExecuteModel.optInt("success_count");
                        int fail_count_old = jsonObject_jobItemExecuteModel.optInt("fail_count");
                        jsonObject_jobItemExecuteModel.put("success_count", (success_count_old + success_count));
                        jsonObject_jobItemExecuteModel.put("fail_count", (fail_count_old + fail_count));
                        jobItemExecuteModel.data = jsonObject_jobItemExecuteModel.toString();
                        synchronized (SpeedgoApplication.DATABASE_LOCK) {
                            jobItemExecuteModel.update_time = System.currentTimeMillis();
                            getJobItemExecuteDao().update(jobItemExecuteModel);
                        }
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("job_name", getJobModel().name);
                            bundle.putString("job_id", String.valueOf(jobItemExecuteModel.job_id));
                            bundle.putString("item_id", String.valueOf(jobItemExecuteModel.item_id));
                            bundle.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
                            // The type is always SUCCESS with an empty message here, whatever
                            // sendProduct returned. The outcome of each item is visible only
                            // through the stored counts.
                            bundle.putString("type", ResultType.SUCCESS.toString());
                            bundle.putString("message", "");
                            bundle.putString("pnr_type", pnr_type);
                            bundle.putString("pnr_id", pnr_id);
                            bundle.putString("market", market_code);
                            this.sendLocalBroadcast("Action_Worker_Price_Product_Item_Update", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recursion depth equals the page count, so one stack frame is used per page.
                return pager(market_code, pg - 1, sz, pnr_type, pnr_id, sstore, estore);
            }
        } catch (Exception e) {
            // A page whose request or parsing throws fails the walk.
            e.printStackTrace();
            return false;
        }
        // Reached only when the page was skipped at the check above, which counts as a successful
        // end of the walk.
        return true;
    }

    /**
     * Returns true only when the body has no "errors" text and its ResponseType is exactly
     * "SUCCESS". An exception, an error body or any other ResponseType gives false.
     */
    boolean sendProduct(HashMap<String, String> params) {
        try {
            final String responseText = postSyn("https://api.shop.example/api/v1/sendProduct", params).body().string();
            if (responseText.contains("errors")) {
                JSONObject jsonObject = new JSONObject(responseText);
                JSONObject errorsObject = jsonObject.getJSONObject("errors");
                String errorText = errorsObject.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + errorText);
                return false;
            }
            JSONObject jsonObject = new JSONObject(responseText);
            String ResponseTypeText = jsonObject.optString("ResponseType");
            if (!ResponseTypeText.equals("SUCCESS")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public Result executeResult(ResultType type, String message, JobModel job, JobItemModel jobItem, JobItemExecuteModel jobItemExecute) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("job_name", job.name);
            bundle.putString("job_id", String.valueOf(job.id));
            bundle.putString("item_id", String.valueOf(jobItem.id));
            bundle.putString("execute_id", String.valueOf(jobItemExecute.id));
            bundle.putString("type", type.toString());
            bundle.putString("message", message);
            String data_json = jobItemExecute.data_json;
            if (!TextUtils.isEmpty(data_json)) {
                JSONObject data_json_jsonObject = new JSONObject(data_json);
                String pnr_type = data_json_jsonObject.optString("pnr_type");
                String pnr_id = data_json_jsonObject.optString("pnr_id");
                String market_code = data_json_jsonObject.optString("market_code");
                bundle.putString("pnr_type", pnr_type);
                bundle.putString("pnr_id", pnr_id);
                bundle.putString("market", market_code);
            }
            this.sendLocalBroadcast("Action_Worker_Price_Product_Item_Update", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always success, even when type is FAIL. The failure is carried only by the
        // broadcast, and the output Data passes the job, item and execute ids onward.
        Data result = new Data.Builder()
                .putString("job_name", job.name)
                .putLong("job_id", job.id)
                .putLong("item_id", jobItem.id)
                .putLong("execute_id", jobItemExecute.id)
                .build();
        return Result.success(result);
    }

}
