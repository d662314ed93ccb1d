/*
 * Turns one page of product listings into pending SendItem rows, then deletes each product on a
 * market through a remote endpoint, one SendRequest at a time. handlePageDataResponse parses the
 * page and stores the rows, and requestData is called per request and returns whatever
 * handlerResult gives back as the WorkManager Result. The four action-name getters and
 * startNextWorker give the inherited BaseWorker flow the names and the follow-up call for this
 * worker kind. Fields such as sendJob, job_id, sendItemDao and tag are read here but set
 * elsewhere.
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

public class DeleteProductWorker extends BaseWorker {
    public DeleteProductWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void handlePageDataResponse(String result) throws Exception {
        // market_json is read only for its length, and every item is stamped with that count:
        // three markets give total_request_count 3. If it is not a JSON array, this throws before
        // any row is written.
        JSONArray array = new JSONArray(sendJob.market_json);
        JSONObject jsonObject = new JSONObject(result);
        // The page's total is written onto the in-memory job only; this method does not save the
        // job.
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
            // getString throws when a key is missing, which ends the loop; rows already inserted
            // stay in the table.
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
        // A missing or empty parameter string ends the request as failure without calling
        // handlerResult.
        if (TextUtils.isEmpty(sendRequest.json)) {
            LogUtils.error(tag, "sendRequest.json is empty");
            return Result.failure();
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            // Every key from the stored JSON stays in the map and is posted too; the puts below
            // overwrite any key of the same name.
            HashMap<String, String> params = gson.fromJson(sendRequest.json, type);
            String SendStatus = params.get("SendStatus");
            String delOther = "";
            try {
                delOther = params.get("delOther");
            } catch (Exception ignored) {}
            // A missing delOther key is posted as an empty string.
            if (delOther == null) {
                delOther = "";
            }
            String url = "";
            // Only the exact value ERROR picks the error-product endpoint. A missing SendStatus
            // makes this equals call throw, and the outer catch returns failure.
            if (SendStatus.equals("ERROR")) {
                url = "https://api.shop.example/api/v1/deleteErrorProduct";

            }else {
                url = "https://api.shop.example/api/v1/deleteProduct";
            }

            params.put("market",sendRequest.market);
            params.put("itemNo",sendRequest.itemNo);
            params.put("productId",sendRequest.productId);
            // Both store fields get the same request store value.
            params.put("sstore",sendRequest.store);
            params.put("estore",sendRequest.store);
            params.put("delOther",delOther);

            LogUtils.log(tag,"requestData 接口请求地址是:"+url);
            LogUtils.params(params);

            Response response = postSyn(url, params);

            String result = response.body().string();

            LogUtils.log(tag,"requestData 接口返回数据是:"+result);

            // This is a plain substring test on the raw body. If "errors" appears but is not an
            // object key, getJSONObject throws and the catch returns failure. Any body without
            // that word counts as success, since no status field is read.
            if (result.contains("errors")){
                JSONObject errors = new JSONObject(result).getJSONObject("errors");
                String message = errors.getString("message");
                LogUtils.error(tag,"接口返回的 errors => "+message);
                return handlerResult("failure",message,sendRequest);
            }
            return handlerResult("success","",sendRequest);
        } catch (Exception e) {
            // Network, parse and null errors all end here as failure and skip handlerResult.
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
            return Result.failure();
        }
    }


    @Override
    public String getItemUpdateActionName() {
        return "Action_Worker_DeleteProductWorker_Item_Update";
    }

    @Override
    public String getItemAddActionName() {
        return "Action_Worker_DeleteProductWorker_Item_Add";
    }

    @Override
    public String getItemFinishActionName() {
        return "Action_Worker_DeleteProductWorker_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_DeleteProductWorker_Job_Finish";
    }

    @Override
    protected void startNextWorker() {
        // Passes this job's id and name to JobUtils to start the next DeleteProductWorker run.
        JobUtils.startDeleteProductWorker(context,sendJob.id,sendJob.name);
    }
}
