/*
 * Room data access for job_item rows; the per-job queries partition items by the text state
 * column.
 */
package com.meldanor.speedgo.base.room.worker.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.worker.JobItemModel;

import java.util.List;

@Dao
public interface JobItemDao {
    @Insert
    long insert(JobItemModel jobItemModel);

    @Update
    int update(JobItemModel jobItemModel);

    @Delete
    int delete(JobItemModel jobItemModel);

    @Query("select * from job_item where id = :id")
    JobItemModel findById(long id);

    @Query("select * from job_item where item_no = :item_no")
    JobItemModel findByItemNo(String item_no);

    @Query("select * from job_item where job_id = :job_id")
    List<JobItemModel> getAllByJobId(long job_id);

    /**
     * Returns the job's not-started item with the lowest id, or null once every item has left
     * no_start.
     */
    @Query("select * from job_item where state = 'no_start' and job_id = :job_id order by id asc limit 1")
    JobItemModel getOneNoStartItemByJobId(long job_id);

    /**
     * Matches every state other than no_start, so finished items are included along with working
     * ones.
     */
    @Query("select * from job_item where state <> 'no_start' and job_id = :job_id order by id asc")
    List<JobItemModel> getStartedByJobId(long job_id);

    @Query("select * from job_item where state = 'finish' and job_id = :job_id order by id asc")
    List<JobItemModel> getFinishByJobId(long job_id);
}
