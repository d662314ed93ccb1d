/*
 * Room entity for one request in send_request, tied both to a send job and to a send item.
 * Deleting either parent removes the request. Both link columns are indexed for the per-job and
 * per-item queries in SendRequestDao.
 */
package com.meldanor.speedgo.base.room.send;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "send_request",
        foreignKeys = {
                @ForeignKey(
                        entity = SendJob.class,
                        parentColumns = "id",
                        childColumns = "job_id",
                        onDelete = ForeignKey.CASCADE
                ),
                @ForeignKey(
                        entity = SendItem.class,
                        parentColumns = "id",
                        childColumns = "item_id",
                        onDelete = ForeignKey.CASCADE
                )
        },
        indices = {
                @Index("job_id"),
                @Index("item_id")
        }
)
public class SendRequest {

    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;
    public long job_id;
    public long item_id;

    // json and message have no default, so a new request holds null in them until they are set.
    public String json;
    public String message;
    public String market = "";
    public String randomTxt = "";
    public String store = "";
    public String itemNo = "";
    public String mode = ""; // template, product_id
    public String templateNo = "";
    public String productId = "";

    // 0: 失敗, 1: 成功...
    public int state = 0;

    public long create_time;
    public long update_time;

}
