/*
 * Room entity for a worker job in the job table, and the parent of job_item and job_item_execute
 * rows that are deleted along with it. Names are unique, so no two jobs can share one.
 */
package com.meldanor.speedgo.base.room.worker;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "job",
        indices = {@Index(value = {"name"}, unique = true)})
public class JobModel {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;

    // Jobの名前...
    public String name;

    public String desc = "";

    public String job_type = "";

    // single or multiple
    public String type = "";

    public String json = "";
    public String page_json = "";
    public String data_json = "";
    public String data = ""; // file_name
    public String market_json = "";
    public String partner_json = "";

    // アイテム数
    public int item_total = 0;

    // タスク完了数
    public int item_finish_count = 0;

    // EndWorker sets this to finish when, after deleting an item, item_total equals
    // item_finish_count.
    public String state = "no_start"; // no_start, working or finish

    public long create_time;
    public long update_time;
}
