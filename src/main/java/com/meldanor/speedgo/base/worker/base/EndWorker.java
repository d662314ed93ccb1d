/*
 * Closes out one item of a worker job and decides what runs next. The constructor loads the item
 * named by the item_id input and its parent job. doWork can delete the item and shrink the job's
 * item total, then broadcasts that the item has ended. After that it either broadcasts that the
 * job is done or enqueues the next worker, whose class the subclass supplies, passing the job id
 * as input and tagging it with the job name.
 */
package com.meldanor.speedgo.base.worker.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

public abstract class EndWorker extends BaseWorker {

    public EndWorker(
            Context context,
            WorkerParameters parameters) {
        super(context, parameters);

        item_id = getInputData().getLong("item_id", -1);

        // Rows are loaded at construction; the job row is read again before doWork updates it.
        setJobItemModel(getJobItemDao().findById(item_id));
        if (getJobItemModel() != null) {
            setJobModel(getJobDao().findById(getJobItemModel().job_id));
        }
    }

    @NonNull
    @Override
    public Result doWork() {

        // Any exception, including the checks below, ends in Result.failure, so the work is not
        // retried and no next worker is enqueued.
        try {

            if (isStopped()) {
                throw new Exception(getTag() + " isStopped");
            }

            if (getJobItemModel() == null) {
                throw new Exception("JobItemModel is null item_id=" + item_id);
            }

            if (getJobModel() == null) {
                throw new Exception("JobModel is null job_id=" + getJobItemModel().job_id);
            }

            // ItemId 削除...
            boolean shouldDeleteItem = false;
            try {
                shouldDeleteItem = getInputData().getBoolean("delete_item", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shouldDeleteItem) {
                // The lock serialises this read-modify-write of the job counters with other code
                // that holds the same lock, so a stale copy loaded in the constructor does not
                // overwrite a newer item_finish_count. Example: a total of 5 with 4 finished drops
                // to 4, which equals 4, so the job becomes finish.
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    JobModel currentJob = getJobDao().findById(getJobItemModel().job_id);
                    if (currentJob != null) {
                        setJobModel(currentJob);
                    }
                    getJobItemDao().delete(getJobItemModel());
                    getJobModel().item_total -= 1;
                    if (getJobModel().item_total == getJobModel().item_finish_count) {
                        getJobModel().state = "finish";
                    }
                    getJobDao().update(getJobModel());
                }
            }

            // 1 つのアイテムの実行が終わり, 完了を知らせる
            sendJobItemFinishBroadcast(
                    getJobModel(),
                    getJobItemModel()
            );

            // 全ての Item を実行して, 初めて完了とする
            if (getJobModel().state.equals("finish")) {
                // A finished job enqueues nothing further, which ends the chain of workers.
                sendJobFinishBroadcast(getJobModel());
                return Result.success();
            }

            // 次のワーカーを非同期で開始する (also when the first item failed and the job is still "no_start")
            if (!getJobModel().state.equals("finish")) {
                startNextWorker(getJobModel());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
        // Reached for an unfinished job after enqueueing the next worker.
        return Result.success();
    }

    /**
     * Sends the job name, job id and item id, with the ids as strings, under the action name that
     * the subclass provides.
     */
    public void sendJobItemFinishBroadcast(JobModel jobModel, JobItemModel jobItemModel) {
        Bundle bundle = new Bundle();
        bundle.putString("job_name", jobModel.name);
        bundle.putString("job_id", String.valueOf(jobModel.id));
        bundle.putString("item_id", String.valueOf(jobItemModel.id));
        sendLocalBroadcast(getJobItemFinishActionName(), bundle);
    }

    /**
     * Enqueues one run of the next worker class with only job_id as input. The run is tagged with
     * the job name, so all work for one job can be found or cancelled together by that tag.
     */
    public void startNextWorker(JobModel jobModel) {

        if (jobModel == null) {
            return;
        }

        OneTimeWorkRequest nextWorkRequest = new OneTimeWorkRequest.Builder(
                getNextWorkerClass()) // 次のワーカーのクラスはサブクラスが決める
                .setInputData(new Data.Builder()
                        .putLong("job_id", jobModel.id)
                        .build()
                )
                .addTag(jobModel.name)
                .build();
        WorkManager
                .getInstance(getCurrContext())
                .enqueue(nextWorkRequest);
    }

    public void sendJobFinishBroadcast(JobModel jobModel) {

        if (jobModel == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("job_name", jobModel.name);
        bundle.putString("job_id", String.valueOf(jobModel.id));
        sendLocalBroadcast(getJobFinishActionName(), bundle);
        LogUtils.log(getTag(), "*** " + jobModel.name + " 已经完成了, 取消 worker ***");
    }

    public abstract String getJobFinishActionName();

    public abstract String getJobItemFinishActionName();

    public abstract Class<? extends ListenableWorker> getNextWorkerClass();
}
