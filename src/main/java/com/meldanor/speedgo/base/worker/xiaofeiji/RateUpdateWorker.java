/*
 * Posts stored rate parameters for each product and market to a remote endpoint, one SendRequest
 * at a time. handlePageDataResponse first stores a pending SendItem for every product in a fetched
 * page. requestData then merges the request's saved JSON with its market and item number, posts
 * it, and reports the outcome through handlerResult. sendJob, job_id, sendItemDao and tag are read
 * here but set elsewhere, and the action names and startNextWorker plug into the inherited
 * BaseWorker flow.
 */
package com.meldanor.speedgo.base.worker.xiaofeiji;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;

public class RateUpdateWorker extends BaseWorker {
    public RateUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void handlePageDataResponse(String result) throws Exception {
        // Only the count of markets is used: an array of four entries gives every item
        // total_request_count 4.
        JSONArray array = new JSONArray(sendJob.market_json);
        JSONObject jsonObject = new JSONObject(result);
        // The total is set on the in-memory job, which this method does not save.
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
            // getString throws on a missing key, ending the loop with earlier rows already stored.
            item.itemNo = product.getString("itemNo");
            item.itemName = product.getString("itemName");
            item.imageUrl = product.getString("imageUrl");
            item.templateNo = product.getString("templateNo");
            item.productId = product.getString("productId");
            // Inserts hold the application-wide lock so they do not overlap other database work
            // that locks the same object.
            synchronized (SpeedgoApplication.DATABASE_LOCK){
                sendItemDao.insert(item);
            }
        }
    }

    @Override
    public Result requestData(SendRequest sendRequest) throws Exception {
        // Without stored parameters there is nothing to post, so the request fails at once and
        // handlerResult is not called.
        if (TextUtils.isEmpty(sendRequest.json)) {
            LogUtils.error(tag, "sendRequest.json is empty");
            return Result.failure();
        }

        try {
            String url = "https://api.shop.example/api/v1/setRate";

            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            // Only market and itemNo are added to the stored keys; productId and store are sent
            // only if the saved JSON already has them.
            HashMap<String, String> params = gson.fromJson(sendRequest.json, type);
            params.put("market",sendRequest.market);
            params.put("itemNo",sendRequest.itemNo);
            LogUtils.params(params);
            Response response = postSyn(url, params);

            String result = response.body().string();

            LogUtils.log(tag,"requestData 接口返回数据是:"+result);

            // Substring test on the raw body: an "errors" mention without an errors object makes
            // getJSONObject throw, and the catch returns failure.
            if (result.contains("errors")){
                JSONObject errors = new JSONObject(result).getJSONObject("errors");
                String message = errors.getString("message");
                LogUtils.error(tag,"接口返回的 errors => "+message);
                return handlerResult("failure",message,sendRequest);
            }

            JSONObject JSONResult = new JSONObject(result);
            // A reply without a status key throws here and ends as failure.
            String status = JSONResult.getString("status");
            // Any other status is recorded as a failure, so the request is still counted.
            if (status.equals("SUCCESS")){
                return handlerResult("success","",sendRequest);
            }
            return handlerResult("failure",status,sendRequest);
        } catch (Exception e) {
            // Parse, network and null errors all return failure here and skip handlerResult.
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return Result.failure();
        }
    }

    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_RateUpdateWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_RateUpdateWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_RateUpdateWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_RateUpdateWorker_Job_Finish";
    }

    @Override
    protected void startNextWorker() {
        // Gives this job's id and name to JobUtils to start the next run of this worker.
        JobUtils.startRateUpdateProductWorker(context,sendJob.id,sendJob.name);
    }
}
