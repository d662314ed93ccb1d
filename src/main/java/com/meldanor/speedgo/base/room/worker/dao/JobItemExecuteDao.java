/*
 * Room data access for job_item_execute rows by id, job or item, with per-item lists split on the
 * stored is_success flag.
 */
package com.meldanor.speedgo.base.room.worker.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;

import java.util.List;

@Dao
public interface JobItemExecuteDao {
    @Insert
    long insert(JobItemExecuteModel jobItemExecuteModel);

    @Update
    int update(JobItemExecuteModel jobItemExecuteModel);

    @Delete
    int delete(JobItemExecuteModel jobItemExecuteModel);

    /**
     * Returns every execution row of every job, in id order.
     */
    @Query("select * from job_item_execute order by id asc")
    List<JobItemExecuteModel> getAll();

    @Query("select * from job_item_execute where id = :id")
    JobItemExecuteModel findById(long id);

    @Query("select * from job_item_execute where job_id = :job_id")
    List<JobItemExecuteModel> getAllByJobId(long job_id);

    @Query("select * from job_item_execute where item_id = :item_id")
    List<JobItemExecuteModel> getAllByItemId(long item_id);

    /**
     * A false is_success is stored as 0, so this returns the failed attempts; the next query
     * matches any non-zero value and returns the successful ones.
     */
    @Query("select * from job_item_execute where item_id = :item_id and is_success = 0")
    List<JobItemExecuteModel> getAllFailByItemId(long item_id);

    @Query("select * from job_item_execute where item_id = :item_id and is_success != 0")
    List<JobItemExecuteModel> getAllSuccessByItemId(long item_id);
}
