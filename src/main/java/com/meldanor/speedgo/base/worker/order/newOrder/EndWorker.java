/*
 * Binds the shared end step to the new-order flow: it supplies the action names for item-finish
 * and job-finish broadcasts and names this flow's StartWorker as the next worker class.
 */
package com.meldanor.speedgo.base.worker.order.newOrder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public class EndWorker extends com.meldanor.speedgo.base.worker.base.EndWorker {

    public EndWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public String getJobItemFinishActionName() {
        return "Action_Worker_Order_New_Item_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getNextWorkerClass() {
        return StartWorker.class;
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Order_New_Job_Finish";
    }

}
