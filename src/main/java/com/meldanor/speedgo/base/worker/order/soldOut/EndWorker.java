/*
 * Final worker of the sold-out order flow. It gives the base end worker the broadcast action names
 * for job completion and item completion, and names StartWorker as the worker class to run next.
 */
package com.meldanor.speedgo.base.worker.order.soldOut;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * 正常工单 - 品切 Worker 结束
 */
public class EndWorker extends com.meldanor.speedgo.base.worker.base.EndWorker {

    public EndWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Sold_Out_Job_Finish";
    }

    @Override
    public String getJobItemFinishActionName() {
        return "Action_Worker_Sold_Out_Item_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getNextWorkerClass() {
        return StartWorker.class;
    }

}
