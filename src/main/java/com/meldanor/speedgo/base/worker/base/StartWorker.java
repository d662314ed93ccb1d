/*
 * Picks the next unstarted item of a job and launches its work chain. The subclass turns the item
 * into a list of execute requests, and the item and job are marked working. WorkManager then runs
 * those requests as parallel roots, followed by one end worker whose class the subclass supplies.
 * A finished job, or one with no unstarted item left, ends with a job-finish local broadcast and
 * success. If handling a loaded item fails, an end worker is enqueued alone with delete_item set,
 * so the item still reaches its end step.
 */
package com.meldanor.speedgo.base.worker.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OverwritingInputMerger;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StartWorker extends BaseWorker {
    /**
     * Holds the list from the latest handleJobItem call; doWork declares a local of the same name
     * that shadows it.
     */
    List<OneTimeWorkRequest> requestWorkerList = new ArrayList<>();
    long job_id;
    long item_id;
    JobItemModel jobItemModel;
    JobModel jobModel;

    public StartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // A job_id missing from the input gives -1.
        this.job_id = getInputData().getLong("job_id", -1);
        setJobModel(getJobDao().findById(job_id));
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            if (isStopped()) {
                throw new Exception(getTag() + " isStopped");
            }

            if (getJobModel() == null) {
                throw new Exception("Job is null job_id=" + job_id);
            }

            // equals is called on state, so a loaded job must have a non-null state here.
            if (getJobModel().state.equals("finish")) {
                // 如果队列是完成，就直接返回了，这里没必要继续处理了
                sendJobFinishBroadcast(jobModel);
                return Result.success();
            }

            setJobItemModel(getNoStartJobItem());
            if (getJobItemModel() == null) {
                sendJobFinishBroadcast(jobModel);
                return Result.success();
            }

            List<OneTimeWorkRequest> requestWorkerList = handleJobItem(getJobModel(), getJobItemModel());
            this.requestWorkerList = requestWorkerList;
            // An empty list is treated as an error so the item goes through the catch below and is
            // closed by an end worker, instead of being left with no worker at all.
            if (requestWorkerList == null || requestWorkerList.size() == 0) {
                throw new Exception("requestWorkerList is null");
            }

            // Item and job are marked working and saved before the chain is enqueued, under the
            // lock that the execute workers also use for their writes.
            getJobItemModel().state = "working";
            getJobItemModel().update_time = System.currentTimeMillis();
            getJobModel().state = "working";
            getJobModel().update_time = System.currentTimeMillis();
            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                getJobItemDao().update(getJobItemModel());
                getJobDao().update(getJobModel());
            }

            // With OverwritingInputMerger the end worker receives the merged outputs of all
            // execute requests. Keys that every output carries, such as execute_id, keep a single
            // value, while job_id and item_id are the same across them.
            OneTimeWorkRequest endRequest = new OneTimeWorkRequest.Builder(getEndWorkerClass())
                    .setInputMerger(OverwritingInputMerger.class)
                    .addTag(getJobModel().name)
                    .build();
            // Tagging with the job name lets all workers of one job be found or cancelled by that
            // tag.
            WorkManager.getInstance(getCurrContext())
                    .beginWith(requestWorkerList)
                    .then(endRequest)
                    .enqueue();
            sendJobItemAddBroadcast(getJobItemModel());
        } catch (Exception e) {
            e.printStackTrace();
            // Without a loaded job and item there is nothing to close, so the worker fails with no
            // follow-up request.
            if (getJobModel() == null || getJobItemModel() == null) {
                LogUtils.error(getTag(), "no item loaded job_id=" + job_id);
                return Result.failure();
            }
            LogUtils.error(getTag(), "item.id" + getJobItemModel().id);
            // This end request has no parents, so its ids come from explicit input data, and
            // delete_item marks the item for removal.
            OneTimeWorkRequest endWorkRequest = new OneTimeWorkRequest.Builder(getEndWorkerClass())
                    .setInputData(new Data.Builder()
                            .putLong("job_id", getJobModel().id)
                            .putLong("item_id", getJobItemModel().id)
                            .putBoolean("delete_item", true)
                            .build())
                    .addTag(getJobModel().name)
                    .build();
            WorkManager.getInstance(getCurrContext()).enqueue(endWorkRequest);
            return Result.failure();
        }
        return Result.success();
    }

    protected abstract List<OneTimeWorkRequest> handleJobItem(JobModel jobModel, JobItemModel jobItemModel);

    /**
     * Hook with an empty body; getNoStartJobItem calls it once when no unstarted item is found and
     * then queries again.
     */
    void handlePagingData() {
    }

    JobItemModel getNoStartJobItem() {
        JobItemModel item = getJobItemDao().getOneNoStartItemByJobId(job_id);
        if (item == null) {
            handlePagingData();
            item = getJobItemDao().getOneNoStartItemByJobId(job_id);
        }
        return item;
    }

    /**
     * A null job is ignored silently. Ids are sent as strings in the bundle.
     */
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

    public void sendJobItemAddBroadcast(JobItemModel jobItemModel) {
        if (jobItemModel == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // The job name comes from the loaded job, because the item only carries job_id.
        bundle.putString("job_name", getJobModel().name);
        bundle.putString("job_id", String.valueOf(jobItemModel.job_id));
        bundle.putString("item_id", String.valueOf(jobItemModel.id));
        sendLocalBroadcast(getJobItemAddActionName(), bundle);
    }

    public abstract Class<? extends ListenableWorker> getEndWorkerClass();

    public abstract String getJobItemAddActionName();

    public abstract String getJobFinishActionName();

}
