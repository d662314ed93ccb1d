/*
 * Room data access for send_request rows by id, job or item. It also offers paged per-job lists
 * split by state 0 or 1, and a count of the state-0 rows.
 */
package com.meldanor.speedgo.base.room.send.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.send.SendRequest;

import java.util.List;

@Dao
public interface SendRequestDao {
    @Insert
    long insert(SendRequest sendRequest);

    @Update
    int update(SendRequest sendRequest);

    @Delete
    int delete(SendRequest sendRequest);

    @Query("select * from send_request order by id asc")
    List<SendRequest> getAll();

    @Query("select * from send_request where id = :id")
    SendRequest findById(long id);

    @Query("select * from send_request where job_id = :job_id")
    List<SendRequest> getAllByJobId(long job_id);

    @Query("select * from send_request where item_id = :item_id")
    List<SendRequest> getAllByItemId(long item_id);

    @Query("select * from send_request where item_id = :item_id and state = 1")
    List<SendRequest> getAllSuccessByItemId(long item_id);

    /**
     * SQLite reads limit a, b as skip a rows and then return up to b rows. So offset 20 with limit
     * 10 yields the 21st to 30th matching rows.
     */
    @Query("select * from send_request where job_id = :job_id limit :offset, :limit")
    List<SendRequest> getAllByJobId(long job_id, String keyword, int offset, int limit);

    @Query("select * from send_request where job_id = :job_id and state = 0 limit :offset, :limit")
    List<SendRequest> getAllFailByJobId(long job_id, String keyword, int offset, int limit);

    @Query("select * from send_request where job_id = :job_id and state = 1 limit :offset, :limit")
    List<SendRequest> getAllSuccessByJobId(long job_id, String keyword, int offset, int limit);

    /**
     * Counts every state-0 row of the job regardless of paging, so a caller can size the pages it
     * fetches from getAllFailByJobId.
     */
    @Query("select count(*) from send_request where job_id = :job_id and state = 0")
    int getTotalFailByJobId(long job_id, String keyword);
}
