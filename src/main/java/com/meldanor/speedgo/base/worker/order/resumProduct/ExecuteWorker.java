/*
 * Runs one market's share of a resum-product job. execute reads the pnr and market fields saved in
 * the execute record's data_json and asks getMainReinven for the item total. pager then walks the
 * list pages and calls resumProduct for each item. After every item, pager adds to the
 * success_count and fail_count kept in the record's data field, writes the record under
 * DATABASE_LOCK and broadcasts an item update. executeResult finally broadcasts the outcome type
 * and message with the same pnr and market fields.
 */
package com.meldanor.speedgo.base.worker.order.resumProduct;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单模块 - 补充订单 - 执行工作
 */
public class ExecuteWorker extends com.meldanor.speedgo.base.worker.base.ExecuteWorker {

    // region constructor

    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // endregion constructor


    // region implement of BaseWorker

    @Override
    public ExecuteResult execute(@NonNull com.meldanor.speedgo.base.room.worker.JobModel jobModel,
                                 @NonNull com.meldanor.speedgo.base.room.worker.JobItemModel jobItemModel,
                                 @NonNull com.meldanor.speedgo.base.room.worker.JobItemExecuteModel jobItemExecuteModel) {
        // 获取参数data_json
        String dataJson = jobItemExecuteModel.data_json;
        // An empty or null data_json fails at once without any network call, since the pnr and
        // market fields all come from it.
        if (TextUtils.isEmpty(dataJson)) {
            return new ExecuteResult(ResultType.FAIL, "data_json is empty");
        } else {
            try {
                JSONObject dataJsonObject = new JSONObject(dataJson);
                // optString yields an empty string for a missing key, so absent fields are sent as
                // empty query values instead of failing here.
                String pnrType = dataJsonObject.optString("pnr_type");
                String pnrId = dataJsonObject.optString("pnr_id");
                String marketCode = dataJsonObject.optString("market_code");
                String sstore = dataJsonObject.optString("sstore");
                String estore = dataJsonObject.optString("estore");

                // 相关args
                HashMap<String, String> args = new HashMap<>();
                args.put("market", marketCode);
                // This first request asks for page 1 with size 1 only to learn the total; the
                // items themselves are fetched later by pager with size 10.
                args.put("pg", "1");
                args.put("sz", "1");
                args.put("appPnrType", pnrType);
                args.put("appPnrId", pnrId);

                // 开始获取商品列表
                String response = getSyn("https://api.example/api/v1/getMainReinven", args).body().string();
                // Any body containing the text errors takes this branch. If it has no errors
                // object with a message, getJSONObject or getString throws and the outer catch
                // also returns FAIL.
                if (response.contains("errors")) {
                    JSONObject errorsJsonObject = new JSONObject(response);
                    JSONObject errorJsonObject = errorsJsonObject.getJSONObject("errors");
                    String msg = errorJsonObject.getString("message");
                    LogUtils.error(getTag(), "接口返回的 errors => " + msg);
                    return new ExecuteResult(ResultType.FAIL, "execute fail"); // 返回错误
                } else {
                    JSONObject responseObject = new JSONObject(response);
                    // A missing total reads as an empty string, which parseInt rejects with
                    // NumberFormatException, so the catch returns FAIL.
                    int total = Integer.parseInt(responseObject.optString("total"));
                    if (total == 0) {
                        return new ExecuteResult(ResultType.SUCCESS, "ok"); // 返回成功
                    } else {
                        // Pages hold 10 items: a total of 25 gives ceil(2.5) = 3, so pager
                        // requests pages 3, 2 and 1. A negative total gives -1, which pager treats
                        // as nothing left and reports as true.
                        int pg_total = total > 0 ? (int) Math.ceil((double) total / 10) : -1;
                        // The boolean from pager decides the result: a failed page walk reports FAIL.
                        if (!pager(marketCode, pg_total, 10, pnrType, pnrId, sstore, estore)) {
                            return new ExecuteResult(ResultType.FAIL, "execute fail"); // 返回错误
                        }
                        return new ExecuteResult(ResultType.SUCCESS, "ok");
                    }
                }
            } catch (Exception e) {
                // Any exception from the request or from parsing ends here as FAIL.
                e.printStackTrace();
                return new ExecuteResult(ResultType.FAIL, "execute fail"); // 返回错误
            }
        }
    }


    /**
     * Walks pages from pg down to 1 by recursion, one request per page, so the recursion depth
     * equals the page count. It returns false when a page answers with "errors" or its request
     * throws. The sstore and estore parameters are only passed on; each item's own sstore and
     * estore are sent instead.
     */
    boolean pager(String market_code, int pg, int sz, String pnr_type, String pnr_id, String sstore, String estore) {
        // Base case of the recursion; reaching it means every page from the starting number down
        // to 1 was handled.
        if (pg <= 0) {
            return true; // 返回成功
        }
        try {
            HashMap<String, String> reqArgs = new HashMap<String, String>();
            reqArgs.put("market", market_code);
            // Page numbers count down from the highest, so the first call asks for the last page.
            reqArgs.put("pg", pg + "");
            reqArgs.put("sz", sz + "");
            reqArgs.put("appPnrType", pnr_type);
            reqArgs.put("appPnrId", pnr_id);
            String reqResponse = getSyn("https://api.example/api/v1/getMainReinven", reqArgs).body().string();
            if (reqResponse.contains("errors")) {
                JSONObject errorsJsonObject = new JSONObject(reqResponse);
                JSONObject errorJsonObject = errorsJsonObject.getJSONObject("errors");
                String msg = errorJsonObject.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + msg);
                return false;
            } else {
                JSONObject resJsonObject = new JSONObject(reqResponse);
                int total = Integer.parseInt(resJsonObject.optString("total"));
                // A page that reports total 0 or null data returns true at once, so the
                // lower-numbered pages left in the walk are never requested.
                if (total > 0 && !resJsonObject.isNull("data") && pg > 0) {
                    JSONArray data = resJsonObject.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String itemNo = item.optString("itemNo"); // 商品单号
                        String productId = item.optString("productId"); // 返回的商品ID
                        String mSstore = item.optString("sstore"); // 从商品列表中获取
                        String mEstore = item.optString("estore"); // 从商品列表中获取
                        // Items without itemNo or productId are skipped and change neither
                        // counter.
                        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(productId)) {
                            continue;
                        }

                        // 相关args
                        HashMap<String, String> args = new HashMap<>();
                        args.put("appPnrType", pnr_type);
                        args.put("appPnrId", pnr_id);
                        args.put("market", market_code);
                        args.put("sstore", mSstore);
                        args.put("estore", mEstore);
                        args.put("itemNo", itemNo);
                        args.put("productId", productId);
                        boolean itemResult = resumProduct(args);

                        // JobItemExecuteModel
                        JobItemExecuteModel data_jobItemExecuteModel = getJobItemExecuteModel();

                        // 更新状态
                        int itemResult_i = (itemResult ? 1 : 0);
                        try {
                            JSONObject data_json = new JSONObject(data_jobItemExecuteModel.data);
                            // optInt returns 0 when a counter is missing or not a number. Example:
                            // data {success_count:2, fail_count:1} followed by a failed item
                            // becomes {success_count:2, fail_count:2}.
                            int success_count = data_json.optInt("success_count");
                            int fail_count = data_json.optInt("fail_count");
                            data_json.put("success_count", success_count + itemResult_i);
                            data_json.put("fail_count", fail_count + (itemResult ? 0 : 1));
                            data_jobItemExecuteModel.data = data_json.toString();
                            // The write happens under the app-wide DATABASE_LOCK, the same lock
                            // StartWorker holds for its inserts and updates, and update_time is
                            // refreshed inside it.
                            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                data_jobItemExecuteModel.update_time = System.currentTimeMillis();
                                getJobItemExecuteDao().update(data_jobItemExecuteModel);
                            }
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("job_name", getJobModel().name);
                                bundle.putString("job_id", String.valueOf(data_jobItemExecuteModel.job_id));
                                bundle.putString("item_id", String.valueOf(data_jobItemExecuteModel.item_id));
                                bundle.putString("execute_id", String.valueOf(data_jobItemExecuteModel.id));
                                bundle.putString("type", ResultType.SUCCESS.toString());
                                bundle.putString("message", "");
                                bundle.putString("pnr_type", pnr_type);
                                bundle.putString("pnr_id", pnr_id);
                                bundle.putString("market", market_code);
                                // Reports progress on the same action executeResult uses, with the
                                // ids, pnr and market fields, so a listener can match the update
                                // to its job item.
                                sendLocalBroadcast("Action_Worker_Resum_Product_Item_Update", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // A failure while parsing data, updating the row or broadcasting is
                            // only printed. The loop goes on with the next item and the page
                            // result is unaffected.
                            e.printStackTrace();
                        }
                    }
                    // The next page is requested only after every item on this page is processed.
                    // Its result becomes this call's result, so one failing page makes the whole
                    // walk false.
                    return pager(market_code, pg - 1, sz, pnr_type, pnr_id, sstore, estore);
                }
                return true;
            }

        } catch (Exception e) {
            // Network or parse exceptions count as failure for the page walk.
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns true only when ResponseType is "SUCCESS", and false for "errors" or any other type.
     * An exception falls through to false.
     */
    boolean resumProduct(HashMap<String, String> args) {
        try {
            // This is a POST carrying the pnr, market, store, itemNo and productId fields that
            // pager built for one item.
            String response = postSyn("https://api.example/api/v1/resumProduct", args).body().string();
            if (response.contains("errors")) {
                JSONObject errorsJsonObject = new JSONObject(response);
                JSONObject errorJsonObject = errorsJsonObject.getJSONObject("errors");
                String msg = errorJsonObject.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + msg);
                return false;
            } else {
                JSONObject resJsonObject = new JSONObject(response);
                String resJsonObjectResponseType = resJsonObject.optString("ResponseType");
                // The comparison is exact and case-sensitive. A missing ResponseType reads as an
                // empty string and so counts as a failure.
                if (resJsonObjectResponseType.equals("SUCCESS")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed request is counted as a failure.
        return false;
    }


    @Override
    public Result executeResult(@NonNull ResultType type, String message, @NonNull com.meldanor.speedgo.base.room.worker.JobModel jobModel,
                                @NonNull com.meldanor.speedgo.base.room.worker.JobItemModel jobItemModel,
                                @NonNull com.meldanor.speedgo.base.room.worker.JobItemExecuteModel jobItemExecuteModel) {
        // Building and sending the bundle are wrapped in try, so a malformed data_json or a failed
        // broadcast does not stop the result from being returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("job_name", jobModel.name);
            bundle.putString("job_id", String.valueOf(jobModel.id));
            bundle.putString("item_id", String.valueOf(jobItemModel.id));
            bundle.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
            bundle.putString("type", type.toString());
            bundle.putString("message", message);

            String dataJson = jobItemExecuteModel.data_json;
            // The pnr and market fields are added only when data_json is present. Otherwise the
            // broadcast carries only the ids, type and message.
            if (!TextUtils.isEmpty(dataJson)) {
                JSONObject dataJsonObject = new JSONObject(dataJson);
                String pnr_type = dataJsonObject.optString("pnr_type");
                String pnr_id = dataJsonObject.optString("pnr_id");
                String market_code = dataJsonObject.optString("market_code");
                bundle.putString("pnr_type", pnr_type);
                bundle.putString("pnr_id", pnr_id);
                bundle.putString("market", market_code);
            }

            sendLocalBroadcast("Action_Worker_Resum_Product_Item_Update", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The work result is success for every ResultType; the outcome travels only in the
        // broadcast's type and message. The output Data carries job_name and the three ids.
        return Result.success(
                new Data.Builder()
                        .putString("job_name", jobModel.name)
                        .putLong("job_id", jobModel.id)
                        .putLong("item_id", jobItemModel.id)
                        .putLong("execute_id", jobItemExecuteModel.id)
                        .build()
        );
    }

    // endregion implement of BaseWorker
}
