/*
 * Sets market sync for each product through a remote endpoint. When the endpoint reports errors,
 * it also tries to delete that product and announces a successful deletion by local broadcast.
 * handlePageDataResponse stores one pending SendItem per product in a page, and requestData then
 * posts one SendRequest and ends through handlerResult. deleteErrorProduct runs inside requestData
 * before the failure is recorded, and it reads sendJob and sendItem fields that BaseWorker sets
 * elsewhere. The action names and startNextWorker feed the shared BaseWorker flow.
 */
package com.meldanor.speedgo.base.worker.xiaofeiji;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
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

public class MarketSyncWorker extends BaseWorker {
    public MarketSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void handlePageDataResponse(String result) throws Exception {
        // Only the array's length is used: with two markets, each item gets total_request_count 2.
        JSONArray array = new JSONArray(sendJob.market_json);
        JSONObject jsonObject = new JSONObject(result);
        // The page total goes onto the in-memory job; nothing here saves the job.
        sendJob.total_item_count = jsonObject.getInt("total");
        JSONArray list = jsonObject.getJSONArray("data");
        for(int i=0;i<list.length();i++){
            JSONObject product =  list.getJSONObject(i);
            SendItem item = new SendItem();
            item.job_id = this.job_id;
            item.state = 0;
            item.total_request_count = array.length();
            item.create_time = System.currentTimeMillis();
            item.update_time = System.currentTimeMillis();
            // A missing key makes getString throw and stops the loop, while rows inserted earlier
            // remain.
            item.itemNo = product.getString("itemNo");
            item.itemName = product.getString("itemName");
            item.imageUrl = product.getString("imageUrl");
            item.templateNo = product.getString("templateNo");
            item.productId = product.getString("productId");
            // The shared application lock keeps this insert from overlapping other database work
            // that locks the same object.
            synchronized (SpeedgoApplication.DATABASE_LOCK){
                sendItemDao.insert(item);
            }
        }
    }

    @Override
    public Result requestData(SendRequest sendRequest) throws Exception {
        try {
            String url = "https://api.shop.example/api/v1/setMarketSync";

            // The body is built only from request fields, because sendRequest.json is not read by
            // this worker.
            HashMap<String,String> params = new HashMap<>();

            params.put("market",sendRequest.market);
            params.put("itemNo",sendRequest.itemNo);
            params.put("productId",sendRequest.productId);
            params.put("sstore",sendRequest.store);
            params.put("estore",sendRequest.store);
            LogUtils.params(params);
            Response response = postSyn(url, params);

            String result = response.body().string();

            LogUtils.log(tag,"requestData 接口返回数据是:"+result);

            // This is a substring match on the raw text. A body that mentions "errors" without an
            // errors object makes getJSONObject throw, which the outer catch turns into failure.
            if (result.contains("errors")){
                JSONObject errors = new JSONObject(result).getJSONObject("errors");
                String message = errors.getString("message");
                LogUtils.error(tag,"接口返回的 errors => "+message);
                // This runs before handlerResult. If it throws, the exception is only logged and
                // handlerResult is still called for this request.
                try {
                    deleteErrorProduct(sendRequest);
                } catch (Exception e) {
                    LogUtils.error(tag, e.getMessage());
                }
                return handlerResult("failure",message,sendRequest);
            }

            // A body with no status key throws in getString and ends as failure.
            JSONObject JSONResult = new JSONObject(result);
            String status = JSONResult.getString("status");
            // Any other status is recorded as a failure, so the request is still counted.
            if (status.equals("SUCCESS")){
                return handlerResult("success","",sendRequest);
            }
            return handlerResult("failure",status,sendRequest);
        } catch (Exception e) {
            // Any network or parse error returns failure here without calling handlerResult.
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return Result.failure();
        }
    }

    /**
     * Posts the same five parameters to the delete endpoint for the request that failed to sync.
     * Errors in the response are only logged, and exceptions propagate to requestData, which logs
     * them and goes on.
     */
    void deleteErrorProduct(SendRequest sendRequest)throws Exception{
        String url = "https://api.shop.example/api/v1/deleteProduct";
        HashMap<String, String> params = new HashMap<>();
        params.put("market",sendRequest.market);
        params.put("itemNo",sendRequest.itemNo);
        params.put("productId",sendRequest.productId);
        params.put("sstore",sendRequest.store);
        params.put("estore",sendRequest.store);
        LogUtils.params(params);
        Response response = postSyn(url, params);
        String result = response.body().string();
        LogUtils.log(tag,"deleteErrorProduct 接口返回数据是:"+result);
        if (result.contains("errors")){
            JSONObject errors = new JSONObject(result).getJSONObject("errors");
            String message = errors.getString("message");
            LogUtils.error(tag,"deleteErrorProduct 接口返回的 errors => "+message);
            return;
        }
        JSONObject JSONResult = new JSONObject(result);
        // This endpoint reports through ResponseType, not status. Any value other than SUCCESS
        // returns without a broadcast.
        String type = JSONResult.getString("ResponseType");
        if (type.equals("SUCCESS")){
            // All values go in as strings, so ids and counts are converted with String.valueOf.
            Bundle bundle = new Bundle();
            bundle.putString("job_name",sendJob.name);
            bundle.putString("job_id",String.valueOf(sendJob.id));
            bundle.putString("item_id",String.valueOf(sendItem.id));
            bundle.putString("request_id",String.valueOf(sendRequest.id));
            bundle.putString("market",sendRequest.market);
            bundle.putString("item_no",sendRequest.itemNo);
            bundle.putString("product_id",sendRequest.productId);
            bundle.putString("message",sendRequest.message);
            bundle.putString("request_count",String.valueOf(sendJob.request_count));
            bundle.putString("total_request_count",String.valueOf(sendJob.total_request_count));
            // This action is sent directly and is not one of the four names the getters return.
            sendLocalBroadcast("Action_Worker_MarketSyncWorker_Item_Delete",bundle);
        }
    }

    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_MarketSyncWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_MarketSyncWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_MarketSyncWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_MarketSyncWorker_Job_Finish";
    }

    @Override
    protected void startNextWorker() {
        // Hands this job's id and name to JobUtils to start the next MarketSyncWorker run.
        JobUtils.startMarketSyncWorker(context,sendJob.id,sendJob.name);
    }
}
