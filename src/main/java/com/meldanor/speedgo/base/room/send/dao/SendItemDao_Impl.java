/*
 * Stores SendItem rows in the speed_send_item table and reads them back. The constructor builds
 * three reusable write statements over the shared database: an insert, a delete by id, and a
 * full-row update by id. Insert, delete and update each run one of these inside their own
 * transaction. Each read method binds one parameter into a pooled query and copies every column of
 * each matching row into a fresh SendItem, field by field. It then closes the cursor and releases
 * the query in a finally block. Reads filter by id, by itemNo, or by job_id, where job_id is
 * combined with state 0, state 1 or any state other than 0.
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

import com.meldanor.speedgo.base.room.send.SendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SendItemDao over Room. Every column-to-field mapping is written out explicitly, so
 * adding a column to SendItem means changing several places together: the insert SQL and bind, the
 * update SQL and bind (including the last WHERE index), and all six read mappers.
 */
@SuppressWarnings("unchecked")
public final class SendItemDao_Impl implements SendItemDao {
  /**
   * Database that every statement and query runs against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls give the three write methods their
   * commit-or-rollback behaviour.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. Its SQL and its bind must list the
   * same 25 columns in the same order, because placeholders are matched by position and not by
   * name.
   */
  private final EntityInsertionAdapter<SendItem> __insertionAdapterOfSendItem;

  /**
   * Deletes by id alone, so every other field of the SendItem passed in plays no part in which row
   * is removed.
   */
  private final EntityDeletionOrUpdateAdapter<SendItem> __deletionAdapterOfSendItem;

  /**
   * Rewrites all 25 columns of the row whose id equals the item's id. It uses 26 placeholders,
   * because the id appears once in SET and again in WHERE.
   */
  private final EntityDeletionOrUpdateAdapter<SendItem> __updateAdapterOfSendItem;

  /**
   * Only wires the three adapters to the given database and runs no SQL itself. The database must
   * outlive this object, since every method goes through the stored reference.
   */
  public SendItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSendItem = new EntityInsertionAdapter<SendItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so the database picks the new row's id
        // instead of storing 0. OR ABORT makes a constraint failure, such as a duplicate key,
        // throw and stop this statement instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `speed_send_item` (`id`,`job_id`,`json`,`itemNo`,`itemName`,`categoryCode`,`supplyPrice`,`imageUrl`,`templateNo`,`market_code`,`productId`,`ssProductId`,`cpProductId`,`esProductId`,`ssgProductId`,`loProductId`,`wmpProductId`,`iacProductId`,`gmktProductId`,`itpProductId`,`state`,`total_request_count`,`request_count`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendItem value) {
        // Parameter 1 feeds nullif. An item with id 0 is stored under a database-chosen id, while
        // an item with id 7 is stored as 7 and fails if a row with id 7 already exists.
        stmt.bindLong(1, value.id);
        // job_id is a primitive long bound without a null check. It is always written, and 0 is a
        // real stored value here, not a marker for "no job".
        stmt.bindLong(2, value.job_id);
        // Each reference-typed String field gets the same two-way branch. A Java null becomes SQL
        // NULL, otherwise the text is bound. Parameter 3 is json, the third column in the INSERT
        // list.
        if (value.json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
        if (value.itemNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemNo);
        }
        if (value.itemName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemName);
        }
        if (value.categoryCode == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.categoryCode);
        }
        // supplyPrice is bound as text, not as a number, so the stored value keeps whatever
        // formatting the caller put in the string.
        if (value.supplyPrice == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.supplyPrice);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imageUrl);
        }
        if (value.templateNo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateNo);
        }
        if (value.market_code == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.market_code);
        }
        // From here through parameter 20, the product id columns are each nullable text. Each can
        // be left null without affecting the others.
        if (value.productId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.productId);
        }
        if (value.ssProductId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ssProductId);
        }
        if (value.cpProductId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.cpProductId);
        }
        if (value.esProductId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.esProductId);
        }
        if (value.ssgProductId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ssgProductId);
        }
        if (value.loProductId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.loProductId);
        }
        if (value.wmpProductId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.wmpProductId);
        }
        if (value.iacProductId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.iacProductId);
        }
        if (value.gmktProductId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.gmktProductId);
        }
        if (value.itpProductId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.itpProductId);
        }
        // The int fields state, total_request_count and request_count are widened to long for
        // binding. The read methods narrow them back with getInt, so they round-trip unchanged
        // within int range.
        stmt.bindLong(21, value.state);
        stmt.bindLong(22, value.total_request_count);
        stmt.bindLong(23, value.request_count);
        // create_time and update_time are stored exactly as given. Nothing here fills them in, so
        // a caller that leaves them at 0 stores 0.
        stmt.bindLong(24, value.create_time);
        stmt.bindLong(25, value.update_time);
      }
    };
    this.__deletionAdapterOfSendItem = new EntityDeletionOrUpdateAdapter<SendItem>(__db) {
      @Override
      public String createQuery() {
        // Uses plain DELETE with no conflict clause. A missing id is not an error; it simply
        // affects zero rows.
        return "DELETE FROM `speed_send_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendItem value) {
        // Binds only the key. Deleting an item whose id is 5 removes row 5 even if every other
        // field differs from what is stored.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSendItem = new EntityDeletionOrUpdateAdapter<SendItem>(__db) {
      @Override
      public String createQuery() {
        // SET `id` = ? rewrites the key with the same value that the WHERE clause matches on. The
        // update therefore cannot move a row to a new id; it targets the row whose id equals the
        // item's current id.
        return "UPDATE OR ABORT `speed_send_item` SET `id` = ?,`job_id` = ?,`json` = ?,`itemNo` = ?,`itemName` = ?,`categoryCode` = ?,`supplyPrice` = ?,`imageUrl` = ?,`templateNo` = ?,`market_code` = ?,`productId` = ?,`ssProductId` = ?,`cpProductId` = ?,`esProductId` = ?,`ssgProductId` = ?,`loProductId` = ?,`wmpProductId` = ?,`iacProductId` = ?,`gmktProductId` = ?,`itpProductId` = ?,`state` = ?,`total_request_count` = ?,`request_count` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SendItem value) {
        // Unlike the insert, no nullif wraps this placeholder, so an item with id 0 is written as
        // 0. The WHERE clause then only finds a row stored with id 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.job_id);
        // Null handling for the 18 text columns mirrors the insert bind exactly, index for index.
        // Changing one side without the other would shift every later value into the wrong column.
        if (value.json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
        if (value.itemNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemNo);
        }
        if (value.itemName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemName);
        }
        if (value.categoryCode == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.categoryCode);
        }
        if (value.supplyPrice == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.supplyPrice);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.imageUrl);
        }
        if (value.templateNo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateNo);
        }
        if (value.market_code == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.market_code);
        }
        if (value.productId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.productId);
        }
        if (value.ssProductId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ssProductId);
        }
        if (value.cpProductId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.cpProductId);
        }
        if (value.esProductId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.esProductId);
        }
        if (value.ssgProductId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ssgProductId);
        }
        if (value.loProductId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.loProductId);
        }
        if (value.wmpProductId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.wmpProductId);
        }
        if (value.iacProductId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.iacProductId);
        }
        if (value.gmktProductId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.gmktProductId);
        }
        if (value.itpProductId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.itpProductId);
        }
        // Parameters 21 to 25 match positions 21 to 25 of the insert, so both statements share one
        // layout up to the final key.
        stmt.bindLong(21, value.state);
        stmt.bindLong(22, value.total_request_count);
        stmt.bindLong(23, value.request_count);
        stmt.bindLong(24, value.create_time);
        stmt.bindLong(25, value.update_time);
        // The 26th placeholder is the WHERE key. With value.id 12 the statement becomes SET id =
        // 12, … WHERE id = 12, and it reports 0 rows if no row 12 exists.
        stmt.bindLong(26, value.id);
      }
    };
  }

  /**
   * Inserts one item and returns the id the database assigned or kept for it. An item with id 0
   * gets a fresh id, and that id is not written back into the object passed in.
   */
  @Override
  public long insert(final SendItem sendItem) {
    // Room's guard against running blocking work inside a suspending transaction. It throws before
    // any SQL is issued.
    __db.assertNotSuspendingTransaction();
    // Own transaction for a single statement. The insert is committed or rolled back as a unit,
    // and nesting inside a caller's transaction joins that outer transaction.
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the shared insert statement and yields the row id of the new
      // row. An OR ABORT conflict surfaces here as an exception.
      long _result = __insertionAdapterOfSendItem.insertAndReturnId(sendItem);
      // Marked successful only after the insert returned. If the insert threw, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the exception path, so the transaction never stays open after
      // this method leaves.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the item and returns how many rows were deleted: 1 when it
   * existed, 0 when it did not.
   */
  @Override
  public int delete(final SendItem sendItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item into the shared delete statement and returns its affected-row count.
      // The count is only returned after the commit mark is set.
      int _total = __deletionAdapterOfSendItem.handle(sendItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Closes the transaction even when handle throws, leaving the table unchanged in that case.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the item's id and returns the affected-row count. A
   * count of 0 means no row had that id, and nothing is inserted in its place.
   */
  @Override
  public int update(final SendItem sendItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure inside the UPDATE OR ABORT throws here. The commit mark below is then
      // never set, so the row keeps its old values.
      int _total = __updateAdapterOfSendItem.handle(sendItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Always ends the transaction opened above, on both success and failure.
      __db.endTransaction();
    }
  }

  /**
   * Looks up a single row by id. Returns null when no row has that id, and never throws for a
   * missing row.
   */
  @Override
  public SendItem findById(final long id) {
    // id is the column compared by the delete and update statements, so this reads back the row
    // those statements act on.
    final String _sql = "SELECT * FROM speed_send_item WHERE id = ?";
    // acquire takes a query object from Room's pool, sized for one argument. It must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Arguments are numbered from 1, matching the single ? in the SQL.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked before the read for the same reason as in the write methods. Unlike them, reads open
    // no transaction of their own.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database cursor. The false argument asks for no copy of the
    // cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. If a named column is
      // missing from the result, getColumnIndexOrThrow throws and the finally block still cleans
      // up.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final SendItem _result;
      // moveToFirst returns false on an empty result. Only the first row is used even if several
      // match, though ids are expected to select at most one.
      if (_cursor.moveToFirst()) {
        // A fresh SendItem per call. The caller owns it, and later changes to it do not reach the
        // database until update is called.
        _result = new SendItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        // Text columns are checked with isNull first, so a stored SQL NULL becomes a Java null in
        // the matching field.
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.itemNo = null;
        } else {
          _result.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _result.itemName = null;
        } else {
          _result.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _result.categoryCode = null;
        } else {
          _result.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _result.supplyPrice = null;
        } else {
          _result.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.imageUrl = null;
        } else {
          _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _result.templateNo = null;
        } else {
          _result.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _result.market_code = null;
        } else {
          _result.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.productId = null;
        } else {
          _result.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _result.ssProductId = null;
        } else {
          _result.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _result.cpProductId = null;
        } else {
          _result.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _result.esProductId = null;
        } else {
          _result.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _result.ssgProductId = null;
        } else {
          _result.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _result.loProductId = null;
        } else {
          _result.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _result.wmpProductId = null;
        } else {
          _result.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _result.iacProductId = null;
        } else {
          _result.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _result.gmktProductId = null;
        } else {
          _result.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _result.itpProductId = null;
        } else {
          _result.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        // state and the two counters are read as ints without a null check, so they rely on the
        // columns holding numbers.
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _result.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        // Timestamps are read as longs, matching the bindLong calls in the insert and update.
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // Empty result: the method's null return signals "no such id" to the caller.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both steps run even if a
      // column lookup above threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by itemNo and returns the first match, or null when nothing matches.
   */
  @Override
  public SendItem findByItemNo(final String itemNo) {
    // Matching is exact string equality under SQLite's default comparison, so "A1" and "a1" are
    // different keys.
    final String _sql = "SELECT * FROM speed_send_item WHERE itemNo = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null itemNo binds SQL NULL. Because itemNo = NULL is never true in SQL, a null argument
    // finds no row and the method returns null, even for rows whose itemNo is NULL.
    if (itemNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemNo);
    }
    __db.assertNotSuspendingTransaction();
    // Without an ORDER BY, if several rows share one itemNo, the first one the cursor yields is
    // returned and the rest are ignored.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same 25 column lookups as in findById. Each method resolves its own indexes because
      // they belong to this cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final SendItem _result;
      // Zero rows leads to the null branch below. One or more rows leads to this branch, built
      // from the first row only.
      if (_cursor.moveToFirst()) {
        _result = new SendItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        // itemNo is read back from the row itself, so it equals the argument except when two
        // strings compare equal without being identical.
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.itemNo = null;
        } else {
          _result.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _result.itemName = null;
        } else {
          _result.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _result.categoryCode = null;
        } else {
          _result.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _result.supplyPrice = null;
        } else {
          _result.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.imageUrl = null;
        } else {
          _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _result.templateNo = null;
        } else {
          _result.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _result.market_code = null;
        } else {
          _result.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.productId = null;
        } else {
          _result.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _result.ssProductId = null;
        } else {
          _result.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _result.cpProductId = null;
        } else {
          _result.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _result.esProductId = null;
        } else {
          _result.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _result.ssgProductId = null;
        } else {
          _result.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _result.loProductId = null;
        } else {
          _result.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _result.wmpProductId = null;
        } else {
          _result.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _result.iacProductId = null;
        } else {
          _result.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _result.gmktProductId = null;
        } else {
          _result.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _result.itpProductId = null;
        } else {
          _result.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        // Narrowed from the stored integer. A value written by this DAO from an int field always
        // fits.
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _result.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // No matching itemNo: the caller receives null, not an empty SendItem.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order is the same in every read here: close the cursor, then release the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row of the given job whose state is 0, or null when the job has none. Calling it
   * twice without changing that row's state returns a row with state 0 again.
   */
  @Override
  public SendItem getOneNoStartItemByJobId(final long job_id) {
    // LIMIT 1 stops after one row, but with no ORDER BY, which of several state-0 rows comes back
    // is up to SQLite. For a job with rows 3, 8 and 9 at state 0, any one of them may be returned.
    final String _sql = "SELECT * FROM speed_send_item WHERE job_id = ? AND state = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // job_id is bound as a long, so job 0 is a normal value here and matches rows stored with
    // job_id 0.
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved even when the result turns out empty, so a missing column
      // throws rather than quietly returning null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final SendItem _result;
      // At most one row can be present because of LIMIT 1. This branch therefore never has to
      // choose among rows.
      if (_cursor.moveToFirst()) {
        _result = new SendItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _result.json = null;
        } else {
          _result.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.itemNo = null;
        } else {
          _result.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _result.itemName = null;
        } else {
          _result.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _result.categoryCode = null;
        } else {
          _result.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _result.supplyPrice = null;
        } else {
          _result.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.imageUrl = null;
        } else {
          _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _result.templateNo = null;
        } else {
          _result.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _result.market_code = null;
        } else {
          _result.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.productId = null;
        } else {
          _result.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _result.ssProductId = null;
        } else {
          _result.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _result.cpProductId = null;
        } else {
          _result.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _result.esProductId = null;
        } else {
          _result.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _result.ssgProductId = null;
        } else {
          _result.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _result.loProductId = null;
        } else {
          _result.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _result.wmpProductId = null;
        } else {
          _result.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _result.iacProductId = null;
        } else {
          _result.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _result.gmktProductId = null;
        } else {
          _result.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _result.itpProductId = null;
        } else {
          _result.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        // The returned item's state is read from the row, so given the WHERE clause it is 0 here.
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _result.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _result.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        // Null tells the caller that every row of this job has a nonzero state, or that the job
        // has no rows.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the given job in whatever order SQLite yields them, whatever their state.
   * An empty list, not null, means the job has no rows.
   */
  @Override
  public List<SendItem> getAllByJobId(final long job_id) {
    // No state filter. The result therefore equals, as a set, the rows of
    // getOneNoStartItemByJobId's state-0 filter together with getStartedByJobId's nonzero filter.
    final String _sql = "SELECT * FROM speed_send_item WHERE job_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Sized to the cursor's row count up front. A job with 40 rows builds a list with room for
      // 40 without regrowing.
      final List<SendItem> _result = new ArrayList<SendItem>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and tests for the end.
      // With zero rows the loop body never runs.
      while (_cursor.moveToNext()) {
        final SendItem _item;
        // A separate SendItem is built for every row, so items in the returned list share no state
        // with each other.
        _item = new SendItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _item.itemName = null;
        } else {
          _item.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _item.categoryCode = null;
        } else {
          _item.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _item.supplyPrice = null;
        } else {
          _item.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _item.market_code = null;
        } else {
          _item.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _item.ssProductId = null;
        } else {
          _item.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _item.cpProductId = null;
        } else {
          _item.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _item.esProductId = null;
        } else {
          _item.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _item.ssgProductId = null;
        } else {
          _item.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _item.loProductId = null;
        } else {
          _item.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _item.wmpProductId = null;
        } else {
          _item.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _item.iacProductId = null;
        } else {
          _item.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _item.gmktProductId = null;
        } else {
          _item.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _item.itpProductId = null;
        } else {
          _item.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _item.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        // Rows are appended in cursor order. The list mirrors the query's order, which is
        // unspecified without ORDER BY.
        _result.add(_item);
      }
      // The list is a plain ArrayList that the caller may modify freely; changes do not reach the
      // database.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of the given job whose state is exactly 1, or an empty list when there are
   * none.
   */
  @Override
  public List<SendItem> getFinishByJobId(final long job_id) {
    // Exact match on 1. Rows with state 2 or higher are excluded here but still counted by
    // getStartedByJobId.
    final String _sql = "SELECT * FROM speed_send_item WHERE job_id = ? AND state = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Preallocated from the matching count. For a job with 10 rows of which 4 have state 1,
      // capacity is 4.
      final List<SendItem> _result = new ArrayList<SendItem>(_cursor.getCount());
      // Each pass maps the current row. After the last row, moveToNext returns false and the loop
      // ends.
      while (_cursor.moveToNext()) {
        final SendItem _item;
        _item = new SendItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _item.itemName = null;
        } else {
          _item.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _item.categoryCode = null;
        } else {
          _item.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _item.supplyPrice = null;
        } else {
          _item.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _item.market_code = null;
        } else {
          _item.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _item.ssProductId = null;
        } else {
          _item.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _item.cpProductId = null;
        } else {
          _item.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _item.esProductId = null;
        } else {
          _item.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _item.ssgProductId = null;
        } else {
          _item.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _item.loProductId = null;
        } else {
          _item.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _item.wmpProductId = null;
        } else {
          _item.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _item.iacProductId = null;
        } else {
          _item.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _item.gmktProductId = null;
        } else {
          _item.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _item.itpProductId = null;
        } else {
          _item.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        // Every item added to this list has state 1, as guaranteed by the WHERE clause.
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _item.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        // Items keep the cursor's order, which is not sorted by id or time.
        _result.add(_item);
      }
      // Never null: a job with no state-1 rows yields an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of the given job whose state is anything other than 0. This is the complement
   * of the rows getOneNoStartItemByJobId can return.
   */
  @Override
  public List<SendItem> getStartedByJobId(final long job_id) {
    // state != 0 includes 1 and every other nonzero value, negatives included. For states 0, 1, 2
    // and -1, the rows with 1, 2 and -1 come back.
    final String _sql = "SELECT * FROM speed_send_item WHERE job_id = ? AND state != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNo");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
      final int _cursorIndexOfCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryCode");
      final int _cursorIndexOfSupplyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPrice");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfTemplateNo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateNo");
      final int _cursorIndexOfMarketCode = CursorUtil.getColumnIndexOrThrow(_cursor, "market_code");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfSsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssProductId");
      final int _cursorIndexOfCpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpProductId");
      final int _cursorIndexOfEsProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "esProductId");
      final int _cursorIndexOfSsgProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ssgProductId");
      final int _cursorIndexOfLoProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "loProductId");
      final int _cursorIndexOfWmpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "wmpProductId");
      final int _cursorIndexOfIacProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "iacProductId");
      final int _cursorIndexOfGmktProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "gmktProductId");
      final int _cursorIndexOfItpProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "itpProductId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTotalRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_request_count");
      final int _cursorIndexOfRequestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "request_count");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The count here plus the number of state-0 rows equals the size of getAllByJobId's list for
      // the same job.
      final List<SendItem> _result = new ArrayList<SendItem>(_cursor.getCount());
      // Same row-by-row copy as the other list queries, ending when the cursor passes its last
      // row.
      while (_cursor.moveToNext()) {
        final SendItem _item;
        _item = new SendItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.job_id = _cursor.getLong(_cursorIndexOfJobId);
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.itemNo = null;
        } else {
          _item.itemNo = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemName)) {
          _item.itemName = null;
        } else {
          _item.itemName = _cursor.getString(_cursorIndexOfItemName);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
          _item.categoryCode = null;
        } else {
          _item.categoryCode = _cursor.getString(_cursorIndexOfCategoryCode);
        }
        if (_cursor.isNull(_cursorIndexOfSupplyPrice)) {
          _item.supplyPrice = null;
        } else {
          _item.supplyPrice = _cursor.getString(_cursorIndexOfSupplyPrice);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateNo)) {
          _item.templateNo = null;
        } else {
          _item.templateNo = _cursor.getString(_cursorIndexOfTemplateNo);
        }
        if (_cursor.isNull(_cursorIndexOfMarketCode)) {
          _item.market_code = null;
        } else {
          _item.market_code = _cursor.getString(_cursorIndexOfMarketCode);
        }
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.productId = null;
        } else {
          _item.productId = _cursor.getString(_cursorIndexOfProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsProductId)) {
          _item.ssProductId = null;
        } else {
          _item.ssProductId = _cursor.getString(_cursorIndexOfSsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfCpProductId)) {
          _item.cpProductId = null;
        } else {
          _item.cpProductId = _cursor.getString(_cursorIndexOfCpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfEsProductId)) {
          _item.esProductId = null;
        } else {
          _item.esProductId = _cursor.getString(_cursorIndexOfEsProductId);
        }
        if (_cursor.isNull(_cursorIndexOfSsgProductId)) {
          _item.ssgProductId = null;
        } else {
          _item.ssgProductId = _cursor.getString(_cursorIndexOfSsgProductId);
        }
        if (_cursor.isNull(_cursorIndexOfLoProductId)) {
          _item.loProductId = null;
        } else {
          _item.loProductId = _cursor.getString(_cursorIndexOfLoProductId);
        }
        if (_cursor.isNull(_cursorIndexOfWmpProductId)) {
          _item.wmpProductId = null;
        } else {
          _item.wmpProductId = _cursor.getString(_cursorIndexOfWmpProductId);
        }
        if (_cursor.isNull(_cursorIndexOfIacProductId)) {
          _item.iacProductId = null;
        } else {
          _item.iacProductId = _cursor.getString(_cursorIndexOfIacProductId);
        }
        if (_cursor.isNull(_cursorIndexOfGmktProductId)) {
          _item.gmktProductId = null;
        } else {
          _item.gmktProductId = _cursor.getString(_cursorIndexOfGmktProductId);
        }
        if (_cursor.isNull(_cursorIndexOfItpProductId)) {
          _item.itpProductId = null;
        } else {
          _item.itpProductId = _cursor.getString(_cursorIndexOfItpProductId);
        }
        // State is copied as stored, so callers can tell 1 from other nonzero values after this
        // filter.
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.total_request_count = _cursor.getInt(_cursorIndexOfTotalRequestCount);
        _item.request_count = _cursor.getInt(_cursorIndexOfRequestCount);
        _item.create_time = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        // One item per matching row, added in cursor order.
        _result.add(_item);
      }
      // Empty when every row of the job has state 0 or the job has no rows at all.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters. Every SendItem field it touches is a long, an
   * int or a String, which bind and read directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
