/*
 * Gives the shared end-worker base the update-shipments settings it asks for. These are the
 * broadcast action names for item finish and job finish, and StartWorker of this package as the
 * class it returns as the next worker.
 */
package com.meldanor.speedgo.base.worker.order.updateShipments;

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
        return "Action_Worker_Update_Shipments_Item_Finish";
    }

    @Override
    public String getJobFinishActionName() {
        return "Action_Worker_Update_Shipments_Job_Finish";
    }

    @Override
    public Class<? extends ListenableWorker> getNextWorkerClass() {
        return StartWorker.class;
    }

}
