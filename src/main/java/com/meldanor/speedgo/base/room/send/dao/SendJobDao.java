/*
 * Room data access for send_job rows, with lists ordered newest first by descending id.
 */
package com.meldanor.speedgo.base.room.send.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.meldanor.speedgo.base.room.send.SendJob;

import java.util.List;

@Dao
public interface SendJobDao {
    @Insert
    long insert(SendJob sendJob);

    @Update
    int update(SendJob sendJob);

    @Delete
    int delete(SendJob sendJob);

    @Query("select * from send_job order by id DESC")
    List<SendJob> getAll();

    /**
     * Working here means a state from 10 through 98; state 99 and anything below 10 are left out.
     */
    @Query("select * from send_job where state >= 10 and state < 99 order by id DESC")
    List<SendJob> getWorkingAll();

    @Query("select * from send_job where id = :id")
    SendJob findById(long id);

    /**
     * name is unique, so this yields at most one job, or null.
     */
    @Query("select * from send_job where name = :name")
    SendJob findByName(String name);
}
