/*
 * Runs one execution record of a job item inside WorkManager and folds its outcome into the
 * counters of its item and job. The constructor loads the execution, its item and its job by
 * chaining ids from the input data. doWork checks that all three loaded and hands them to the
 * subclass's execute. handlerResult then marks the execution finished, updates the counters under
 * the shared database lock and writes the three rows back, and the subclass builds the final
 * Result through executeResult. A stopped worker or a missing row throws and ends in
 * Result.failure.
 */
package com.meldanor.speedgo.base.worker.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;
import com.meldanor.speedgo.base.room.worker.JobItemModel;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.utils.LogUtils;

public abstract class ExecuteWorker extends BaseWorker {

    public ExecuteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // The lookups chain: each next id comes from the row just loaded. A null at any step
        // leaves the later models unset, and doWork reports that as a failure.
        this.execute_id = getInputData().getLong("execute_id", -1);

        setJobItemExecuteModel(getJobItemExecuteDao().findById(execute_id));
        if (getJobItemExecuteModel() != null) {
            setJobItemModel(getJobItemDao().findById(getJobItemExecuteModel().item_id));
            if (getJobItemModel() != null) {
                setJobModel(getJobDao().findById(getJobItemModel().job_id));
            }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(getTag(), "ExecuteWorker request 开始...");

        try {
            if (isStopped()) {
                throw new Exception(getTag() + " isStopped");
            }

            if (getJobItemExecuteModel() == null) {
                throw new Exception("JobItemExecuteModel is null execute_id=" + execute_id);
            }

            if (getJobItemModel() == null) {
                throw new Exception("JobItemModel is null item_id=" + getJobItemExecuteModel().item_id);
            }

            if (getJobModel() == null) {
                throw new Exception("JobModel is null job_id=" + getJobItemModel().job_id);
            }

            // execute must return a non-null ExecuteResult, because its type and message are read
            // straight away. A null type counts as FAIL in handlerResult, since only SUCCESS sets
            // is_success.
            ExecuteResult executeResult = execute(getJobModel(), getJobItemModel(), getJobItemExecuteModel());
            return handlerResult(executeResult.type, executeResult.message);
        } catch (Exception e) {
            // Failures here return before handlerResult, so the execution keeps its old state and
            // no counter moves.
            e.printStackTrace();
            return Result.failure();
        }
    }

    public abstract ExecuteResult execute(JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel);

    /**
     * Records the outcome on the execution, then rolls it up: one success or fail count on the
     * item, and when the item is complete, one finished item on the job.
     */
    protected Result handlerResult(ResultType type, String message) {
        getJobItemExecuteModel().state = "finish";
        if (type == ResultType.SUCCESS) {
            getJobItemExecuteModel().is_success = true;
        } else {
            getJobItemExecuteModel().is_success = false;
        }
        getJobItemExecuteModel().message = message;

        synchronized (SpeedgoApplication.DATABASE_LOCK) {
            // The item and job are reloaded inside the lock so the increments start from values
            // written by sibling execute workers that finished meanwhile. Incrementing the
            // constructor's copies would overwrite those writes.
            setJobItemModel(getJobItemDao().findById(getJobItemExecuteModel().item_id));
            setJobModel(getJobDao().findById(getJobItemModel().job_id));

            if (getJobItemExecuteModel().is_success) {
                getJobItemModel().execute_success_count++;
            } else {
                getJobItemModel().execute_fail_count++;
            }

            // Example: execute_total 3 and counts 2 success plus 1 fail marks the item finished
            // and adds one to item_finish_count. If that makes it equal item_total, for instance 5
            // of 5, the job is finished too.
            if (getJobItemModel().execute_total == getJobItemModel().execute_success_count + getJobItemModel().execute_fail_count) {
                getJobItemModel().state = "finish";
                getJobModel().item_finish_count++;
                if (getJobModel().item_total == getJobModel().item_finish_count) {
                    getJobModel().state = "finish";
                }
            }

            getJobItemExecuteModel().update_time = System.currentTimeMillis();
            getJobItemExecuteDao().update(getJobItemExecuteModel());
            getJobItemModel().update_time = System.currentTimeMillis();
            getJobItemDao().update(getJobItemModel());
            getJobModel().update_time = System.currentTimeMillis();
            getJobDao().update(getJobModel());
        }

        // The subclass receives the reloaded, updated models rather than the ones passed to
        // execute.
        return executeResult(type, message, getJobModel(), getJobItemModel(), getJobItemExecuteModel());
    }

    public abstract Result executeResult(ResultType type, String message, JobModel jobModel, JobItemModel jobItemModel, JobItemExecuteModel jobItemExecuteModel);

    public enum ResultType {SUCCESS, FAIL}

    /**
     * This is a non-static inner class, so it can only be created from within an ExecuteWorker
     * instance, as execute implementations do.
     */
    public class ExecuteResult {
        public ResultType type;
        public String message;

        public ExecuteResult() {
        }

        public ExecuteResult(ResultType type, String message) {
            this.type = type;
            this.message = message;
        }
    }
}
