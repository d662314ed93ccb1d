/*
 * Finishes one send item. It loads the item named by the item_id input and its job, then
 * broadcasts the item-finish event. When the job's state is 1 it broadcasts job finish, and when
 * the state is 2 it starts the send worker again through JobUtils. Every outcome returns success,
 * including a stopped worker or missing rows; failures are only logged.
 */
package com.meldanor.speedgo.base.worker.send;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

public class SendEndWorker extends SendBaseWorker {

    public SendEndWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    long job_id;
    long item_id;
    SendJob sendJob;
    SendItem sendItem;
    Bundle bundle;

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(tag, "send end 开始...");
        try {
            if (isStopped()) {
                throw new Exception(tag + " isStopped");
            }
            Data inputData = getInputData();
            // A missing item_id reads as -1; a null lookup result aborts the work with a logged
            // exception.
            item_id = inputData.getLong("item_id", -1);
            sendItem = sendItemDao.findById(item_id);
            if (sendItem == null) {
                throw new Exception("sendItem is null item_id=" + item_id);
            }
            job_id = sendItem.job_id;
            sendJob = sendJobDao.findById(job_id);
            if (sendJob == null) {
                throw new Exception("sendJob is null job_id=" + job_id);
            }
            bundle = new Bundle();
            bundle.putString("job_name", sendJob.name);
            bundle.putString("job_id", String.valueOf(sendJob.id));
            bundle.putString("item_id", String.valueOf(sendItem.id));
            sendLocalBroadcast("Action_Worker_Send_Item_Finish", bundle);

            // SendRequestWorker sets state 1 once every request of the job has been counted.
            // States other than 1 and 2 end here with no further step.
            if (sendJob.state == 1) {
                LogUtils.error(tag, "*** " + sendJob.name + " 已经完成了, 取消 worker ***");
                bundle = new Bundle();
                bundle.putString("job_name", sendJob.name);
                bundle.putString("job_id", String.valueOf(sendJob.id));
                sendLocalBroadcast("Action_Worker_Send_Job_Finish", bundle);
            } else if (sendJob.state == 2) {
                JobUtils.startSendWorker(context, sendJob.id, sendJob.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
        }
        return Result.success();
    }
}
