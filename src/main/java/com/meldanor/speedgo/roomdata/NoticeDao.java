package com.meldanor.speedgo.roomdata;

import androidx.room.Dao;

/**
 * Declared by base.room.AppDatabase; nothing queries it.
 */
@Dao
public interface NoticeDao {
}
