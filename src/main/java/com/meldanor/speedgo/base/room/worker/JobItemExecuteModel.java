/*
 * Room entity for one execution attempt of a job item, stored in job_item_execute. Each row
 * belongs to a job and to an item, and deleting either parent removes it. The outcome is kept in
 * is_success and in the text state, which starts at no_start.
 */
package com.meldanor.speedgo.base.room.worker;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "job_item_execute",
        foreignKeys = {
                @ForeignKey(
                        entity = JobModel.class,
                        parentColumns = "id",
                        childColumns = "job_id",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = JobItemModel.class,
                        parentColumns = "id",
                        childColumns = "item_id",
                        onDelete = ForeignKey.CASCADE)
        },
        indices = {@Index("job_id"), @Index("item_id")}
)
public class JobItemExecuteModel {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;
    public long job_id;
    public long item_id;

    public String data = "";

    // リクエスト処理に使用するデータ
    public String json;

    public String params_json;
    public String data_json;
    public String market_json = "";

    // true: 成功, false: 失敗
    public boolean is_success = false;

    public String state = "no_start";

    public String message;
    public long create_time;
    public long update_time;
}
