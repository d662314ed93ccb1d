/*
 * Turns one page of product listings from a JSON reply into stored SendItem rows, and posts each
 * SendRequest to the sendProduct endpoint, mapping the reply onto a worker Result. Both overrides
 * use state not declared here, such as sendJob, job_id, sendItemDao, tag, postSyn and
 * handlerResult, which come from BaseWorker. handlePageDataResponse fills the item table, while
 * requestData handles one request per call. startNextWorker schedules another run of this same
 * worker for the same job.
 */
package com.meldanor.speedgo.base.worker.xiaofeiji;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;

public class SpeedGoSendWorker extends BaseWorker {

    public SpeedGoSendWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public void handlePageDataResponse(String response) throws Exception {

        // Parsed first, so a malformed market_json throws before any item is inserted. Its length
        // is the number of markets each item is to be sent to: three entries give
        // total_request_count = 3 on every item of the page.
        JSONArray jsonArrayMarket = new JSONArray(sendJob.market_json);

        JSONObject jsonObjectResponse = new JSONObject(response);

        // Overwritten on every page with the server's total, not added up across pages.
        sendJob.total_item_count = jsonObjectResponse.getInt("total");

        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            SendItem sendItem = new SendItem();
            sendItem.job_id = this.job_id;
            sendItem.state = 0;
            sendItem.total_request_count = jsonArrayMarket.length();
            sendItem.create_time = System.currentTimeMillis();
            sendItem.update_time = System.currentTimeMillis();
            sendItem.itemNo = jsonObject.getString("itemNo");
            sendItem.itemName = jsonObject.getString("itemName");
            sendItem.imageUrl = jsonObject.getString("imageUrl");
            sendItem.templateNo = jsonObject.getString("templateNo");
            sendItem.productId = jsonObject.getString("productId");

            // Each insert takes the lock on its own, so if a later entry lacks a key and getString
            // throws, the items already inserted from this page stay in the database.
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                sendItemDao.insert(sendItem);
            }
        }
    }

    @Override
    public ListenableWorker.Result requestData(SendRequest sendRequest) {
        Result result;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>(); //请求参数

            paramsMap.put("market", sendRequest.market);
            paramsMap.put("mode", sendRequest.mode);
            paramsMap.put("itemNo", sendRequest.itemNo);
            paramsMap.put("productId", sendRequest.productId);
            // The template key is built from the market code, so market "cp" sends its template
            // under "cp_tmpNo", the same name AutoBean uses for that field.
            paramsMap.put(sendRequest.market + "_tmpNo", sendRequest.templateNo);
            // The single store value of the request is sent as both sstore and estore.
            paramsMap.put("sstore", sendRequest.store);
            paramsMap.put("estore", sendRequest.store);

            LogUtils.params(paramsMap);
            Response response = this.postSyn("https://api.example/api/v1/sendProduct", paramsMap);
            String responseString = response.body().string();//返回json 数据

            LogUtils.log(this.tag, "sendProduct 接口返回数据是:" + responseString);

            // A plain substring test: any reply whose text contains "errors" takes this branch. If
            // "errors" is then not an object with a message, the JSONException is caught below and
            // the request ends as Result.failure().
            if (responseString.contains("errors")) {
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject sub_responseString_json = jsonObject.getJSONObject("errors");
                String responseString_message = sub_responseString_json.getString("message");//提取message
                LogUtils.error(this.tag, "接口返回的 errors => " + responseString_message);
                result = this.handlerResult("failure", responseString_message, sendRequest);
                return result;
            }


            JSONObject jsonObject = new JSONObject(responseString);

            // All three keys are required even when the reply is not a success; a missing one
            // throws and ends in the catch block.
            String ResponseType = jsonObject.getString("ResponseType");
            String ProductId = jsonObject.getString("productId");
            String message = jsonObject.getString("SUCCESS_MSG");

            if (ResponseType.equals("SUCCESS")) {
                // The request takes the product id returned by the server before handlerResult
                // sees it.
                sendRequest.productId = ProductId;
                result = this.handlerResult("success", message, sendRequest);
                return result;
            }

            result = this.handlerResult("failure", message, sendRequest);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(this.tag, e.getMessage());
            return Result.failure();
        }

        return result;
    }

    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_SpeedGoWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_SpeedGoWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_SpeedGoWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_SpeedGoWorker_Job_Finish";
    }

    /**
     * Restarts with the same job id and name, so the next run carries on with this job.
     */
    @Override
    protected void startNextWorker() {
        JobUtils.startSpeedGoSendWorker(context, this.sendJob.id, this.sendJob.name);
    }


}
