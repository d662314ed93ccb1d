/*
 * Resumes each product on its market through a remote endpoint, one SendRequest per call.
 * handlePageDataResponse turns a fetched page into pending SendItem rows. requestData builds
 * parameters from the request's own fields, posts them, and maps the reply onto handlerResult.
 * Inherited fields such as sendJob, job_id, sendItemDao and tag are read here but set elsewhere.
 */
package com.meldanor.speedgo.base.worker.xiaofeiji;

import android.content.Context;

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

public class ResumProductWorker extends BaseWorker {
    public ResumProductWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void handlePageDataResponse(String result) throws Exception {
        // Only the array's length matters: with three markets, each stored item gets
        // total_request_count 3.
        JSONArray array = new JSONArray(sendJob.market_json);
        JSONObject jsonObject = new JSONObject(result);
        // The total lands on the in-memory job; saving it is left to other code.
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
            // A missing key makes getString throw; rows inserted before it are kept.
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
            String url = "https://api.shop.example/api/v1/resumProduct";

            // A fresh map is used, so sendRequest.json plays no part in this request.
            HashMap<String,String> params = new HashMap<>();

            params.put("market",sendRequest.market);
            params.put("itemNo",sendRequest.itemNo);
            params.put("productId",sendRequest.productId);
            // Both store fields carry the same request store value.
            params.put("sstore",sendRequest.store);
            params.put("estore",sendRequest.store);
            LogUtils.params(params);

            Response response = postSyn(url, params);

            String result = response.body().string();

            LogUtils.log(tag,"requestData 接口返回数据是:"+result);

            // A plain substring check: if "errors" appears without an errors object, getJSONObject
            // throws and the catch returns failure.
            if (result.contains("errors")){
                JSONObject errors = new JSONObject(result).getJSONObject("errors");
                String message = errors.getString("message");
                LogUtils.error(tag,"接口返回的 errors => "+message);
                return handlerResult("failure",message,sendRequest);
            }

            JSONObject JSONResult = new JSONObject(result);
            // This endpoint reports through ResponseType; a reply without that key throws and ends
            // as failure.
            String type = JSONResult.getString("ResponseType");
            // Any other value is recorded as a failure, so the request is still counted.
            if (type.equals("SUCCESS")){
                return handlerResult("success","",sendRequest);
            }
            return handlerResult("failure",type,sendRequest);
        } catch (Exception e) {
            // Every exception ends as failure here, without handlerResult.
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return Result.failure();
        }
    }

    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_ResumProductWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_ResumProductWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_ResumProductWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_ResumProductWorker_Job_Finish";
    }

    @Override
    protected void startNextWorker() {
        // Passes this job's id and name to JobUtils to start the next ResumProductWorker run.
        JobUtils.startResumProductWorker(context,sendJob.id,sendJob.name);
    }
}
