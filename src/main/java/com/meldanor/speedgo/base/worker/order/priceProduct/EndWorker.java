/*
 * Supplies the broadcast action names for the price-product end step's item and job completion,
 * and names StartWorker as the next worker class. StartWorker in turn names this class as its end
 * worker.
 */
package com.meldanor.speedgo.base.worker.order.priceProduct;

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
        return "Action_Worker_Price_Product_Item_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getNextWorkerClass() {
        return StartWorker.class;
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Price_Product_Job_Finish";
    }
}
