/*
 * Maps JobItemModel objects to and from rows of the job_item table through one RoomDatabase. Three
 * statement adapters, built in the constructor, handle insert, delete by id and update by id. Six
 * query methods run SELECT statements and copy each cursor row into a new JobItemModel. Each write
 * runs in its own transaction, and that transaction is marked successful only after the adapter
 * returns, so an exception lets endTransaction roll the write back. Each query acquires a pooled
 * RoomSQLiteQuery, binds its one argument and looks up columns by name. The cursor and the query
 * are always freed in a finally block, and absence is reported as null or an empty list, never as
 * an exception.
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

import com.meldanor.speedgo.base.room.worker.JobItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements JobItemDao with explicit SQL. The fifteen columns appear in one fixed order (id,
 * job_id, item_no, json, item_json, data_json, data, job_json, market_json, execute_total,
 * execute_success_count, execute_fail_count, state, create_time, update_time) in both write
 * statements. A new column must therefore go into both SQL strings, both bind methods and all six
 * cursor readers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JobItemDao_Impl implements JobItemDao {
  // Database that every statement here runs on; the three adapters are bound to it as well, so all
  // reads and writes share its connections and transaction state.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement; created once in the constructor and reused for every
  // insert call.
  private final EntityInsertionAdapter<JobItemModel> __insertionAdapterOfJobItemModel;

  // Deletes by primary key only; every field of the passed model other than id is ignored.
  private final EntityDeletionOrUpdateAdapter<JobItemModel> __deletionAdapterOfJobItemModel;

  // Rewrites every column of the row whose id equals the model's id.
  private final EntityDeletionOrUpdateAdapter<JobItemModel> __updateAdapterOfJobItemModel;

  // Creates the three write adapters up front, each tied to the given database; the adapters
  // compile their SQL when first used rather than here.
  public JobItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobItemModel = new EntityInsertionAdapter<JobItemModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and passes any other id through, so id 0 becomes
        // NULL while id 42 stays 42. A model left with id 0 therefore lets the database pick the
        // key. OR ABORT makes a constraint clash, such as a duplicate key, fail the statement with
        // an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `job_item` (`id`,`job_id`,`item_no`,`json`,`item_json`,`data_json`,`data`,`job_json`,`market_json`,`execute_total`,`execute_success_count`,`execute_fail_count`,`state`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemModel value) {
        // Positions 1 to 15 follow the column list in createQuery; id is bound even when it is 0,
        // because the conversion to NULL happens in the SQL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        // Each nullable String field is bound with bindNull when null, because bindString rejects
        // a null value; the same pattern repeats for every text column.
        if (value.item_no == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.item_no);
        }
        if (value.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.json);
        }
        if (value.item_json == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.item_json);
        }
        if (value.data_json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data_json);
        }
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
        if (value.job_json == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job_json);
        }
        if (value.market_json == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.market_json);
        }
        // These fields are bound with bindLong and no null check, so each is always written as a
        // number and never as NULL.
        stmt.bindLong(10, value.execute_total);
        stmt.bindLong(11, value.execute_success_count);
        stmt.bindLong(12, value.execute_fail_count);
        if (value.state == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.state);
        }
        // The timestamps are written exactly as the model holds them; nothing in this class stamps
        // them, so the caller must set both before inserting.
        stmt.bindLong(14, value.create_time);
        stmt.bindLong(15, value.update_time);
      }
    };
    this.__deletionAdapterOfJobItemModel = new EntityDeletionOrUpdateAdapter<JobItemModel>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by id alone; a model whose id matches no row deletes nothing.
        return "DELETE FROM `job_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfJobItemModel = new EntityDeletionOrUpdateAdapter<JobItemModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id = ? placeholder is the sixteenth argument and takes the model's current id.
        // SET id = ? therefore writes the same value back and leaves the key unchanged. OR ABORT
        // makes a constraint clash fail with an exception rather than skip the row or replace it.
        return "UPDATE OR ABORT `job_item` SET `id` = ?,`job_id` = ?,`item_no` = ?,`json` = ?,`item_json` = ?,`data_json` = ?,`data` = ?,`job_json` = ?,`market_json` = ?,`execute_total` = ?,`execute_success_count` = ?,`execute_fail_count` = ?,`state` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemModel value) {
        // Positions 1 to 15 mirror the insert binding, but there is no nullif here, so an id of 0
        // is written and matched as a plain 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        if (value.item_no == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.item_no);
        }
        if (value.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.json);
        }
        if (value.item_json == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.item_json);
        }
        if (value.data_json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.data_json);
        }
        if (value.data == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.data);
        }
        if (value.job_json == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job_json);
        }
        if (value.market_json == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.market_json);
        }
        stmt.bindLong(10, value.execute_total);
        stmt.bindLong(11, value.execute_success_count);
        stmt.bindLong(12, value.execute_fail_count);
        if (value.state == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.state);
        }
        // update_time is stored as the model holds it; this update does not refresh it.
        stmt.bindLong(14, value.create_time);
        stmt.bindLong(15, value.update_time);
        // The sixteenth argument feeds the WHERE clause; binding any value other than the model's
        // id would rewrite that other row instead.
        stmt.bindLong(16, value.id);
      }
    };
  }

  // Inserts one model and returns the row id SQLite reports for the new row, which is the key the
  // database assigned when the id was 0. The work runs in its own transaction, or nests inside one
  // the caller has already begun.
  @Override
  public long insert(final JobItemModel item) {
    // Room check that throws before any work starts if this blocking call would run while a
    // suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      long _result = __insertionAdapterOfJobItemModel.insertAndReturnId(item);
      // Marking success only after the insert returns is what lets endTransaction commit; without
      // this line every insert would be rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, which is 0 when no row has the model's id; an absent row
  // is not treated as an error.
  @Override
  public int delete(final JobItemModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model, runs the DELETE and returns the affected-row count.
      int _total = __deletionAdapterOfJobItemModel.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the model's id matched and rewrote; 0 means no row had that id and
  // nothing was written.
  @Override
  public int update(final JobItemModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint clash throws out of handle, so the success flag below is never set and the
      // update is rolled back.
      int _total = __updateAdapterOfJobItemModel.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one row by id and returns it as a new JobItemModel, or null when no row has that id.
  // Each call builds a fresh object, so changes made to it reach the table only through update.
  @Override
  public JobItemModel findById(final long id) {
    final String _sql = "SELECT * FROM job_item WHERE id = ?";
    // Acquires a pooled query object sized for one argument; it must be released exactly once,
    // which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as the database returns it, without copying it into memory, and
    // null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *, so reading does
      // not depend on the table's column order; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final JobItemModel _result;
      // Only the first row is read; moveToFirst returns false on an empty result, and that case
      // leads to the null return.
      if(_cursor.moveToFirst()) {
        _result = new JobItemModel();
        // Numeric columns are read straight into the fields, while each text column is first
        // checked with isNull so that a SQL NULL stays a Java null.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.item_no = null;
        } else {
          _result.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _result.item_json = null;
        } else {
          _result.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _result.data_json = null;
        } else {
          _result.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _result.data = null;
        } else {
          _result.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _result.job_json = null;
        } else {
          _result.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _result.market_json = null;
        } else {
          _result.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        // The counters are read with getInt, so a value written through bindLong round-trips
        // intact only within the 32-bit int range.
        _result.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _result.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _result.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // A missing id yields null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query is never reused
      // while its cursor is still open; both steps run even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose item_no equals the argument, or null when none does. If several
  // rows share an item_no, which one comes back is not fixed, because the query has no ORDER BY.
  @Override
  public JobItemModel findByItemNo(final String item_no) {
    final String _sql = "SELECT * FROM job_item WHERE item_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is nullable, so a null is bound with bindNull, since bindString does not accept
    // null.
    if (item_no == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, item_no);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row copying are the same as in findById; only the WHERE clause and its
      // argument differ.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final JobItemModel _result;
      if(_cursor.moveToFirst()) {
        _result = new JobItemModel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.item_no = null;
        } else {
          _result.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _result.item_json = null;
        } else {
          _result.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _result.data_json = null;
        } else {
          _result.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _result.data = null;
        } else {
          _result.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _result.job_json = null;
        } else {
          _result.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _result.market_json = null;
        } else {
          _result.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        _result.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _result.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _result.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks one item of the given job whose state is exactly 'no_start', or returns null when the
  // job has none. With several candidates, LIMIT 1 without ORDER BY leaves the choice of row to
  // SQLite.
  @Override
  public JobItemModel getOneNoStartItemByJobId(final long job_id) {
    // The state value is a literal inside the SQL, so a row is chosen only when its stored state
    // string equals 'no_start'.
    final String _sql = "SELECT * FROM job_item WHERE job_id = ? AND state = 'no_start' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final JobItemModel _result;
      if(_cursor.moveToFirst()) {
        _result = new JobItemModel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.item_no = null;
        } else {
          _result.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _result.item_json = null;
        } else {
          _result.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _result.data_json = null;
        } else {
          _result.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _result.data = null;
        } else {
          _result.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _result.job_json = null;
        } else {
          _result.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _result.market_json = null;
        } else {
          _result.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        _result.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _result.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _result.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // An empty result returns null rather than throwing, so callers can read null as the
        // signal that no unstarted item of this job remains.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every item of one job as a new list, which is empty when the job has no rows; rows
  // come in whatever order SQLite yields, since no ORDER BY is given.
  @Override
  public List<JobItemModel> getAllByJobId(final long job_id) {
    final String _sql = "SELECT * FROM job_item WHERE job_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // getCount sizes the list in advance so it never has to grow; zero matching rows give an
      // empty list, never null.
      final List<JobItemModel> _result = new ArrayList<JobItemModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once,
      // including the first; each pass builds a separate JobItemModel.
      while(_cursor.moveToNext()) {
        final JobItemModel _item;
        _item = new JobItemModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.item_no = null;
        } else {
          _item.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _item.item_json = null;
        } else {
          _item.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _item.data_json = null;
        } else {
          _item.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _item.job_json = null;
        } else {
          _item.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        _item.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _item.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _item.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when an exception stops the loop partway, so a failed read leaves
      // neither the cursor open nor the pooled query held.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the items of one job whose state equals 'finish', as a list that may be empty; rows
  // with any other state, including NULL, are left out.
  @Override
  public List<JobItemModel> getFinishByJobId(final long job_id) {
    final String _sql = "SELECT * FROM job_item WHERE job_id = ? AND state = 'finish'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<JobItemModel> _result = new ArrayList<JobItemModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemModel _item;
        _item = new JobItemModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.item_no = null;
        } else {
          _item.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _item.item_json = null;
        } else {
          _item.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _item.data_json = null;
        } else {
          _item.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _item.job_json = null;
        } else {
          _item.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        _item.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _item.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _item.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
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

  // Returns the items of one job whose state is any value other than 'no_start', so 'finish' rows
  // and rows with any other stored state are all included.
  @Override
  public List<JobItemModel> getStartedByJobId(final long job_id) {
    // A row whose state is NULL is not returned, because comparing NULL with != gives NULL rather
    // than true, and the WHERE clause drops it.
    final String _sql = "SELECT * FROM job_item WHERE job_id = ? AND state != 'no_start'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "item_json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfJobJson = CursorUtil.getColumnIndexOrThrow(_cursor, "job_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfExecuteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_total");
      final int _cursorIndexOfExecuteSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_success_count");
      final int _cursorIndexOfExecuteFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_fail_count");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The list is sized from getCount, as in getAllByJobId, and stays empty when no item of the
      // job has started.
      final List<JobItemModel> _result = new ArrayList<JobItemModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemModel _item;
        _item = new JobItemModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.item_no = null;
        } else {
          _item.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemJson)) {
          _item.item_json = null;
        } else {
          _item.item_json = _cursor.getString(_cursorIndexOfItemJson);
        }
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _item.data_json = null;
        } else {
          _item.data_json = _cursor.getString(_cursorIndexOfDataJson);
        }
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfJobJson)) {
          _item.job_json = null;
        } else {
          _item.job_json = _cursor.getString(_cursorIndexOfJobJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        _item.execute_total = _cursor.getInt(_cursorIndexOfExecuteTotal);
        _item.execute_success_count = _cursor.getInt(_cursorIndexOfExecuteSuccessCount);
        _item.execute_fail_count = _cursor.getInt(_cursorIndexOfExecuteFailCount);
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      // The returned list is a new ArrayList that the caller owns and may change; it does not
      // depend on the cursor, which is closed in the finally block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports the type converters this DAO needs; the list is empty because every column is read and
  // written directly as a long, an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
