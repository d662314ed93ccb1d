/*
 * Room entity for one item of a worker job, stored in job_item under its parent job row and
 * deleted along with it. The item tracks its own progress in a text state and execution counters,
 * while the job tracks how many items have finished. Three methods read the item's execution rows
 * straight from the database: all of them, only the successful ones, or only the failed ones.
 */
package com.meldanor.speedgo.base.room.worker;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.meldanor.speedgo.SpeedgoApplication;

import java.util.ArrayList;
import java.util.List;

@Entity(
        tableName = "job_item",
        foreignKeys = {
                @ForeignKey(
                        entity = JobModel.class,
                        parentColumns = "id",
                        childColumns = "job_id",
                        onDelete = ForeignKey.CASCADE)},
        indices = {@Index("job_id")})
public class JobItemModel {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;

    public String item_no = "";

    public String json = "";
    public String item_json = "";
    public String data_json = "";
    public String data = "";
    public String job_json = "";
    public String market_json = "";

    // Job は, item_total / item_finish_count で全体を管理...
    // state で 1 つの item を管理

    // リクエスト数
    public int execute_total = 0;

    // 成功数
    public int execute_success_count = 0;

    // 失敗数
    public int execute_fail_count = 0;

    // JobItemDao treats exactly no_start as not started, any other value as started, and exactly
    // finish as done.
    public String state = "no_start";
    public long job_id;
    public long create_time;
    public long update_time;

    // Runs a fresh query on every call and wraps the rows in a new list. Changes to the returned
    // list are not written back, and each call hits the database again.
    public List<JobItemExecuteModel> getExecuteList() {
        List<JobItemExecuteModel> executeList = new ArrayList<>();
        executeList.addAll(SpeedgoApplication.appDatabase.jobItemExecuteDao().getAllByItemId(this.id));
        return executeList;
    }

    public List<JobItemExecuteModel> getSuccessExecuteList(){
        List<JobItemExecuteModel> executeList = new ArrayList<>();
        executeList.addAll(SpeedgoApplication.appDatabase.jobItemExecuteDao().getAllSuccessByItemId(this.id));
        return executeList;
    }

    public List<JobItemExecuteModel> getFailExecuteList(){
        List<JobItemExecuteModel> executeList = new ArrayList<>();
        executeList.addAll(SpeedgoApplication.appDatabase.jobItemExecuteDao().getAllFailByItemId(this.id));
        return executeList;
    }
}
