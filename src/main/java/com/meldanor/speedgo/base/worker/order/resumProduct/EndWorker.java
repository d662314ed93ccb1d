/*
 * Completes the resum-product job chain for the base EndWorker. It supplies the broadcast action
 * names for job and item completion and names StartWorker as the worker class that follows.
 */
package com.meldanor.speedgo.base.worker.order.resumProduct;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * 订单模块 - 补充订单 - 最终工作
 */
public class EndWorker extends com.meldanor.speedgo.base.worker.base.EndWorker {
    // region constructor

    public EndWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // endregion constructor

    // region implement of BaseWorker

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Resum_Product_Job_Finish";
    }

    @Override
    public String getJobItemFinishActionName() {
        return "Action_Worker_Resum_Product_Item_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getNextWorkerClass() {
        // StartWorker names this class as its end worker and this class names StartWorker as its
        // next worker, so the two classes refer to each other in a cycle.
        return StartWorker.class;
    }

    // endregion implement of BaseWorker
}
