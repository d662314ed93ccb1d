/*
 * Room entity for one item inside a send job, stored one row per item in send_item and linked to
 * its parent send_job row by job_id. It carries the item's identifiers, per-market product ids
 * that default to "0", and request counters. It can load its SendRequest rows on demand into a
 * list that Room does not persist.
 */
package com.meldanor.speedgo.base.room.send;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.meldanor.speedgo.SpeedgoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Deleting the parent SendJob deletes its items as well, and job_id is indexed for that cascade
 * and for the per-job lookups in SendItemDao.
 */
@Entity(
        tableName = "send_item",
        foreignKeys = {
                @ForeignKey(
                        entity = SendJob.class,
                        parentColumns = "id",
                        childColumns = "job_id",
                        onDelete = ForeignKey.CASCADE)},
        indices = {@Index("job_id")})
public class SendItem {

    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;
    public long job_id;
    public String json = "";
    public String itemNo;
    public String itemName;
    public String templateNo = "";
    public String categoryCode;
    public String imageUrl;
    public String supplyPrice;
    public String market_code = "";
    public String productId = "0";
    public String ssProductId = "0";
    public String cpProductId = "0";
    public String esProductId = "0";
    public String ssgProductId = "0";
    public String loProductId = "0";
    public String wmpProductId = "0";
    public String iacProductId = "0";
    public String gmktProductId = "0";
    public String itpProductId = "0";

    public int state = 0;

    // 総リクエスト数...
    public int total_request_count = 0;

    // 実行リクエスト数...
    public int request_count = 0;

    // Stays null until one of the refresh methods runs, and @Ignore keeps it out of the table.
    @Ignore
    public List<SendRequest> requestList = null;

    public long create_time;
    public long update_time;

    // Replaces requestList with every request row whose item_id equals this item's id. The
    // database query runs on the calling thread.
    public void refreshRequestList(){
        requestList = new ArrayList<>();
        requestList.addAll(SpeedgoApplication.appDatabase.sendRequestDao().getAllByItemId(this.id));
    }

    // 失敗でなく、成功したリクエスト...
    public void refreshSuccessRequestList(){
        requestList = new ArrayList<>();
        requestList.addAll(SpeedgoApplication.appDatabase.sendRequestDao().getAllSuccessByItemId(this.id));
    }
}
