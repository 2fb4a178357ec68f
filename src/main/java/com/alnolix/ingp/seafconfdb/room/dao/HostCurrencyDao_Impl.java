/*
 * Stores, removes and reads host_currency rows for one merchant through a Room database, binding
 * entity fields into SQL statements and mapping result rows back into HostCurrencyEntity objects.
 * The insert adapter and the shared delete statement are built once in the constructor and reused
 * on every call. Writes run inside a transaction that is ended in finally, so a thrown error rolls
 * the change back. Reads either copy all matching rows into a list and close the cursor, or hand
 * an open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HostCurrencyDao_Impl implements HostCurrencyDao {
  // Database that every statement, query and transaction in this class goes through.
  private final RoomDatabase __db;

  // Built once and reused for each insert; it prepares the INSERT from createQuery and fills it
  // through bind.
  private final EntityInsertionAdapter<HostCurrencyEntity> __insertionAdapterOfHostCurrencyEntity;

  // Reusable DELETE statement; each use must pair acquire with release so it can be handed out
  // again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHostCurrency;

  public HostCurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHostCurrencyEntity = new EntityInsertionAdapter<HostCurrencyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so id 0 inserts NULL while id 7 inserts 7; OR
        // ABORT makes a constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `host_currency` (`id`,`merchant_id`,`host_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HostCurrencyEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getMerchantId());
        // Nullable Long fields are bound as SQL NULL, because unboxing a null into bindLong would
        // throw a NullPointerException.
        if (value.getHostIndex() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getHostIndex());
        }
        if (value.getCurrencyIndex() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getCurrencyIndex());
        }
      }
    };
    this.__preparedStmtOfDeleteHostCurrency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM host_currency WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertHostCurrency(final HostCurrencyEntity configEntity) {
    // The transaction makes the insert all-or-nothing: if insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the row back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHostCurrencyEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHostCurrency(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The merchant id is bound before execution; every row for that merchant is removed, and a
    // merchant with no rows deletes nothing without error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHostCurrency.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Sits in finally, so the shared statement is handed back for reuse even when the delete
      // throws.
      __preparedStmtOfDeleteHostCurrency.release(_stmt);
    }
  }

  @Override
  public List<HostCurrencyEntity> getHostCurrency(final long merchantId) {
    final String _sql = "SELECT * FROM host_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // The whole result is read into a list before returning, so no cursor outlives this call.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, since SELECT * gives no fixed order; a
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfHostIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "host_index");
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      // Presized to the row count; a merchant with no rows yields an empty list, never null.
      final List<HostCurrencyEntity> _result = new ArrayList<HostCurrencyEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HostCurrencyEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpHostIndex;
        // Checked with isNull because getLong on a NULL column reads as 0, which would blur the
        // difference between no host index and index 0.
        if (_cursor.isNull(_cursorIndexOfHostIndex)) {
          _tmpHostIndex = null;
        } else {
          _tmpHostIndex = _cursor.getLong(_cursorIndexOfHostIndex);
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
        }
        _item = new HostCurrencyEntity(_tmpId,_tmpMerchantId,_tmpHostIndex,_tmpCurrencyIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are both freed here, including when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getHostCurrencyCursor(final long merchantId) {
    final String _sql = "SELECT * FROM host_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open and unread; the caller owns it and has to close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // No type converters are needed, as every column maps to long or Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
