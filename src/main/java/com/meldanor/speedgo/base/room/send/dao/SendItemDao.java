/*
 * Room data access for send_item rows: insert, update and delete by primary key, plus lookups by
 * id, item number and job. The job queries split items on numeric state thresholds of 10 and 50.
 */
package com.meldanor.speedgo.base.room.send.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.send.SendItem;

import java.util.List;

@Dao
public interface SendItemDao {
    @Insert
    long insert(SendItem sendItem);

    @Update
    int update(SendItem sendItem);

    @Delete
    int delete(SendItem sendItem);

    @Query("select * from send_item where id = :id")
    SendItem findById(long id);

    /**
     * Returns null when no row has the given item number.
     */
    @Query("select * from send_item where itemNo = :itemNo")
    SendItem findByItemNo(String itemNo);

    @Query("select * from send_item where job_id = :job_id")
    List<SendItem> getAllByJobId(long job_id);

    /**
     * Picks the lowest-id item of the job whose state is below 10, or null once none remain. Items
     * at 10 or above are returned by getStartedByJobId instead.
     */
    @Query("select * from send_item where state < 10 and job_id = :job_id order by id asc limit 1")
    SendItem getOneNoStartItemByJobId(long job_id);

    @Query("select * from send_item where state >= 10 and job_id = :job_id order by id asc")
    List<SendItem> getStartedByJobId(long job_id);

    @Query("select * from send_item where state >= 50 and job_id = :job_id order by id asc")
    List<SendItem> getFinishByJobId(long job_id);
}
