/*
 * Maps SendRequest objects to rows of the speed_send_request table and back, running every
 * SendRequestDao method as SQL on one shared RoomDatabase. The constructor builds three reusable
 * statement adapters: one inserts a row, one deletes a row by id, and one rewrites a whole row by
 * id. insert, delete and update each wrap one adapter call in a transaction, so a thrown error
 * rolls the write back. The row queries bind their arguments into a pooled RoomSQLiteQuery, find
 * column indexes by name, and copy fifteen columns into a new SendRequest per row, keeping SQL
 * NULL as Java null for the string fields. Every read closes its cursor and releases its statement
 * in a finally block, whether it returns or throws.
 */
package com.meldanor.speedgo.base.room.send.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldanor.speedgo.base.room.send.SendRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SendRequestDao against one RoomDatabase. The three adapters are created once in the
 * constructor and reused by every write. Each read method builds its own statement per call, so no
 * query state is kept between calls.
 */
@SuppressWarnings("unchecked")
public final class SendRequestDao_Impl implements SendRequestDao {
  /**
   * Database that every method runs against. Writes open their transactions on it, and reads pass
   * it to DBUtil.query. It is final, so one instance of this class always talks to the same
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT used by insert; it binds all fifteen columns of a SendRequest in table order.
   */
  private final EntityInsertionAdapter<SendRequest> __insertionAdapterOfSendRequest;

  /**
   * Compiled DELETE keyed only on id, so no field of the passed SendRequest other than id affects
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<SendRequest> __deletionAdapterOfSendRequest;

  /**
   * Compiled UPDATE that rewrites every column of the row whose id matches the passed SendRequest.
   */
  private final EntityDeletionOrUpdateAdapter<SendRequest> __updateAdapterOfSendRequest;

  /**
   * Only stores the database and builds the adapter objects; no SQL runs until a DAO method is
   * called. Each adapter keeps the database so it can compile its statement on the first use.
   */
  public SendRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholders bound in bind below follow the column list in createQuery one to one: index
    // 1 is id and index 15 is update_time. Adding, removing or reordering a column means changing
    // both places together.
    this.__insertionAdapterOfSendRequest = new EntityInsertionAdapter<SendRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so a SendRequest whose id is still 0
        // lets SQLite assign the key when id is an integer primary key. For example, id 0 is
        // inserted as NULL and gets the next rowid, while id 42 is inserted as 42. OR ABORT makes
        // a conflict, such as a duplicate id, throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `speed_send_request` (`id`,`job_id`,`item_id`,`message`,`json`,`market`,`randomTxt`,`store`,`itemNo`,`mode`,`templateNo`,`productId`,`state`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendRequest value) {
        // id, job_id and item_id are primitives, so they are bound directly with no null check. An
        // id of 0 reaches the nullif in the SQL above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        stmt.bindLong(3, value.item_id);
        // bindString cannot take null, so each String field is checked and bound as SQL NULL when
        // absent. This keeps a null field null when findById and the other queries read it back.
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
        if (value.market == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.market);
        }
        if (value.randomTxt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.randomTxt);
        }
        if (value.store == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.store);
        }
        if (value.itemNo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.itemNo);
        }
        if (value.mode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mode);
        }
        if (value.templateNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.templateNo);
        }
        if (value.productId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.productId);
        }
        // state and the two timestamps are primitives and always bound as numbers; a field that
        // was never set is stored as 0.
        stmt.bindLong(13, value.state);
        stmt.bindLong(14, value.create_time);
        stmt.bindLong(15, value.update_time);
      }
    };
    // The delete statement needs only the key, so bind fills the one placeholder with value.id.
    this.__deletionAdapterOfSendRequest = new EntityDeletionOrUpdateAdapter<SendRequest>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; a SendRequest whose id has no row deletes nothing, and delete then
        // returns 0.
        return "DELETE FROM `speed_send_request` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendRequest value) {
        // The id read here decides which row goes. A SendRequest with the default id 0 matches
        // only a row stored with id 0.
        stmt.bindLong(1, value.id);
      }
    };
    // The update statement has sixteen placeholders: fifteen for the SET list and one for the
    // WHERE clause.
    this.__updateAdapterOfSendRequest = new EntityDeletionOrUpdateAdapter<SendRequest>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including the string ones, so a null field in the passed
        // object turns the stored value into NULL. OR ABORT makes a constraint failure throw, and
        // the transaction in update then rolls back.
        return "UPDATE OR ABORT `speed_send_request` SET `id` = ?,`job_id` = ?,`item_id` = ?,`message` = ?,`json` = ?,`market` = ?,`randomTxt` = ?,`store` = ?,`itemNo` = ?,`mode` = ?,`templateNo` = ?,`productId` = ?,`state` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendRequest value) {
        // The SET list mirrors the insert bindings at indexes 1 to 15, but without nullif, so an
        // id of 0 is written as 0 here.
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
        if (value.market == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.market);
        }
        if (value.randomTxt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.randomTxt);
        }
        if (value.store == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.store);
        }
        if (value.itemNo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.itemNo);
        }
        if (value.mode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mode);
        }
        if (value.templateNo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.templateNo);
        }
        if (value.productId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.productId);
        }
        stmt.bindLong(13, value.state);
        stmt.bindLong(14, value.create_time);
        stmt.bindLong(15, value.update_time);
        // Index 16 fills the WHERE clause with the same value.id already written to the id column
        // at index 1. The row is found by its current id and keeps that id, so update cannot move
        // a row to a new key.
        stmt.bindLong(16, value.id);
      }
    };
  }

  /**
   * Returns the row id of the new row. Because nothing is marked successful before
   * insertAndReturnId returns, a constraint failure throws out of this method and the insert is
   * rolled back.
   */
  @Override
  public long insert(final SendRequest sendRequest) {
    // Room's guard that stops a blocking DAO call from running inside a suspending transaction
    // from the wrong context. Every method checks this before touching the database.
    __db.assertNotSuspendingTransaction();
    // The transaction opens before the write and closes in the finally block, so it ends on both
    // the normal and the exception path.
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the INSERT with the bindings from the adapter and returns the new
      // row id. An id of 0 in sendRequest is turned into a database-assigned key, which shows up
      // in this result rather than in sendRequest.id.
      long _result = __insertionAdapterOfSendRequest.insertAndReturnId(sendRequest);
      // Marks the work as committed; it is reached only if the insert did not throw. Without this
      // call, endTransaction would roll the row back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if setTransactionSuccessful ran, otherwise rolls back. Either way the transaction
      // is closed before the result or exception leaves the method.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals sendRequest.id and returns the number of rows removed, using
   * the same transaction pattern as insert.
   */
  @Override
  public int delete(final SendRequest sendRequest) {
    // Same context check as insert, done before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the DELETE removed: 1 when a row with sendRequest.id existed,
      // 0 otherwise.
      _total +=__deletionAdapterOfSendRequest.handle(sendRequest);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row whose id equals sendRequest.id and returns the number of rows changed, so 0
   * means no row had that id and nothing was written.
   */
  @Override
  public int update(final SendRequest sendRequest) {
    // Same context check as insert, done before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the UPDATE changed: 1 when a row with sendRequest.id exists, 0
      // otherwise.
      _total +=__updateAdapterOfSendRequest.handle(sendRequest);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the single row whose id matches, or null when none does; no transaction is used for
   * this read.
   */
  @Override
  public SendRequest findById(final long id) {
    // No LIMIT is given; only the first row the cursor returns is mapped, and any others are
    // ignored.
    final String _sql = "SELECT * FROM speed_send_request WHERE id = ?";
    // Takes a pooled statement with one argument slot. The slot count must equal the number of ?
    // placeholders, and the statement must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal. The cursor stays
    // open until the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than by position, so the mapping holds whatever order
      // SELECT * returns them in. getColumnIndexOrThrow throws if a named column is absent from
      // the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Declared final with no value so that both branches below must assign it exactly once.
      final SendRequest _result;
      // moveToFirst is false for an empty result, which is the no-match case that leads to null.
      if (_cursor.moveToFirst()) {
        _result = new SendRequest();
        // Numeric columns are read with getLong or getInt without a null check; a NULL stored
        // there reads back as 0.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        _result.item_id = _cursor.getLong(_cursorIndexOfItemId);
        // isNull is checked first so a stored NULL stays Java null instead of being turned into
        // some other value by getString.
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _result.market = null;
        } else {
          _result.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _result.randomTxt = null;
        } else {
          _result.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _result.store = null;
        } else {
          _result.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.itemNo = null;
        } else {
          _result.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _result.mode = null;
        } else {
          _result.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _result.templateNo = null;
        } else {
          _result.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.productId = null;
        } else {
          _result.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        // state is read as an int, matching the int field, while the ids and timestamps are read
        // as longs.
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // No row with that id: callers receive null, not an exception, and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to the pool, and both run even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with the given job_id as a new list, or an empty list when none match; it
   * never returns null.
   */
  @Override
  public List<SendRequest> getAllByJobId(final long job_id) {
    // A single bound argument; the rows are not limited or paged.
    final String _sql = "SELECT * FROM speed_send_request WHERE job_id = ?";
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
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Pre-sizes the list to the cursor's row count, so adding one item per row does not grow it.
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and does not run
      // at all on an empty result.
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Returns one page of rows for a job and market. page is zero-based: the offset is page times
   * page_size.
   */
  @Override
  public List<SendRequest> getAllByJobId(final long job_id, final String market_code,
      final int page, final int page_size) {
    // The OFFSET is computed in SQL from two bound values. For page 2 and page_size 20 this reads
    // LIMIT 20 OFFSET 40, so rows 41 to 60 of the match are returned.
    final String _sql = "SELECT * FROM speed_send_request WHERE job_id = ? AND market = ? LIMIT ? OFFSET (? * ?)";
    // Five slots: job_id, market_code, page_size for LIMIT, then page_size and page for the OFFSET
    // product.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    _argIndex = 2;
    // A null market_code binds SQL NULL, and market = NULL is never true in SQL, so a null code
    // returns an empty list rather than rows with no market.
    if (market_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, market_code);
    }
    _argIndex = 3;
    // page_size is bound twice, once for LIMIT and once as the first factor of OFFSET. A page_size
    // of 0 gives LIMIT 0 and an empty list for every page.
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 5;
    // page fills the last placeholder, the second factor of OFFSET (? * ?). With page 0 the offset
    // is 0 and the first page_size rows come back.
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Holds at most page_size items, because LIMIT caps the cursor before it is read.
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Returns every row with the given item_id, across all jobs and markets; an empty list when none
   * match.
   */
  @Override
  public List<SendRequest> getAllByItemId(final long item_id) {
    // Filters on item_id only, with no state or market condition and no paging.
    final String _sql = "SELECT * FROM speed_send_request WHERE item_id = ?";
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
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Returns the rows for an item whose state column equals 1; rows with any other state are left
   * out.
   */
  @Override
  public List<SendRequest> getAllSuccessByItemId(final long item_id) {
    // The state value is fixed in the SQL and not bound, so only item_id takes an argument.
    final String _sql = "SELECT * FROM speed_send_request WHERE item_id = ? AND state = 1";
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
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Reads the whole table into memory at once, one SendRequest per row; the list is empty if the
   * table is.
   */
  @Override
  public List<SendRequest> getAll() {
    // No WHERE clause, so the statement takes no arguments.
    final String _sql = "SELECT * FROM speed_send_request";
    // Zero argument slots to match the lack of placeholders; the statement still has to be
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Paged like the four-argument getAllByJobId but also requires state 1. The offset is page times
   * page_size over the matching rows only.
   */
  @Override
  public List<SendRequest> getAllSuccessByJobId(final long job_id, final String market_code,
      final int page, final int page_size) {
    // state = 1 sits in the SQL itself; LIMIT and OFFSET still take the last three bound values in
    // the same order as the unfiltered version.
    final String _sql = "SELECT * FROM speed_send_request WHERE job_id = ? AND market = ? AND state = 1 LIMIT ? OFFSET (? * ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    _argIndex = 2;
    // As in the unfiltered paged query, a null market_code can never match, so the result is
    // empty.
    if (market_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, market_code);
    }
    _argIndex = 3;
    // Same binding order: page_size for LIMIT, then page_size and page for the OFFSET product. For
    // page 1 and page_size 10 this reads LIMIT 10 OFFSET 10.
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 5;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Pages through the rows for a job and market whose state is 2, the value getTotalFailByJobId
   * also counts. Those totals can be used to work out how many pages there are.
   */
  @Override
  public List<SendRequest> getAllFailByJobId(final long job_id, final String market_code,
      final int page, final int page_size) {
    // Only the fixed state value differs from getAllSuccessByJobId; the argument layout is the
    // same.
    final String _sql = "SELECT * FROM speed_send_request WHERE job_id = ? AND market = ? AND state = 2 LIMIT ? OFFSET (? * ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    _argIndex = 2;
    // A null market_code binds SQL NULL, which no row can equal, so the page is empty.
    if (market_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, market_code);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 4;
    _statement.bindLong(_argIndex, page_size);
    _argIndex = 5;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
      final int _cursorIndexOfRandomTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "randomTxt");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<SendRequest> _result = new ArrayList<SendRequest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SendRequest _item;
        _item = new SendRequest();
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
        if (_cursor.isNull(_cursorIndexOfMarket)) {
          _item.market = null;
        } else {
          _item.market = _cursor.getString(_cursorIndexOfMarket);
        }
        if (_cursor.isNull(_cursorIndexOfRandomTxt)) {
          _item.randomTxt = null;
        } else {
          _item.randomTxt = _cursor.getString(_cursorIndexOfRandomTxt);
        }
        if (_cursor.isNull(_cursorIndexOfStore)) {
          _item.store = null;
        } else {
          _item.store = _cursor.getString(_cursorIndexOfStore);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _item.mode = null;
        } else {
          _item.mode = _cursor.getString(_cursorIndexOfMode);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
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

  /**
   * Counts the rows for a job and market with state 2 and returns the total as an int. A null
   * market_code gives 0, because market = NULL matches nothing.
   */
  @Override
  public int getTotalFailByJobId(final long job_id, final String market_code) {
    // The filter matches getAllFailByJobId, so the count is the total size across all its pages.
    // For example, a count of 45 with page_size 20 means pages 0, 1 and 2, the last holding 5
    // rows.
    final String _sql = "SELECT COUNT(*) FROM speed_send_request WHERE job_id = ? AND market = ? AND state = 2";
    // Two slots, for job_id and market_code; there is no paging here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    _argIndex = 2;
    // The null handling matches the paged queries, keeping this count consistent with what they
    // return.
    if (market_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, market_code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, so the value comes from column 0 of
      // that row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Reached only if the cursor has no row at all; 0 is then returned as the count.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No custom type converters are needed, since every mapped column is a long, an int or a String.
   * The list is empty and is created fresh on each call.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
