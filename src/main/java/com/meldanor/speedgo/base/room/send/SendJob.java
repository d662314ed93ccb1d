/*
 * Room entity for a send job in send_job, and the parent of the SendItem and SendRequest rows that
 * are deleted along with it. Names are unique, so inserting a second job under an existing name
 * fails on the index.
 */
package com.meldanor.speedgo.base.room.send;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "send_job",
        indices = {
                @Index(value = {"name"}, unique = true)
        }
)
public class SendJob {

    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;

    public String name;
    public String desc = "";
    public String worker_type = "";
    public String type = "select";
    public String category = "send";
    public String json = "";
    public String page_json = "";
    public String request_json = "";
    public String market_json = "";
    public int total_request_count = 0; // 総リクエスト数
    public int request_count = 0; // 実行リクエスト数
    public int total_item_count = 0; // 総指定アイテム数
    public int item_count = 0; // 実行指定アイテム数

    // Numeric state: SendJobDao treats values from 10 up to, but not including, 99 as working.
    public int state = 0;

    public long create_time;
    public long update_time;

}
