package com.meldanor.speedgo.roomdata;

import androidx.room.RoomDatabase;

/**
 * The notification history, in the file "AppDatabase" (table Pushs). Room finds AppDatabase_Impl
 * by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract PushDao pushDao();
}
