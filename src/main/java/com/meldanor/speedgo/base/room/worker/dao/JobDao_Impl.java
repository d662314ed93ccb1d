/*
 * Persists JobModel rows in the job table through Room. Three statement adapters are built once in
 * the constructor and handle insert, update and delete, while one shared query method turns any
 * SELECT on the table into a list of JobModel. Each write wraps its adapter call in begin,
 * mark-successful and end, so a statement that throws leaves the table unchanged. The INSERT and
 * UPDATE share one binder for their first sixteen placeholders, so the column order must match in
 * both SQL strings and in bindColumns. Reads acquire a pooled RoomSQLiteQuery and hand it to
 * query, which releases it.
 */
package com.meldanor.speedgo.base.room.worker.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldanor.speedgo.base.room.worker.JobModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements JobDao over the job table. Each write runs in its own transaction. Each read maps
 * every column of a row into a new JobModel, then closes its cursor and releases its pooled query.
 */
@SuppressWarnings("unchecked")
public final class JobDao_Impl implements JobDao {
  /**
   * Database handed in by Room; every adapter and every query below runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and reused on each insert; the two adapters below are kept the same way.
   */
  private final EntityInsertionAdapter<JobModel> __insertionAdapterOfJobModel;

  private final EntityDeletionOrUpdateAdapter<JobModel> __deletionAdapterOfJobModel;

  private final EntityDeletionOrUpdateAdapter<JobModel> __updateAdapterOfJobModel;

  public JobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // On each call the adapter takes its SQL from createQuery and its values from bind.
    this.__insertionAdapterOfJobModel = new EntityInsertionAdapter<JobModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new job gets the next key. A second job with the
        // same name breaks the unique index and throws.
        return "INSERT OR ABORT INTO `job` (`id`,`name`,`desc`,`job_type`,`type`,`json`,`page_json`,`data_json`,`data`,`market_json`,`partner_json`,`item_total`,`item_finish_count`,`state`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobModel value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfJobModel = new EntityDeletionOrUpdateAdapter<JobModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `job` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobModel value) {
        // Only the key is bound, so a delete matches by id alone and ignores every other field of
        // the model.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfJobModel = new EntityDeletionOrUpdateAdapter<JobModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `job` SET `id` = ?,`name` = ?,`desc` = ?,`job_type` = ?,`type` = ?,`json` = ?,`page_json` = ?,`data_json` = ?,`data` = ?,`market_json` = ?,`partner_json` = ?,`item_total` = ?,`item_finish_count` = ?,`state` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobModel value) {
        bindColumns(stmt, value);
        // Placeholder 17 is the WHERE id, the same value as placeholder 1.
        stmt.bindLong(17, value.id);
      }
    };
  }

  // Placeholders 1 to 16 follow the column list of the INSERT and of the UPDATE's SET.
  private static void bindColumns(SupportSQLiteStatement stmt, JobModel value) {
    stmt.bindLong(1, value.id);
    bindString(stmt, 2, value.name);
    bindString(stmt, 3, value.desc);
    bindString(stmt, 4, value.job_type);
    bindString(stmt, 5, value.type);
    bindString(stmt, 6, value.json);
    bindString(stmt, 7, value.page_json);
    bindString(stmt, 8, value.data_json);
    bindString(stmt, 9, value.data);
    bindString(stmt, 10, value.market_json);
    bindString(stmt, 11, value.partner_json);
    stmt.bindLong(12, value.item_total);
    stmt.bindLong(13, value.item_finish_count);
    bindString(stmt, 14, value.state);
    stmt.bindLong(15, value.create_time);
    stmt.bindLong(16, value.update_time);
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
   * Returns the new row id; it is not written back into jobModel.id.
   */
  @Override
  public long insert(final JobModel jobModel) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if the insert returns; on an exception endTransaction
    // rolls the transaction back instead of committing.
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid SQLite gave the new row; on a conflict the ABORT
      // clause makes it throw instead.
      long _result = __insertionAdapterOfJobModel.insertAndReturnId(jobModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final JobModel jobModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed; it is 0 when no row has jobModel.id, and
      // then nothing is inserted.
      int _total = __updateAdapterOfJobModel.handle(jobModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The foreign keys delete the job's items and their execute rows too.
   */
  @Override
  public int delete(final JobModel jobModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, the count is 0 when no row has that id.
      int _total = __deletionAdapterOfJobModel.handle(jobModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JobModel> getAll() {
    // No arguments to bind; the largest id comes first.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM job ORDER BY id DESC", 0));
  }

  @Override
  public List<JobModel> getWorkingAll() {
    // state is compared as text, so the first test keeps states that sort at or after 'working'.
    // For example 'working' passes while 'ready' fails, because 'r' sorts before 'w'. A NULL state
    // fails both tests.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM job WHERE state >= 'working' AND state <> 'finish' ORDER BY id DESC", 0));
  }

  @Override
  public JobModel findById(final long id) {
    // Takes a statement sized for one argument from Room's pool; query releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM job WHERE id = ?", 1);
    _statement.bindLong(1, id);
    final List<JobModel> _list = query(_statement);
    // Returns null when no row matches, otherwise the first row read.
    return _list.isEmpty() ? null : _list.get(0);
  }

  /**
   * Returns null when no job has that name; a null name matches nothing.
   */
  @Override
  public JobModel findByName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM job WHERE name = ?", 1);
    if (name == null) {
      // In SQL, name = NULL is never true, which is why a null name finds no row.
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final List<JobModel> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  /**
   * Shared by every read: it runs the statement and maps each row, then closes the cursor and
   * releases the statement in a finally, so this also happens when mapping throws.
   */
  private List<JobModel> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before the loop, and the lookup throws if the
      // result lacks a column, so each caller must select every column, as SELECT * does.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfJobType = CursorUtil.getColumnIndexOrThrow(_cursor, "job_type");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfPageJson = CursorUtil.getColumnIndexOrThrow(_cursor, "page_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfPartnerJson = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_json");
      final int _cursorIndexOfItemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "item_total");
      final int _cursorIndexOfItemFinishCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_finish_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // getCount sizes the list up front; an empty result gives an empty list, never null.
      final List<JobModel> _result = new ArrayList<JobModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobModel _item = new JobModel();
        // Text columns go through isNull so SQL NULL stays Java null; the numeric columns are read
        // directly.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.desc = _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc);
        _item.job_type = _cursor.isNull(_cursorIndexOfJobType) ? null : _cursor.getString(_cursorIndexOfJobType);
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _item.json = _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson);
        _item.page_json = _cursor.isNull(_cursorIndexOfPageJson) ? null : _cursor.getString(_cursorIndexOfPageJson);
        _item.data_json = _cursor.isNull(_cursorIndexOfDataJson) ? null : _cursor.getString(_cursorIndexOfDataJson);
        _item.data = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
        _item.market_json = _cursor.isNull(_cursorIndexOfMarketJson) ? null : _cursor.getString(_cursorIndexOfMarketJson);
        _item.partner_json = _cursor.isNull(_cursorIndexOfPartnerJson) ? null : _cursor.getString(_cursorIndexOfPartnerJson);
        // item_total and item_finish_count are read as int, while id and the two times are read as
        // long.
        _item.item_total = _cursor.getInt(_cursorIndexOfItemTotal);
        _item.item_finish_count = _cursor.getInt(_cursorIndexOfItemFinishCount);
        _item.state = _cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement must not be used after release, which is why findById and findByName read
      // only the returned list.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps to a long, int or String, and none of those needs a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
