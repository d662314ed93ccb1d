/*
 * Room data access for job rows, with lists ordered newest first.
 */
package com.meldanor.speedgo.base.room.worker.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.worker.JobModel;

import java.util.List;

@Dao
public interface JobDao {
    @Insert
    long insert(JobModel jobModel);

    @Update
    int update(JobModel jobModel);

    @Delete
    int delete(JobModel jobModel);

    @Query("select * from job order by id DESC")
    List<JobModel> getAll();

    /**
     * This compares text, so state >= 'working' matches values that sort at or after working. Of
     * no_start, working and finish, only working passes both conditions.
     */
    @Query("select * from job where state >= 'working' and state <> 'finish' order by id DESC")
    List<JobModel> getWorkingAll();

    @Query("select * from job where id = :id")
    JobModel findById(long id);

    @Query("select * from job where name = :name")
    JobModel findByName(String name);
}
