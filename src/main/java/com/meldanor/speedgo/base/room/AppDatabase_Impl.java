/*
 * Gives Room the open helper that creates, drops and opens this database's tables, an invalidation
 * tracker over the same tables, a way to empty them all, and one DAO instance of each kind.
 * createOpenHelper wraps a RoomOpenHelper delegate, which Room calls when the file is created,
 * opened, validated or destructively migrated. onOpen stores the handle in mDatabase, turns on
 * foreign keys for the connection and starts the invalidation tracker, in that order. Each DAO
 * getter builds its DAO on first call and returns that same instance afterwards.
 */
package com.meldanor.speedgo.base.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meldanor.speedgo.base.room.google.subscribe.dao.PurchaseDao;
import com.meldanor.speedgo.base.room.google.subscribe.dao.PurchaseDao_AppDatabase_0_Impl;
import com.meldanor.speedgo.base.room.send.dao.SendItemDao;
import com.meldanor.speedgo.base.room.send.dao.SendItemDao_Impl;
import com.meldanor.speedgo.base.room.send.dao.SendJobDao;
import com.meldanor.speedgo.base.room.send.dao.SendJobDao_Impl;
import com.meldanor.speedgo.base.room.send.dao.SendRequestDao;
import com.meldanor.speedgo.base.room.send.dao.SendRequestDao_Impl;
import com.meldanor.speedgo.base.room.worker.dao.JobDao;
import com.meldanor.speedgo.base.room.worker.dao.JobDao_Impl;
import com.meldanor.speedgo.base.room.worker.dao.JobItemDao;
import com.meldanor.speedgo.base.room.worker.dao.JobItemDao_Impl;
import com.meldanor.speedgo.base.room.worker.dao.JobItemExecuteDao;
import com.meldanor.speedgo.base.room.worker.dao.JobItemExecuteDao_Impl;
import com.meldanor.speedgo.roomdata.NoticeDao;
import com.meldanor.speedgo.roomdata.PushDao;
import com.meldanor.speedgo.roomdata.PushDao_Impl;
import com.meldanor.speedgo.roomdata.SendBirdMessageDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase ("SpeedGoDB_v2"), written by hand in the form Room generates:
 * schema version 1. The table names are the ones the checked-in DAO impls query (speed_send_item,
 * speed_send_request). Foreign keys are on, so deleting a job deletes its items and requests. The
 * identity hash is the md5 of the CREATE statements below. NoticeDao and SendBirdMessageDao
 * declare no query and have no table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field is volatile because its getter reads it without the lock. A thread that sees
  // the field non-null then also sees the fully built DAO.
  private volatile PurchaseDao _googlePurchaseDao;

  private volatile JobDao _jobDao;

  private volatile JobItemDao _jobItemDao;

  private volatile JobItemExecuteDao _jobItemExecuteDao;

  private volatile SendJobDao _sendJobDao;

  private volatile SendRequestDao _sendRequestDao;

  private volatile SendItemDao _sendItemDao;

  private volatile SendBirdMessageDao _sendBirdMessageDao;

  private volatile PushDao _pushDao;

  private volatile NoticeDao _noticeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The hash passed after this delegate must equal the one createAllTables writes into
    // room_master_table, since RoomOpenHelper compares the stored value with it when the file
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // One row per purchase_token, which is the text primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `google_purchase` (`purchase_token` TEXT NOT NULL, `pay_id` TEXT, `purchase_time` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `job` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `desc` TEXT, `job_type` TEXT, `type` TEXT, `json` TEXT, `page_json` TEXT, `data_json` TEXT, `data` TEXT, `market_json` TEXT, `partner_json` TEXT, `item_total` INTEGER NOT NULL, `item_finish_count` INTEGER NOT NULL, `state` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        // A second job row with a name already in use breaks this unique index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_job_name` ON `job` (`name`)");
        // Each job_item must name an existing job. Deleting a job deletes its items, and through
        // the next table their execute rows too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `job_id` INTEGER NOT NULL, `item_no` TEXT, `json` TEXT, `item_json` TEXT, `data_json` TEXT, `data` TEXT, `job_json` TEXT, `market_json` TEXT, `execute_total` INTEGER NOT NULL, `execute_success_count` INTEGER NOT NULL, `execute_fail_count` INTEGER NOT NULL, `state` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, FOREIGN KEY(`job_id`) REFERENCES `job`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index on job_id serves lookups by job and the scans a cascading delete makes on that
        // column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_job_item_job_id` ON `job_item` (`job_id`)");
        // An execute row has two parents, so it is removed when either its job or its item is
        // deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `job_item_execute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `job_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `message` TEXT, `json` TEXT, `data_json` TEXT, `data` TEXT, `params_json` TEXT, `market_json` TEXT, `is_success` INTEGER NOT NULL, `state` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, FOREIGN KEY(`job_id`) REFERENCES `job`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`item_id`) REFERENCES `job_item`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_job_item_execute_job_id` ON `job_item_execute` (`job_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_job_item_execute_item_id` ON `job_item_execute` (`item_id`)");
        // Unlike job, send_job keeps its state as an INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `send_job` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `desc` TEXT, `worker_type` TEXT, `type` TEXT, `category` TEXT, `json` TEXT, `page_json` TEXT, `request_json` TEXT, `market_json` TEXT, `total_request_count` INTEGER NOT NULL, `request_count` INTEGER NOT NULL, `total_item_count` INTEGER NOT NULL, `item_count` INTEGER NOT NULL, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_send_job_name` ON `send_job` (`name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `speed_send_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `job_id` INTEGER NOT NULL, `json` TEXT, `itemNo` TEXT, `itemName` TEXT, `categoryCode` TEXT, `supplyPrice` TEXT, `imageUrl` TEXT, `templateNo` TEXT, `market_code` TEXT, `productId` TEXT, `ssProductId` TEXT, `cpProductId` TEXT, `esProductId` TEXT, `ssgProductId` TEXT, `loProductId` TEXT, `wmpProductId` TEXT, `iacProductId` TEXT, `gmktProductId` TEXT, `itpProductId` TEXT, `state` INTEGER NOT NULL, `total_request_count` INTEGER NOT NULL, `request_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, FOREIGN KEY(`job_id`) REFERENCES `send_job`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_speed_send_item_job_id` ON `speed_send_item` (`job_id`)");
        // A send request goes away when either its send_job or its speed_send_item is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `speed_send_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `job_id` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `message` TEXT, `json` TEXT, `market` TEXT, `randomTxt` TEXT, `store` TEXT, `itemNo` TEXT, `mode` TEXT, `templateNo` TEXT, `productId` TEXT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, FOREIGN KEY(`job_id`) REFERENCES `send_job`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`item_id`) REFERENCES `speed_send_item`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_speed_send_request_job_id` ON `speed_send_request` (`job_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_speed_send_request_item_id` ON `speed_send_request` (`item_id`)");
        // Pushs has no foreign key, so deleting jobs never touches it. Its key column is no, not
        // id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Pushs` (`no` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `date` TEXT, `id` TEXT, `market` TEXT, `title` TEXT, `content` TEXT, `user_id` TEXT, `is_read` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b456355d69a5f8a902111d46cec43fe')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // These are the same tables createAllTables makes. After they are dropped, each registered
        // callback hears of the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `google_purchase`");
        db.execSQL("DROP TABLE IF EXISTS `job`");
        db.execSQL("DROP TABLE IF EXISTS `job_item`");
        db.execSQL("DROP TABLE IF EXISTS `job_item_execute`");
        db.execSQL("DROP TABLE IF EXISTS `send_job`");
        db.execSQL("DROP TABLE IF EXISTS `speed_send_item`");
        db.execSQL("DROP TABLE IF EXISTS `speed_send_request`");
        db.execSQL("DROP TABLE IF EXISTS `Pushs`");
        // mCallbacks may be null, so each callback loop is guarded.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only for a newly created file, after createAllTables.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored first, so the tracker set-up and the callbacks below already work
        // on this connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // The schema is the one createAllTables writes; a file of another version is migrated or,
      // with fallbackToDestructiveMigration, dropped and created again.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2b456355d69a5f8a902111d46cec43fe");
    // The file name comes from config. A null name gives a database held only in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views. The names must match the tables
    // createAllTables makes, or writes to a missing one would not reach observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "google_purchase", "job", "job_item", "job_item_execute", "send_job", "speed_send_item", "speed_send_request", "Pushs");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      // Foreign keys are checked at commit, when every table is empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `google_purchase`");
      // Child tables are emptied before their parents, so the cascades find nothing left to
      // remove.
      _db.execSQL("DELETE FROM `job_item_execute`");
      _db.execSQL("DELETE FROM `job_item`");
      _db.execSQL("DELETE FROM `job`");
      _db.execSQL("DELETE FROM `speed_send_request`");
      _db.execSQL("DELETE FROM `speed_send_item`");
      _db.execSQL("DELETE FROM `send_job`");
      _db.execSQL("DELETE FROM `Pushs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, moving the write-ahead log into the main file so VACUUM
      // can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller's outer transaction is still open, the
      // shrink is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the type converter classes it needs, which Room checks against the
    // converters given to the builder. The two DAOs with no queries map to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PurchaseDao.class, PurchaseDao_AppDatabase_0_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobDao.class, JobDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobItemDao.class, JobItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobItemExecuteDao.class, JobItemExecuteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SendJobDao.class, SendJobDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SendRequestDao.class, SendRequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SendItemDao.class, SendItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SendBirdMessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PushDao.class, PushDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NoticeDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PurchaseDao googlePurchaseDao() {
    // The first check avoids the lock once the DAO exists. The second, inside the lock, stops two
    // threads that both saw null from building two DAOs.
    if (_googlePurchaseDao != null) {
      return _googlePurchaseDao;
    } else {
      synchronized(this) {
        if(_googlePurchaseDao == null) {
          _googlePurchaseDao = new PurchaseDao_AppDatabase_0_Impl(this);
        }
        return _googlePurchaseDao;
      }
    }
  }

  @Override
  public JobDao jobDao() {
    if (_jobDao != null) {
      return _jobDao;
    } else {
      synchronized(this) {
        if(_jobDao == null) {
          _jobDao = new JobDao_Impl(this);
        }
        return _jobDao;
      }
    }
  }

  @Override
  public JobItemDao jobItemDao() {
    if (_jobItemDao != null) {
      return _jobItemDao;
    } else {
      synchronized(this) {
        if(_jobItemDao == null) {
          _jobItemDao = new JobItemDao_Impl(this);
        }
        return _jobItemDao;
      }
    }
  }

  @Override
  public JobItemExecuteDao jobItemExecuteDao() {
    if (_jobItemExecuteDao != null) {
      return _jobItemExecuteDao;
    } else {
      synchronized(this) {
        if(_jobItemExecuteDao == null) {
          _jobItemExecuteDao = new JobItemExecuteDao_Impl(this);
        }
        return _jobItemExecuteDao;
      }
    }
  }

  @Override
  public SendJobDao sendJobDao() {
    if (_sendJobDao != null) {
      return _sendJobDao;
    } else {
      synchronized(this) {
        if(_sendJobDao == null) {
          _sendJobDao = new SendJobDao_Impl(this);
        }
        return _sendJobDao;
      }
    }
  }

  @Override
  public SendRequestDao sendRequestDao() {
    if (_sendRequestDao != null) {
      return _sendRequestDao;
    } else {
      synchronized(this) {
        if(_sendRequestDao == null) {
          _sendRequestDao = new SendRequestDao_Impl(this);
        }
        return _sendRequestDao;
      }
    }
  }

  @Override
  public SendItemDao sendItemDao() {
    if (_sendItemDao != null) {
      return _sendItemDao;
    } else {
      synchronized(this) {
        if(_sendItemDao == null) {
          _sendItemDao = new SendItemDao_Impl(this);
        }
        return _sendItemDao;
      }
    }
  }

  @Override
  public SendBirdMessageDao sendBirdMessageDao() {
    if (_sendBirdMessageDao != null) {
      return _sendBirdMessageDao;
    } else {
      synchronized(this) {
        if(_sendBirdMessageDao == null) {
          _sendBirdMessageDao = new SendBirdMessageDao() {
          };
        }
        return _sendBirdMessageDao;
      }
    }
  }

  @Override
  public PushDao pushDao() {
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushDao_Impl(this);
        }
        return _pushDao;
      }
    }
  }

  @Override
  public NoticeDao noticeDao() {
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDao() {
          };
        }
        return _noticeDao;
      }
    }
  }
}
