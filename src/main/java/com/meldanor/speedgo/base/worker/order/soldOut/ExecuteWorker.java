/*
 * Runs one sold-out execution row for a single market. execute reads the business ID type,
 * business ID, market and store values from the row's data_json and asks the soldout listing
 * endpoint for the product total. pager then walks the listing ten products per page and calls
 * soldOutProduct for each product. After every product, pager adds to the success and fail
 * counters in the row's data JSON, saves the row under the shared database lock and sends an item
 * update broadcast. executeResult then broadcasts the overall outcome and passes the ids on in the
 * output Data.
 */
package com.meldanor.speedgo.base.worker.order.soldOut;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 正常工单 - 品切 执行Worker
 */
public class ExecuteWorker extends com.meldanor.speedgo.base.worker.base.ExecuteWorker {

    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns FAIL for an empty data_json, an error response, an unparsable total or any exception
     * caught below. Returns SUCCESS when the total is zero or when pager returns true.
     */
    @Override
    public ExecuteResult execute(@NonNull JobModel jobModel, @NonNull JobItemModel jobItemModel, @NonNull JobItemExecuteModel jobItemExecuteModel) {
        String data_json = jobItemExecuteModel.data_json;
        if (TextUtils.isEmpty(data_json)) return new ExecuteResult(ResultType.FAIL, "data_json is empty");
        try {
            JSONObject data = new JSONObject(data_json);
            String pnr_type = data.optString("pnr_type");
            String pnr_id = data.optString("pnr_id");
            String market_code = data.optString("market_code");//市场号
            String sstore = data.optString("sstore");
            String estore = data.optString("estore");

            HashMap<String, String> params = new HashMap<>();
            params.put("market", market_code);//取哪个市场
            params.put("pg", "1");//页码
            params.put("sz", "1");//每页查询数量
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);
            // This first request asks for page 1 with a page size of 1 only to learn the total
            // count; pager fetches the products themselves.
            String response = getSyn("https://api.market.example/api/v1/getMainSoldout", params).body().string();
            // Any response text that contains the substring errors counts as a failure. If
            // errors.message is absent, getJSONObject or getString throws, and the catch below
            // still yields FAIL.
            if (response.contains("errors")) {//接口请求失败
                String message = new JSONObject(response).getJSONObject("errors").getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + message);
                return new ExecuteResult(ResultType.FAIL, "execute fail");
            } else {
                //接口请求成功
                JSONObject resJson = new JSONObject(response);
                // optString returns an empty string when total is missing, so parseInt throws and
                // the method ends in FAIL.
                int total = Integer.parseInt(resJson.optString("total"));//获得查询到的产品总数
                // A total of zero ends here with SUCCESS. Otherwise the page count passed to pager
                // is the total divided by ten, rounded up. A total of 25 gives ceil(2.5) = 3, so
                // pager handles pages 3, 2 and 1. A negative total gives -1, which pager treats as
                // nothing to do.
                if (total == 0) return new ExecuteResult(ResultType.SUCCESS, "ok");

                //开启页码迭代批量修改产品状态
                if (!pager(market_code,
                        total > 0 ? ((int) Math.ceil(total / 10.0)) : -1,
                        10,
                        pnr_type,
                        pnr_id,
                        sstore,
                        estore
                )) return new ExecuteResult(ResultType.FAIL, "execute fail");

                // SUCCESS is returned once pager reports success. Per-product outcomes are kept only
                // in success_count and fail_count.
                return new ExecuteResult(ResultType.SUCCESS, "ok");
            }
        } catch (Exception e) {
            // Network, parse and I/O exceptions all land here and fall through to the FAIL result
            // below.
            e.printStackTrace();
        }
        return new ExecuteResult(ResultType.FAIL, "execute fail");
    }


    /**
     * 页码迭代批量修改产品状态
     *
     * @param market_code 市场号
     * @param pg          页码
     * @param sz          每页查询数量
     * @param pnr_type    业务ID类型
     * @param pnr_id      业务ID
     * @return 是否执行成功
     */
    boolean pager(String market_code, int pg, int sz, String pnr_type, String pnr_id, String sstore, String estore) {
        // Pages are processed from the highest down, with one recursive call per page, until pg
        // reaches 0, which returns true. The recursion depth therefore equals the page count.
        if (pg <= 0) return true;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("market", market_code);//取哪个市场
            params.put("pg", pg + "");//页码
            params.put("sz", sz + "");//每页查询数量
            params.put("appPnrType", pnr_type);
            params.put("appPnrId", pnr_id);
            // Each page is queried again with its own page index and a page size of ten, and its
            // own total is read from that response.
            String response = getSyn("https://api.market.example/api/v1/getMainSoldout", params).body().string();
            if (response.contains("errors")) {//接口请求失败
                String message = new JSONObject(response).getJSONObject("errors").getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + message);
                return false;
            } else {
                //接口请求成功
                JSONObject resJson = new JSONObject(response);
                int total = Integer.parseInt(resJson.optString("total"));//获得查询到的产品总数
                // A page whose total is not positive or whose data is null returns true at once,
                // which ends the walk without visiting the lower pages.
                if (total > 0 && !resJson.isNull("data")) {
                    JSONArray datas = resJson.getJSONArray("data");
                    if (pg > 0) {
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject temp = datas.getJSONObject(i);
                            String itemNo = temp.optString("itemNo");
                            String productId = temp.optString("productId");
                            String ss = temp.optString("sstore");
                            String es = temp.optString("estore");
                            // Rows missing either itemNo or productId are skipped, with no request
                            // sent and no counter changed.
                            if (!TextUtils.isEmpty(itemNo) && !TextUtils.isEmpty(productId)) {
                                HashMap<String, String> params_2 = new HashMap<>();
                                params_2.put("appPnrType", pnr_type);// String 业务ID类型
                                params_2.put("appPnrId", pnr_id);// String 业务ID
                                params_2.put("market", market_code);//String 取哪个市场
                                // The store values come from this product's own row in the
                                // listing, not from the sstore and estore arguments.
                                params_2.put("sstore", ss);// String
                                params_2.put("estore", es);//String
                                params_2.put("itemNo", itemNo);// String 产品编号
                                params_2.put("productId", productId);// String 产品ID
                                // A product's outcome never stops the loop; a failed product only
                                // adds to fail_count.
                                boolean success = soldOutProduct(params_2);

                                //更新统计数据
                                JobItemExecuteModel jobItemExecuteModel = getJobItemExecuteModel();
                                try {
                                    // The counters live in the row's data JSON, which StartWorker
                                    // seeds with zeros; optInt reads a missing counter as 0. If
                                    // data cannot be parsed, this product's counter update and
                                    // broadcast are skipped and the loop goes on.
                                    JSONObject data = new JSONObject(jobItemExecuteModel.data);
                                    int success_count = data.optInt("success_count");
                                    int fail_count = data.optInt("fail_count");
                                    data.put("success_count", success_count + (success ? 1 : 0));
                                    data.put("fail_count", fail_count + (success ? 0 : 1));
                                    jobItemExecuteModel.data = data.toString();
                                    // The timestamp and the database write happen under the
                                    // application-wide lock that StartWorker also uses for its
                                    // inserts and updates.
                                    synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                        jobItemExecuteModel.update_time = System.currentTimeMillis();
                                        getJobItemExecuteDao().update(jobItemExecuteModel);
                                    }
                                    try {
                                        Bundle broadcastData = new Bundle();
                                        broadcastData.putString("job_name", getJobModel().name);
                                        broadcastData.putString("job_id", String.valueOf(jobItemExecuteModel.job_id));
                                        broadcastData.putString("item_id", String.valueOf(jobItemExecuteModel.item_id));
                                        broadcastData.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
                                        // This per-product broadcast always reports SUCCESS with
                                        // an empty message; the real per-product result is only in
                                        // the updated counters.
                                        broadcastData.putString("type", ResultType.SUCCESS.toString());
                                        broadcastData.putString("message", "");
                                        broadcastData.putString("pnr_type", pnr_type);
                                        broadcastData.putString("pnr_id", pnr_id);
                                        broadcastData.putString("market", market_code);
                                        sendLocalBroadcast("Action_Worker_Sold_Out_Item_Update", broadcastData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The walk moves to the next lower page only after every row of this page
                        // is handled, and that call's result becomes this call's result.
                        return pager(market_code, pg - 1, sz, pnr_type, pnr_id, sstore, estore);
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when an exception is caught, which makes execute report FAIL.
        return false;
    }

    /**
     * 修改产品状态为下架
     *
     * @param params 请求参数
     * @return 是否成功
     */
    boolean soldOutProduct(HashMap<String, String> params) {
        // Posts the request and counts it as a success only when the response has no errors
        // substring and its ResponseType is exactly SUCCESS. A missing ResponseType reads as an
        // empty string and fails.
        try {
            String response = postSyn("https://api.market.example/api/v1/soldOutProduct", params).body().string();
            if (response.contains("errors")) {
                String message = new JSONObject(response).getJSONObject("errors").getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + message);
                return false;
            } else if (!new JSONObject(response).optString("ResponseType").equals("SUCCESS")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Network or parse exceptions make the product count as failed.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Broadcasts the final result, adding pnr_type, pnr_id and market when data_json is present.
     * It then returns Result.success carrying the job, item and execute ids for both SUCCESS and
     * FAIL, so WorkManager treats this work as succeeded either way.
     */
    @Override
    public Result executeResult(ResultType resultType, String message, @NonNull JobModel jobModel, @NonNull JobItemModel jobItemModel, @NonNull JobItemExecuteModel jobItemExecuteModel) {
        try {
            Bundle broadcastData = new Bundle();
            broadcastData.putString("job_name", jobModel.name);
            broadcastData.putString("job_id", String.valueOf(jobModel.id));
            broadcastData.putString("item_id", String.valueOf(jobItemModel.id));
            broadcastData.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
            broadcastData.putString("type", resultType.toString());
            broadcastData.putString("message", message);
            String data_json = jobItemExecuteModel.data_json;
            if (!TextUtils.isEmpty(data_json)) {
                JSONObject data = new JSONObject(data_json);
                String pnr_type = data.optString("pnr_type");
                String pnr_id = data.optString("pnr_id");
                String market_code = data.optString("market_code");//市场号
                broadcastData.putString("pnr_type", pnr_type);
                broadcastData.putString("pnr_id", pnr_id);
                broadcastData.putString("market", market_code);
            }
            sendLocalBroadcast("Action_Worker_Sold_Out_Item_Update", broadcastData);
        } catch (Exception e) {
            // A failure while building or sending the broadcast is only printed; the ids are still
            // returned below.
            e.printStackTrace();
        }
        Data.Builder resultData = new Data.Builder()
                .putString("job_name", jobModel.name)
                .putLong("job_id", jobModel.id)
                .putLong("item_id", jobItemModel.id)
                .putLong("execute_id", jobItemExecuteModel.id);
        return Result.success(resultData.build());
    }
}
