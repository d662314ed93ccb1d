/*
 * Runs one update-shipments execute item. It reads the JSON that StartWorker stored for one
 * market, posts the pnr and store fields to the update endpoint, and keeps that market's part of
 * the reply on the execute model. execute returns a SUCCESS or FAIL ExecuteResult. executeResult
 * then turns that outcome into a local broadcast plus a WorkManager success result carrying the
 * job, item and execute ids.
 */
package com.meldanor.speedgo.base.worker.order.updateShipments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONObject;

public class ExecuteWorker extends com.meldanor.speedgo.base.worker.base.ExecuteWorker {

    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ExecuteResult execute(JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel) {
        String data_json = jobItemExecuteModel.data_json;
        // An empty or null data_json fails at once, before any network call.
        if (TextUtils.isEmpty(data_json)) {
            return new ExecuteResult(ResultType.FAIL, "data_json is empty");
        }
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            // optString yields an empty string for a missing key, so absent fields are still sent
            // as empty values rather than failing.
            String pnr_type = jsonObject.optString("pnr_type");
            String pnr_id = jsonObject.optString("pnr_id");
            String market_code = jsonObject.optString("market_code");
            String sstore = jsonObject.optString("sstore");
            String estore = jsonObject.optString("estore");

            HashMap<String, String> parmas = new HashMap<String, String>();
            parmas.put("appPnrType", pnr_type);
            parmas.put("appPnrId", pnr_id);
            parmas.put("market", market_code);
            parmas.put("sstore", sstore);
            parmas.put("estore", estore);
            // If getAppConstants() returns null, the NullPointerException is caught below and the
            // item becomes FAIL with "execute fail".
            Objects.requireNonNull(getAppConstants());
            Response response = postSyn("https://api.shop.example/api/v1/setUpdateShipments", parmas);
            String body = response.body().string();
            // This is a substring test on the whole body. If the text matches but there is no
            // errors object with a message, getJSONObject throws and the catch returns "execute
            // fail" instead of the server message.
            if (body.contains("errors")) {
                JSONObject jsonObject2 = new JSONObject(body);
                String msg = jsonObject2.getJSONObject("errors").getString("message");
                LogUtils.error(getTag(), "接口返回的 errors => " + msg);
                return new ExecuteResult(ResultType.FAIL, msg);
            }
            JSONObject jsonObject2 = new JSONObject(body);
            // The reply is keyed by market code: for market_code "ss" the value under "ss" is
            // kept, or an empty string if that key is absent.
            jobItemExecuteModel.data = jsonObject2.optString(market_code);
            LogUtils.error(getTag(), body);

            return new ExecuteResult(ResultType.SUCCESS, "ok");
        } catch (Exception e) {
            e.printStackTrace();
            return new ExecuteResult(ResultType.FAIL, "execute fail");
        }
    }

    @Override
    public ListenableWorker.Result executeResult(ResultType type, String msg, JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("job_name", jobModel.name);
            bundle.putString("job_id", String.valueOf(jobModel.id));
            bundle.putString("item_id", String.valueOf(jobItemModel.id));
            bundle.putString("execute_id", String.valueOf(jobItemExecuteModel.id));
            bundle.putString("type", type.toString());
            bundle.putString("message", msg);
            String data_json = jobItemExecuteModel.data_json;
            // The pnr and market fields are added only when data_json is present. A malformed
            // data_json throws here and skips the broadcast, but the success result below is still
            // returned.
            if (!TextUtils.isEmpty(data_json)) {
                JSONObject jsonObject = new JSONObject(data_json);
                String pnr_type = jsonObject.optString("pnr_type");
                String pnr_id = jsonObject.optString("pnr_id");
                String market_code = jsonObject.optString("market_code");

                bundle.putString("pnr_type", pnr_type);
                bundle.putString("pnr_id", pnr_id);
                bundle.putString("market", market_code);
            }
            sendLocalBroadcast("Action_Worker_Update_Shipments_Item_Update", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is success even when type is FAIL; the outcome travels only in the
        // broadcast's type and message.
        return ListenableWorker.Result.success(new Data.Builder()
                .putString("job_name", jobModel.name)
                .putLong("job_id", jobModel.id)
                .putLong("item_id", jobItemModel.id)
                .putLong("execute_id", jobItemExecuteModel.id)
                .build()
        );
    }
}
