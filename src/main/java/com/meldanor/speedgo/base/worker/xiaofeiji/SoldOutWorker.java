/*
 * Marks each product as sold out on its market through a remote endpoint, one SendRequest per
 * call. handlePageDataResponse first stores one pending SendItem for every product in a fetched
 * page. requestData then posts the request's market, item, product and store values and hands the
 * reply to handlerResult. Fields such as sendJob, job_id, sendItemDao and tag are read here but
 * set elsewhere, and the action names and startNextWorker feed the BaseWorker flow.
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

public class SoldOutWorker extends BaseWorker {
    public SoldOutWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void handlePageDataResponse(String result) throws Exception {
        // Only the length of the market array is used: two markets give each item
        // total_request_count 2.
        JSONArray array = new JSONArray(sendJob.market_json);
        JSONObject jsonObject = new JSONObject(result);
        // The total is written to the in-memory job and not saved here.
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
            // getString throws on a missing key, leaving earlier rows in place.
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
        try {
            String url = "https://api.shop.example/api/v1/soldOutProduct";

            // The map starts empty, so no stored JSON parameters are sent.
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

            // This is a substring test on the raw text. A body mentioning "errors" with no errors
            // object makes getJSONObject throw, which the catch turns into failure.
            if (result.contains("errors")){
                JSONObject errors = new JSONObject(result).getJSONObject("errors");
                String message = errors.getString("message");
                LogUtils.error(tag,"接口返回的 errors => "+message);
                return handlerResult("failure",message,sendRequest);
            }

            JSONObject JSONResult = new JSONObject(result);
            // A reply missing ResponseType throws here and ends as failure.
            String type = JSONResult.getString("ResponseType");
            // Any other value is recorded as a failure, so the request is still counted.
            if (type.equals("SUCCESS")){
                return handlerResult("success","",sendRequest);
            }
            return handlerResult("failure",type,sendRequest);
        } catch (Exception e) {
            // Network and parse errors return failure directly, skipping handlerResult.
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return Result.failure();
        }
    }

    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_SoldOutWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_SoldOutWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_SoldOutWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_SoldOutWorker_Job_Finish";
    }

    @Override
    protected void startNextWorker() {
        // Hands this job's id and name to JobUtils to start the next SoldOutWorker run.
        JobUtils.startSoldOutWorker(context,sendJob.id,sendJob.name);
    }
}
