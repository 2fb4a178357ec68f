/*
 * Stores, deletes and reads paypass_currency rows for one merchant through a Room database. The
 * constructor builds one insert adapter and one shared delete statement on the same database. Each
 * insert and each delete runs in its own transaction. The list read turns every matching row into
 * an entity and closes its cursor before returning, while the cursor read hands back an open
 * cursor. Null paypass and currency indexes travel as SQL NULL in both directions.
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

import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the paypass_currency table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PaypassCurrencyDao_Impl implements PaypassCurrencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PaypassCurrencyEntity> __insertionAdapterOfPaypassCurrencyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePaypassCurrency;

  public PaypassCurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaypassCurrencyEntity = new EntityInsertionAdapter<PaypassCurrencyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other id
        // is stored as given, and OR ABORT makes an id that already exists fail with an exception.
        return "INSERT OR ABORT INTO `paypass_currency` (`id`,`merchant_id`,`paypass_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaypassCurrencyEntity value) {
        // Bind positions 1 to 4 must match the column list in createQuery; id and merchantId are
        // bound directly, while the two boxed indexes become SQL NULL when missing.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMerchantId());
        if (value.getPaypassIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPaypassIndex());
        }
        if (value.getCurrencyIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCurrencyIndex());
        }
      }
    };
    // The delete is compiled once and reused, because acquire hands out the same statement
    // whenever no other call holds it.
    this.__preparedStmtOfDeletePaypassCurrency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM paypass_currency WHERE merchant_id = ?";
      }
    };
  }

  @Override
  public void insertPaypassCurrency(final PaypassCurrencyEntity configEntity) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaypassCurrencyEntity.insert(configEntity);
      // Without this mark, endTransaction rolls the insert back; if insert throws, this line is
      // skipped and nothing is kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePaypassCurrency(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must go back through release, which the finally block does even when
    // the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaypassCurrency.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // Removes every row for the merchant; a merchant with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePaypassCurrency.release(_stmt);
    }
  }

  @Override
  public List<PaypassCurrencyEntity> getPaypassCurrency(long merchantId) {
    final String _sql = "SELECT * FROM paypass_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // Plain query with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfPaypassIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "paypass_index");
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      // The list is presized from the row count, and no match gives an empty list, not null.
      final List<PaypassCurrencyEntity> _result = new ArrayList<PaypassCurrencyEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PaypassCurrencyEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpPaypassIndex;
        // isNull is checked first so that a stored NULL comes back as null instead of as a number.
        if (_cursor.isNull(_cursorIndexOfPaypassIndex)) {
          _tmpPaypassIndex = null;
        } else {
          _tmpPaypassIndex = _cursor.getLong(_cursorIndexOfPaypassIndex);
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
        }
        _item = new PaypassCurrencyEntity(_tmpId,_tmpMerchantId,_tmpPaypassIndex,_tmpCurrencyIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getPaypassCurrencyCursor(long merchantId) {
    final String _sql = "SELECT * FROM paypass_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open, and the caller owns it and must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // No type converters are needed because every column is a plain integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
