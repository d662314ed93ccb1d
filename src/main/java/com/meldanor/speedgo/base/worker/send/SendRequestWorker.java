/*
 * Sends one product request to the server and records the outcome. doWork loads the SendRequest
 * named by the request_id input together with its item and job, builds the form parameters, posts
 * them, and reads the reply. Every path past the loads ends in handlerResult. It stores the
 * request's state and message, advances the item and job counters under DATABASE_LOCK, broadcasts
 * the progress and returns the same fields as output data. A server error, a non-SUCCESS reply, a
 * modifyProduct request and an exception are all recorded as failures.
 */
package com.meldanor.speedgo.base.worker.send;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONObject;

public class SendRequestWorker extends SendBaseWorker {

    public SendRequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * These fields carry the ids and rows from doWork into handlerResult.
     */
    long request_id;
    long job_id;
    long item_id;
    SendRequest sendRequest;
    SendJob sendJob;
    SendItem sendItem;

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(tag, "send request 开始...");
        try {
            if (isStopped()) {
                throw new Exception(tag + " isStopped");
            }
            Data inputData = getInputData();
            request_id = inputData.getLong("request_id", -1);
            sendRequest = sendRequestDao.findById(request_id);
            if (sendRequest == null) {
                throw new Exception("sendRequest is null request_id=" + request_id);
            }
            job_id = sendRequest.job_id;
            item_id = sendRequest.item_id;
            sendItem = sendItemDao.findById(item_id);
            if (sendItem == null) {
                throw new Exception("sendItem is null item_id=" + item_id);
            }
            sendJob = sendJobDao.findById(job_id);
            if (sendJob == null) {
                throw new Exception("sendJob is null job_id=" + job_id);
            }

            Objects.requireNonNull(_constants);
            HashMap<String, String> parmas = new HashMap<String, String>();
            parmas.put("itemNo", sendRequest.itemNo);
            parmas.put("randomTxt", sendRequest.randomTxt);
            parmas.put("market", sendRequest.market);
            // The template number is sent under a market-specific key, e.g. market "ss" sends it
            // as "ss_tmpNo".
            String tmpNoPostKey = sendRequest.market + "_tmpNo";
            parmas.put(tmpNoPostKey, sendRequest.templateNo);
            parmas.put("mode", sendRequest.mode);
            // The store is sent as sstore for market "ss" and as estore for "es". For other
            // markets, or an empty store, no store parameter is sent.
            if (!TextUtils.isEmpty(sendRequest.store)) {
                if ("ss".equals(sendRequest.market)) {
                    parmas.put("sstore", sendRequest.store);
                }
                if ("es".equals(sendRequest.market)){
                    parmas.put("estore", sendRequest.store);
                }
            }

            LogUtils.params(parmas);
            // A modifyProduct request is not sent; it is recorded as a failure so it still counts
            // toward the item and job totals.
            if (sendRequest.mode != null && sendRequest.mode.equals("modifyProduct")) {
                LogUtils.log(tag, "已经传输过了, 不用再请求了");
                return handlerResult("failure", "이미 전송한 상품입니다");
            }

            Response response = postSyn("https://api.shop.example/api/v1/sendProduct", parmas);
            String body = response.body().string();
            LogUtils.log(tag, "sendProduct 接口返回数据是:" + body);
            // Substring test on the body. The errors object must then hold a message, or
            // getJSONObject throws and the catch records the exception text instead.
            if (body.contains("errors")){
                JSONObject jsonObject = new JSONObject(body);
                String msg = jsonObject.getJSONObject("errors").getString("message");
                LogUtils.error(tag, "接口返回的 errors => " + msg);
                return handlerResult("failure", msg);
            }

            JSONObject jsonObject = new JSONObject(body);
            // All three keys are required; a missing one throws and the catch records a failure
            // with "error:" plus the exception message.
            String responseType = jsonObject.getString("ResponseType");
            String productId = jsonObject.getString("productId");
            String successMsg = jsonObject.getString("SUCCESS_MSG");
            // Any other ResponseType is recorded as a failure, so the request is still counted.
            if (responseType.equals("SUCCESS")){
                // productId is saved only on SUCCESS; on failure it stays as loaded and is still
                // broadcast.
                sendRequest.productId = productId;
                return handlerResult("success", successMsg);
            } else {
                return handlerResult("failure", successMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return handlerResult("failure", "error" + ":" + e.getMessage());
        }
    }

    Result handlerResult(String type, String msg) {

        if (type.equals("success")) {
            sendRequest.state = 1;
        } else {
            sendRequest.state = 2;
        }
        sendRequest.message = msg;

        // The item and job are re-read by id inside the lock, so counts written meanwhile by other
        // request workers are not lost to the copies loaded in doWork.
        synchronized (SpeedgoApplication.DATABASE_LOCK) {
            sendItem = sendItemDao.findById(this.item_id);
            sendJob = sendJobDao.findById(this.job_id);
            sendItem.request_count++;
            // The item completes only when its count reaches its total exactly. With
            // total_request_count 3 and two requests already counted, this call makes 3, sets the
            // item's state to 1 and adds one to the job's item_count.
            if (sendItem.request_count == sendItem.total_request_count) {
                sendItem.state = 1;
                sendJob.item_count++;
            }
            sendJob.request_count++;
            // The job reaches state 1 the same way, the state SendEndWorker checks before
            // broadcasting job finish.
            if (sendJob.request_count == sendJob.total_request_count) {
                sendJob.state = 1;
            }
            sendRequest.update_time = System.currentTimeMillis();
            sendRequestDao.update(sendRequest);
            sendItem.update_time = System.currentTimeMillis();
            sendItemDao.update(sendItem);
            sendJob.update_time = System.currentTimeMillis();
            sendJobDao.update(sendJob);
        }

        Bundle bundle = new Bundle();
        bundle.putString("job_name", sendJob.name);
        bundle.putString("job_id", String.valueOf(sendJob.id));
        bundle.putString("item_id", String.valueOf(sendItem.id));
        bundle.putString("request_id", String.valueOf(sendRequest.id));
        bundle.putString("type", type);
        bundle.putString("market", sendRequest.market);
        bundle.putString("item_no", sendRequest.itemNo);
        bundle.putString("product_id", sendRequest.productId);
        bundle.putString("message", sendRequest.message);
        // The broadcast reports job-level progress, e.g. request_count 5 of total_request_count 8,
        // not the item's counts.
        bundle.putString("request_count", String.valueOf(sendJob.request_count));
        bundle.putString("total_request_count", String.valueOf(sendJob.total_request_count));
        sendLocalBroadcast("Action_Worker_Send_Item_Update", bundle);

        // The work always succeeds; the outcome is in the type field.
        return Result.success(new Data.Builder()
                .putString("job_name", sendJob.name)
                .putLong("job_id", sendJob.id)
                .putLong("item_id", sendItem.id)
                .putString("request_id", String.valueOf(sendRequest.id))
                .putString("type", type)
                .putString("market", sendRequest.market)
                .putString("item_no", sendRequest.itemNo)
                .putString("product_id", sendRequest.productId)
                .putString("message", sendRequest.message)
                .putString("request_count", String.valueOf(sendJob.request_count))
                .putString("total_request_count", String.valueOf(sendJob.total_request_count))
                .build());
    }


}
