/*
 * Stores and reads rows of the discover_currency table, keyed by merchant id, on top of a
 * RoomDatabase. The constructor builds an insertion adapter and a reusable delete statement tied
 * to that database. Inserts and deletes each run in their own transaction. The list query turns
 * cursor rows into DiscoverCurrencyEntity objects and closes its cursor, while the cursor variant
 * hands an open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiscoverCurrencyDao_Impl implements DiscoverCurrencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DiscoverCurrencyEntity> __insertionAdapterOfDiscoverCurrencyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDiscoverCurrency;

  public DiscoverCurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds one entity into the INSERT below. With OR ABORT, a duplicate id makes the
    // statement throw, so the surrounding transaction ends without being marked successful.
    this.__insertionAdapterOfDiscoverCurrencyEntity = new EntityInsertionAdapter<DiscoverCurrencyEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so SQLite assigns a new row id.
        return "INSERT OR ABORT INTO `discover_currency` (`id`,`merchant_id`,`discover_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiscoverCurrencyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMerchantId());
        // Nullable Long columns are bound as SQL NULL when absent, because unboxing a null into
        // bindLong would throw NullPointerException.
        if (value.getDiscoverIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDiscoverIndex());
        }
        if (value.getCurrencyIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCurrencyIndex());
        }
      }
    };
    // One compiled DELETE is shared across calls, so every acquire must be paired with a release.
    this.__preparedStmtOfDeleteDiscoverCurrency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM discover_currency WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDiscoverCurrency(final DiscoverCurrencyEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    // A failed insert leaves the transaction unmarked, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiscoverCurrencyEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDiscoverCurrency(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The merchant id is bound before the transaction starts. A merchant with no rows simply
    // deletes zero rows, with no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDiscoverCurrency.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement is returned
      // even when the delete throws.
      __preparedStmtOfDeleteDiscoverCurrency.release(_stmt);
    }
  }

  @Override
  public List<DiscoverCurrencyEntity> getDiscoverCurrency(final long merchantId) {
    final String _sql = "SELECT * FROM discover_currency WHERE merchant_id = ?";
    // The query comes from a pool sized for one argument, and it is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfDiscoverIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "discover_index");
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      // The list is presized to the row count. A merchant with no rows yields an empty list, never
      // null.
      final List<DiscoverCurrencyEntity> _result = new ArrayList<DiscoverCurrencyEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DiscoverCurrencyEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpDiscoverIndex;
        // The isNull check keeps NULL columns as null, since getLong would turn them into 0.
        if (_cursor.isNull(_cursorIndexOfDiscoverIndex)) {
          _tmpDiscoverIndex = null;
        } else {
          _tmpDiscoverIndex = _cursor.getLong(_cursorIndexOfDiscoverIndex);
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
        }
        _item = new DiscoverCurrencyEntity(_tmpId,_tmpMerchantId,_tmpDiscoverIndex,_tmpCurrencyIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getDiscoverCurrencyCursor(final long merchantId) {
    final String _sql = "SELECT * FROM discover_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The caller takes ownership of the returned cursor and must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // This returns an empty list because every column maps directly to long or Long, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
