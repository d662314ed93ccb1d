/*
 * Stores and loads JobItemExecuteModel rows in the SQLite table job_item_execute through Room, as
 * the implementation of JobItemExecuteDao. The constructor prepares three statement adapters on
 * one shared RoomDatabase: insert of all thirteen columns, delete by id, and a full-row update by
 * id. insert, delete and update each run a single adapter call inside its own transaction. The
 * five read methods bind at most one long argument, run a SELECT * through DBUtil.query, look up
 * the thirteen column indexes by name, and copy each row into a fresh model. Text columns keep SQL
 * NULL as Java null, and is_success is stored as 0 or 1. Every call first asserts that it is not
 * running inside a suspending transaction.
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

import com.meldanor.speedgo.base.room.worker.JobItemExecuteModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps each JobItemExecuteModel field one-to-one onto a column of the same name. The adapters and
 * queries below must all agree on the column order id, job_id, item_id, message, json, data_json,
 * data, params_json, market_json, is_success, state, create_time, update_time.
 */
@SuppressWarnings("unchecked")
public final class JobItemExecuteDao_Impl implements JobItemExecuteDao {
  /**
   * The one database handle used by every adapter and query. The write methods open and close
   * their transactions on it, so all writes made through this instance go to the same database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement. Only insert uses it, through insertAndReturnId, so the caller gets
   * back the row id SQLite assigned.
   */
  private final EntityInsertionAdapter<JobItemExecuteModel> __insertionAdapterOfJobItemExecuteModel;

  /**
   * Holds the DELETE statement. It matches rows on id alone.
   */
  private final EntityDeletionOrUpdateAdapter<JobItemExecuteModel> __deletionAdapterOfJobItemExecuteModel;

  /**
   * Holds the UPDATE statement. It rewrites every column of the row whose id equals the model's
   * id.
   */
  private final EntityDeletionOrUpdateAdapter<JobItemExecuteModel> __updateAdapterOfJobItemExecuteModel;

  /**
   * Only builds the adapter objects. Their SQL is supplied through createQuery, and nothing here
   * touches the database, so constructing the DAO does no I/O.
   */
  public JobItemExecuteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobItemExecuteModel = new EntityInsertionAdapter<JobItemExecuteModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. When id is an integer primary key, SQLite then
        // picks the next row id itself; a nonzero id is stored as given. INSERT OR ABORT makes a
        // duplicate id or any other constraint failure abort the statement and throw. For example,
        // a new model with id 0 inserted into a table whose largest id is 41 gets id 42.
        return "INSERT OR ABORT INTO `job_item_execute` (`id`,`job_id`,`item_id`,`message`,`json`,`data_json`,`data`,`params_json`,`market_json`,`is_success`,`state`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemExecuteModel value) {
        // Parameters are 1-based and follow the column list in the INSERT text. Reordering either
        // side without the other would store values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        stmt.bindLong(3, value.item_id);
        // Each nullable String is checked so that Java null is bound as SQL NULL instead of being
        // passed to bindString. The same pattern repeats for message, json, data_json, data,
        // params_json, market_json and state.
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        if (value.json == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.json);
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
        if (value.params_json == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.params_json);
        }
        if (value.market_json == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.market_json);
        }
        final int _tmp;
        // Encodes the boolean as 1 or 0. getAllSuccessByItemId and getAllFailByItemId filter on
        // exactly these two values, so this encoding has to stay in step with them.
        _tmp = value.is_success ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.state == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.state);
        }
        // Both timestamps are bound as plain longs with no conversion. Whatever unit the caller
        // uses is stored unchanged.
        stmt.bindLong(12, value.create_time);
        stmt.bindLong(13, value.update_time);
      }
    };
    this.__deletionAdapterOfJobItemExecuteModel = new EntityDeletionOrUpdateAdapter<JobItemExecuteModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; every other field of the passed model is ignored.
        return "DELETE FROM `job_item_execute` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemExecuteModel value) {
        // Only the id is bound. A model whose id matches no row deletes nothing, and handle then
        // reports 0.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfJobItemExecuteModel = new EntityDeletionOrUpdateAdapter<JobItemExecuteModel>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched. Parameter 1 and parameter 14 come from the same field, so
        // the row keeps its id and every other column is overwritten. UPDATE OR ABORT throws if
        // the new values break a constraint.
        return "UPDATE OR ABORT `job_item_execute` SET `id` = ?,`job_id` = ?,`item_id` = ?,`message` = ?,`json` = ?,`data_json` = ?,`data` = ?,`params_json` = ?,`market_json` = ?,`is_success` = ?,`state` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemExecuteModel value) {
        // Parameters 1 to 13 follow the SET list in order, using the same null and boolean
        // handling as the insert binding above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        stmt.bindLong(3, value.item_id);
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        if (value.json == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.json);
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
        if (value.params_json == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.params_json);
        }
        if (value.market_json == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.market_json);
        }
        final int _tmp;
        _tmp = value.is_success ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.state == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.state);
        }
        stmt.bindLong(12, value.create_time);
        stmt.bindLong(13, value.update_time);
        // Parameter 14 fills WHERE id = ?. Because it repeats value.id, an update can never move a
        // row to a different id.
        stmt.bindLong(14, value.id);
      }
    };
  }

  /**
   * Returns the new row id from insertAndReturnId. The order matters: setTransactionSuccessful
   * runs only after the insert has succeeded. endTransaction in finally then commits, or rolls
   * back if the insert threw, and the exception still reaches the caller.
   */
  @Override
  public long insert(final JobItemExecuteModel jobItemExecuteModel) {
    // Throws if called inside a suspending transaction, because this blocking transaction would
    // not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfJobItemExecuteModel.insertAndReturnId(jobItemExecuteModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed. Deletion matches on id alone, so the result is 1 when a
   * row with the model's id exists and 0 otherwise.
   */
  @Override
  public int delete(final JobItemExecuteModel jobItemExecuteModel) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count starts at 0 and handle's result is added once, since a single entity is passed.
      // _total therefore equals that one call's row count.
      _total +=__deletionAdapterOfJobItemExecuteModel.handle(jobItemExecuteModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed. If no row has the model's id the result is 0 and nothing
   * is inserted, so callers must use insert for new rows.
   */
  @Override
  public int update(final JobItemExecuteModel jobItemExecuteModel) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE inside the transaction opened above. If it throws, endTransaction rolls
      // back because setTransactionSuccessful was never reached.
      _total +=__updateAdapterOfJobItemExecuteModel.handle(jobItemExecuteModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row with the given id, or null if none exists. Only the first row of the cursor is
   * read.
   */
  @Override
  public JobItemExecuteModel findById(final long id) {
    final String _sql = "SELECT * FROM job_item_execute WHERE id = ?";
    // Takes a pooled query with one argument slot. It must be released after use, which the
    // finally block does even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments run the query without a cancellation signal. No transaction is
    // opened for this single read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name rather than assumed, and getColumnIndexOrThrow throws if
      // the table lacks the column. The same lookup is repeated in every read method below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final JobItemExecuteModel _result;
      // moveToFirst returns false on an empty result, which is how a missing id becomes a null
      // result instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = new JobItemExecuteModel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _result.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _result.params_json = null;
        } else {
          _result.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _result.market_json = null;
        } else {
          _result.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        // is_success is read as an int, and any nonzero value counts as true. A stored 1 gives
        // true, 0 gives false, and 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _result.is_success = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
        // The timestamps are copied as longs without conversion, mirroring how they were bound.
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before the statement goes back to the pool. Both steps run whether the
      // mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with the given job_id, as a list that is empty rather than null when nothing
   * matches. There is no ORDER BY, so the order of the list is whatever SQLite returns.
   */
  @Override
  public List<JobItemExecuteModel> getAllByJobId(final long job_id) {
    final String _sql = "SELECT * FROM job_item_execute WHERE job_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The list is sized from getCount up front. A result of zero rows still gives an empty,
      // usable list.
      final List<JobItemExecuteModel> _result = new ArrayList<JobItemExecuteModel>(_cursor.getCount());
      // A new cursor is positioned before the first row, so moveToNext reaches every row,
      // including the first, and stops after the last.
      while(_cursor.moveToNext()) {
        final JobItemExecuteModel _item;
        _item = new JobItemExecuteModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _item.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _item.params_json = null;
        } else {
          _item.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.is_success = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        // A new model is created for each row, so the returned objects share no state with one
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getAllByJobId, but filtered on item_id. It returns every row for the item
   * whatever its state or is_success.
   */
  @Override
  public List<JobItemExecuteModel> getAllByItemId(final long item_id) {
    final String _sql = "SELECT * FROM job_item_execute WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, item_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<JobItemExecuteModel> _result = new ArrayList<JobItemExecuteModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemExecuteModel _item;
        _item = new JobItemExecuteModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _item.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _item.params_json = null;
        } else {
          _item.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.is_success = _tmp != 0;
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

  /**
   * Keeps only rows of the item whose state is exactly 'finish' and whose is_success is 1. A row
   * with is_success 1 but any other state, or a NULL state, is left out.
   */
  @Override
  public List<JobItemExecuteModel> getAllSuccessByItemId(final long item_id) {
    // The string comparison is case-sensitive under SQLite's default collation, so a stored
    // 'Finish' would not match.
    final String _sql = "SELECT * FROM job_item_execute WHERE item_id = ? AND state = 'finish' AND is_success = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, item_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // An item with no finished successful rows gives an empty list.
      final List<JobItemExecuteModel> _result = new ArrayList<JobItemExecuteModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemExecuteModel _item;
        _item = new JobItemExecuteModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _item.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _item.params_json = null;
        } else {
          _item.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.is_success = _tmp != 0;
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

  /**
   * The failure counterpart of getAllSuccessByItemId: the state is 'finish' and is_success is 0.
   * Rows whose state is not 'finish' appear in neither list. For example, an item with three rows,
   * ('finish', 1), ('finish', 0) and ('running', 0), yields one row here and one in the success
   * list.
   */
  @Override
  public List<JobItemExecuteModel> getAllFailByItemId(final long item_id) {
    final String _sql = "SELECT * FROM job_item_execute WHERE item_id = ? AND state = 'finish' AND is_success = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, item_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // An item with no finished failed rows gives an empty list.
      final List<JobItemExecuteModel> _result = new ArrayList<JobItemExecuteModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemExecuteModel _item;
        _item = new JobItemExecuteModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _item.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _item.params_json = null;
        } else {
          _item.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.is_success = _tmp != 0;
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

  /**
   * Loads the whole table with no filter or ordering. The entire result is held in memory at once.
   */
  @Override
  public List<JobItemExecuteModel> getAll() {
    final String _sql = "SELECT * FROM job_item_execute";
    // The 0 means no argument slots, since the SQL has no placeholders. The statement is still
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfParamsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "params_json");
      final int _cursorIndexOfMarketJson = CursorUtil.getColumnIndexOrThrow(_cursor, "market_json");
      final int _cursorIndexOfIsSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<JobItemExecuteModel> _result = new ArrayList<JobItemExecuteModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemExecuteModel _item;
        _item = new JobItemExecuteModel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _item.item_id = _cursor.getLong(_cursorIndexOfItemId);
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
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
        if (_cursor.isNull(_cursorIndexOfParamsJson)) {
          _item.params_json = null;
        } else {
          _item.params_json = _cursor.getString(_cursorIndexOfParamsJson);
        }
        if (_cursor.isNull(_cursorIndexOfMarketJson)) {
          _item.market_json = null;
        } else {
          _item.market_json = _cursor.getString(_cursorIndexOfMarketJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSuccess);
        _item.is_success = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      // Returns the filled list, which is empty when the table has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a long, String or boolean, so no
   * type converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
