package com.meldanor.speedgo.base.room.send.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldanor.speedgo.base.room.send.SendJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SendJobDao over the send_job table. Each write runs in its own transaction. Each read
 * maps every column of a row into a new SendJob, then closes its cursor and releases its pooled
 * query. The job states are the workers' (JobUtils): 0 queued, 2 working, 1 finished.
 */
@SuppressWarnings("unchecked")
public final class SendJobDao_Impl implements SendJobDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SendJob> __insertionAdapterOfSendJob;

  private final EntityDeletionOrUpdateAdapter<SendJob> __deletionAdapterOfSendJob;

  private final EntityDeletionOrUpdateAdapter<SendJob> __updateAdapterOfSendJob;

  public SendJobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSendJob = new EntityInsertionAdapter<SendJob>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new job gets the next key. A second job with the
        // same name breaks the unique index and throws.
        return "INSERT OR ABORT INTO `send_job` (`id`,`name`,`desc`,`worker_type`,`type`,`category`,`json`,`page_json`,`request_json`,`market_json`,`total_request_count`,`request_count`,`total_item_count`,`item_count`,`state`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendJob value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfSendJob = new EntityDeletionOrUpdateAdapter<SendJob>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `send_job` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendJob value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSendJob = new EntityDeletionOrUpdateAdapter<SendJob>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `send_job` SET `id` = ?,`name` = ?,`desc` = ?,`worker_type` = ?,`type` = ?,`category` = ?,`json` = ?,`page_json` = ?,`request_json` = ?,`market_json` = ?,`total_request_count` = ?,`request_count` = ?,`total_item_count` = ?,`item_count` = ?,`state` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendJob value) {
        bindColumns(stmt, value);
        // Placeholder 18 is the WHERE id, the same value as placeholder 1.
        stmt.bindLong(18, value.id);
      }
    };
  }

  // Placeholders 1 to 17 follow the column list of the INSERT and of the UPDATE's SET.
  private static void bindColumns(SupportSQLiteStatement stmt, SendJob value) {
    stmt.bindLong(1, value.id);
    bindString(stmt, 2, value.name);
    bindString(stmt, 3, value.desc);
    bindString(stmt, 4, value.worker_type);
    bindString(stmt, 5, value.type);
    bindString(stmt, 6, value.category);
    bindString(stmt, 7, value.json);
    bindString(stmt, 8, value.page_json);
    bindString(stmt, 9, value.request_json);
    bindString(stmt, 10, value.market_json);
    stmt.bindLong(11, value.total_request_count);
    stmt.bindLong(12, value.request_count);
    stmt.bindLong(13, value.total_item_count);
    stmt.bindLong(14, value.item_count);
    stmt.bindLong(15, value.state);
    stmt.bindLong(16, value.create_time);
    stmt.bindLong(17, value.update_time);
  }

  // bindString does not take null, so a null text field is bound as SQL NULL.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Returns the new row id; it is not written back into sendJob.id.
   */
  @Override
  public long insert(final SendJob sendJob) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSendJob.insertAndReturnId(sendJob);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, 0 when no row has the job's id.
   */
  @Override
  public int update(final SendJob sendJob) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfSendJob.handle(sendJob);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed. The foreign keys delete the job's items and requests too.
   */
  @Override
  public int delete(final SendJob sendJob) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfSendJob.handle(sendJob);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SendJob> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM send_job ORDER BY id DESC", 0));
  }

  /**
   * The jobs whose workers are running (state 2), newest first. Queued (0) and finished (1) jobs
   * are left out, so a finished job's float-ball row is not added again.
   */
  @Override
  public List<SendJob> getWorkingAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM send_job WHERE state = 2 ORDER BY id DESC", 0));
  }

  @Override
  public SendJob findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM send_job WHERE id = ?", 1);
    _statement.bindLong(1, id);
    final List<SendJob> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  /**
   * Returns null when no job has that name; a null name matches nothing.
   */
  @Override
  public SendJob findByName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM send_job WHERE name = ?", 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final List<SendJob> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<SendJob> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfWorkerType = CursorUtil.getColumnIndexOrThrow(_cursor, "worker_type");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfPageJson = CursorUtil.getColumnIndexOrThrow(_cursor, "page_json");
      final int _cursorIndexOfRequestJson = CursorUtil.getColumnIndexOrThrow(_cursor, "request_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfTotalItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_item_count");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendJob> _result = new ArrayList<SendJob>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SendJob _item = new SendJob();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.desc = _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc);
        _item.worker_type = _cursor.isNull(_cursorIndexOfWorkerType) ? null : _cursor.getString(_cursorIndexOfWorkerType);
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _item.category = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
        _item.json = _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson);
        _item.page_json = _cursor.isNull(_cursorIndexOfPageJson) ? null : _cursor.getString(_cursorIndexOfPageJson);
        _item.request_json = _cursor.isNull(_cursorIndexOfRequestJson) ? null : _cursor.getString(_cursorIndexOfRequestJson);
        _item.market_json = _cursor.isNull(_cursorIndexOfMarketJson) ? null : _cursor.getString(_cursorIndexOfMarketJson);
        _item.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _item.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _item.total_item_count = _cursor.getInt(_cursorIndexOfTotalItemCount);
        _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
