/*
 * Provides Room data access for the bin_ranges_config table: it inserts a row, deletes every row
 * for a merchant, and fetches a merchant's rows as entities or as a cursor. A single insertion
 * adapter and a single shared delete statement are created in the constructor and reused for each
 * call. Inserts and deletes are each wrapped in a transaction that commits only when the statement
 * finishes without throwing. The list query maps each cursor row into an entity, keeps NULL values
 * as nulls, and closes the cursor and releases the pooled query before returning.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BinRangesConfigDao_Impl implements BinRangesConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BinRangesConfigEntity> __insertionAdapterOfBinRangesConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBinRangesConfig;

  // The helpers keep a reference to this DAO and to the database, and each is built once per DAO
  // instance.
  public BinRangesConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBinRangesConfigEntity = new BinRangesConfigInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteBinRangesConfig = new BinRangesConfigDeleteStatement(this, __db);
  }

  @Override
  public void insertBinRangesConfig(BinRangesConfigEntity configEntity) {
    // This is a blocking call, so Room rejects it inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert aborts on a conflict, the exception skips setTransactionSuccessful, and
      // endTransaction rolls back.
      __insertionAdapterOfBinRangesConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBinRangesConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Returns the one cached compiled delete; release in the finally block makes it available
    // again even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBinRangesConfig.acquire();
    int _argIndex = 1;
    // The merchant id fills the only placeholder in the delete query.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBinRangesConfig.release(_stmt);
    }
  }

  @Override
  public List<BinRangesConfigEntity> getBinRangesConfig(long merchantId) {
    final String _sql = "SELECT * FROM bin_ranges_config WHERE merchant_id = ?";
    // Pooled query with one bind slot; it is released together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The column named index is looked up by name like the others, so the column order of SELECT
      // * does not matter.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPanLowRange = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_low_range");
      final int _cursorIndexOfPanHighRange = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_high_range");
      // Capacity comes from the row count; no match gives an empty list.
      final List<BinRangesConfigEntity> _result = new ArrayList<BinRangesConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BinRangesConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final String _tmpLabel;
        // label is nullable text, so SQL NULL stays null instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final Long _tmpPanLowRange;
        // pan_low_range and pan_high_range are nullable, so NULL becomes a null Long rather than
        // 0.
        if (_cursor.isNull(_cursorIndexOfPanLowRange)) {
          _tmpPanLowRange = null;
        } else {
          _tmpPanLowRange = _cursor.getLong(_cursorIndexOfPanLowRange);
        }
        final Long _tmpPanHighRange;
        if (_cursor.isNull(_cursorIndexOfPanHighRange)) {
          _tmpPanHighRange = null;
        } else {
          _tmpPanHighRange = _cursor.getLong(_cursorIndexOfPanHighRange);
        }
        _item = new BinRangesConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpLabel,_tmpPanLowRange,_tmpPanHighRange);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getBinRangesConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM bin_ranges_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The open cursor is returned as it is, and closing it is the caller's job.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // All columns map to long, Long or String, so no converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
