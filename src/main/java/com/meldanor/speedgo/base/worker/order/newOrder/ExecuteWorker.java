/*
 * Carries out one market's new-order request for a job item. It reads the pnr and store fields
 * that StartWorker stored in the execution's data_json, posts them, and turns the response into
 * SUCCESS or FAIL with a message. executeResult then broadcasts the outcome locally with the ids
 * and pnr fields. It also returns the ids as output data for the chained end worker.
 */
package com.meldanor.speedgo.base.worker.order.newOrder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ExecuteWorker extends com.meldanor.speedgo.base.worker.base.ExecuteWorker {

    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ExecuteResult execute(JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel) {
        String data_json = jobItemExecuteModel.data_json;
        // An empty data_json fails at once without sending any request.
        if (TextUtils.isEmpty(data_json)) {
            return new ExecuteResult(ResultType.FAIL, "data_json is empty");
        }

        try {
            JSONObject jsonObject = new JSONObject(data_json);

            // optString yields "" for absent keys, so a missing field is sent as an empty value
            // rather than causing a failure.
            String pnrType = jsonObject.optString("pnr_type");
            String pnrId = jsonObject.optString("pnr_id");
            String market_code = jsonObject.optString("market_code");
            String sstore = jsonObject.optString("sstore");
            String estore = jsonObject.optString("estore");

            HashMap<String, String> map = new HashMap<>();
            map.put("appPnrType", pnrType);
            map.put("appPnrId", pnrId);
            map.put("market", market_code);
            map.put("sstore", sstore);
            map.put("estore", estore);
            String requestUrl = "https://api.example/api/v1/setNewOrder";

            // The whole body is read as a string. An exception from the call, the body or the JSON
            // parsing lands in the catch below and gives FAIL with "execute fail".
            String responseStr = postSyn(requestUrl, map).body().string();
            // Any body containing the text "errors" is parsed as an error object, and its
            // errors.message becomes the FAIL message. A body without that shape throws and also
            // ends as "execute fail".
            if (responseStr.contains("errors")) {
                JSONObject errorsJsonObject = new JSONObject(responseStr);
                JSONObject error = errorsJsonObject.getJSONObject("errors");
                String message = error.getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + message);
                return new ExecuteResult(ResultType.FAIL, message);
            } else {
                JSONObject responseJsonObject = new JSONObject(responseStr);
                // Keeps the response field named after this execution's market code, or "" if
                // absent. handlerResult saves it, because it writes this same execution model back
                // after execute returns.
                jobItemExecuteModel.data = responseJsonObject.optString(market_code);
                LogUtils.error(getTag(), responseStr);
            }

            return new ExecuteResult(ResultType.SUCCESS, "ok");
        } catch (Exception e) {
            e.printStackTrace();
            return new ExecuteResult(ResultType.FAIL, "execute fail");
        }
    }

    @Override
    public Result executeResult(ResultType type, String message, JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel) {
        // The broadcast is wrapped in its own try, so a malformed data_json only skips the
        // broadcast and the output below is still returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("job_name", jobModel.name);
            bundle.putString("job_id", String.valueOf(jobModel.id));
            bundle.putString("item_id", String.valueOf(jobItemModel.id));
            bundle.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
            bundle.putString("type", type.toString());
            bundle.putString("message", message);

            String data_json = jobItemExecuteModel.data_json;
            if (!TextUtils.isEmpty(data_json)) {
                JSONObject jsonObject = new JSONObject(data_json);

                String pnrType = jsonObject.optString("pnr_type");
                String pnrId = jsonObject.optString("pnr_id");
                String market_code = jsonObject.optString("market_code");

                bundle.putString("pnr_type", pnrType);
                bundle.putString("pnr_id", pnrId);
                bundle.putString("market", market_code);
            }

            sendLocalBroadcast("Action_Worker_Order_New_Item_Update", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success is returned for FAIL outcomes too, since the outcome is already stored on the
        // rows. The ids let the end worker find the job and item.
        Data data = new Data.Builder()
                .putString("job_name", jobModel.name)
                .putLong("job_id", jobModel.id)
                .putLong("item_id", jobItemModel.id)
                .putLong("execute_id", jobItemExecuteModel.id)
                .build();
        return Result.success(data);
    }

}
