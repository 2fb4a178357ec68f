/*
 * Provides Room data access for the bin_ranges_application table: it inserts one row, deletes all
 * rows for a merchant, and reads a merchant's rows either as entities or as a raw cursor. The
 * constructor builds an insertion adapter and a shared delete statement once, bound to the same
 * database, and reuses them on every write. Each write runs inside its own transaction. Reads bind
 * the merchant id into a pooled query; the list form closes its own resources, while the cursor
 * form leaves the open cursor with the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BinRangesApplicationDao_Impl implements BinRangesApplicationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BinRangesApplicationEntity> __insertionAdapterOfBinRangesApplicationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBinRangesApplication;

  // Both statement helpers are created once here and shared by every later call, so they must use
  // the same database as the DAO.
  public BinRangesApplicationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBinRangesApplicationEntity = new BinRangesApplicationInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteBinRangesApplication = new BinRangesApplicationDeleteStatement(this, __db);
  }

  @Override
  public void insertBinRangesApplication(BinRangesApplicationEntity configEntity) {
    // Room throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBinRangesApplicationEntity.insert(configEntity);
      // Without this mark, endTransaction rolls the insert back; if the insert throws, the mark is
      // skipped and nothing is written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBinRangesApplication(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is reused across calls, and the finally block releases it even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBinRangesApplication.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBinRangesApplication.release(_stmt);
    }
  }

  @Override
  public List<BinRangesApplicationEntity> getBinRangesApplication(long merchantId) {
    final String _sql = "SELECT * FROM bin_ranges_application WHERE merchant_id = ?";
    // Borrows a pooled query with room for one argument; the release in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of returning a bad index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfBinRangeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bin_range_index");
      final int _cursorIndexOfApplicationIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "application_index");
      // The list is presized from the row count, so a merchant with no rows gives an empty list,
      // never null.
      final List<BinRangesApplicationEntity> _result = new ArrayList<BinRangesApplicationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BinRangesApplicationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpBinRangeIndex;
        // bin_range_index and application_index may be NULL; they become a null Long rather than
        // being read as 0.
        if (_cursor.isNull(_cursorIndexOfBinRangeIndex)) {
          _tmpBinRangeIndex = null;
        } else {
          _tmpBinRangeIndex = _cursor.getLong(_cursorIndexOfBinRangeIndex);
        }
        final Long _tmpApplicationIndex;
        if (_cursor.isNull(_cursorIndexOfApplicationIndex)) {
          _tmpApplicationIndex = null;
        } else {
          _tmpApplicationIndex = _cursor.getLong(_cursorIndexOfApplicationIndex);
        }
        _item = new BinRangesApplicationEntity(_tmpId,_tmpMerchantId,_tmpBinRangeIndex,_tmpApplicationIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getBinRangesApplicationCursor(long merchantId) {
    final String _sql = "SELECT * FROM bin_ranges_application WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // Unlike the list form, the cursor stays open and must be closed by the caller, and rows are
    // not mapped to entities.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Every mapped column is a long or Long, so no type converters are declared.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
