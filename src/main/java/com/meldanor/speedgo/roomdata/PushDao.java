package com.meldanor.speedgo.roomdata;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PushDao {
    @Insert
    void insert(Pushs pushs);

    @Update
    void update(Pushs pushs);

    @Delete
    void delete(Pushs pushs);

    /**
     * The notifications of one login id, newest first.
     */
    @Query("SELECT * FROM Pushs WHERE user_id = :user_id ORDER BY no DESC")
    List<Pushs> getAll(String user_id);

    /**
     * The row inserted last for this login id, or null.
     */
    @Query("SELECT * FROM Pushs WHERE user_id = :user_id ORDER BY no DESC LIMIT 1")
    Pushs getLastPush(String user_id);

    @Query("SELECT * FROM Pushs WHERE no = :no")
    Pushs getPushByNo(long no);
}
