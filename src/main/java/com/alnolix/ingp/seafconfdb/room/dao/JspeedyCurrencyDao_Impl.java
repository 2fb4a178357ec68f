/*
 * Writes, deletes and reads rows of the jspeedy_currency table for one merchant id through Room.
 * The constructor builds one insertion adapter and one shared delete statement, both tied to the
 * RoomDatabase kept in __db. Each write runs in its own transaction on that database. Reads bind
 * the merchant id into a pooled query, then either map every row into a JspeedyCurrencyEntity list
 * or return the raw Cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JspeedyCurrencyDao_Impl implements JspeedyCurrencyDao {
  private final RoomDatabase __db;

  // Compiles the INSERT once and reuses it for every call; its bind step fills the four
  // placeholders from one entity in column order.
  private final EntityInsertionAdapter<JspeedyCurrencyEntity> __insertionAdapterOfJspeedyCurrencyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteJspeedyCurrency;

  public JspeedyCurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJspeedyCurrencyEntity = new EntityInsertionAdapter<JspeedyCurrencyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, while any other id is written as given; OR ABORT makes
        // a conflicting row throw instead of replacing the existing one.
        return "INSERT OR ABORT INTO `jspeedy_currency` (`id`,`merchant_id`,`jspeedy_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JspeedyCurrencyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMerchantId());
        // Both index fields are nullable Long values, so null is bound as SQL NULL rather than
        // unboxed; for example an entity (0, 7, null, 3) binds 0, 7, NULL, 3.
        if (value.getJspeedyIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getJspeedyIndex());
        }
        if (value.getCurrencyIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCurrencyIndex());
        }
      }
    };
    // Compiled once and handed out by acquire; every acquire must be matched by release so the
    // next delete can reuse the statement.
    this.__preparedStmtOfDeleteJspeedyCurrency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM jspeedy_currency WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertJspeedyCurrency(final JspeedyCurrencyEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJspeedyCurrencyEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteJspeedyCurrency(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJspeedyCurrency.acquire();
    int _argIndex = 1;
    // The merchant id is bound before the transaction starts; a merchant with no rows simply
    // deletes nothing.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the shared statement is returned even
      // when the delete fails.
      __preparedStmtOfDeleteJspeedyCurrency.release(_stmt);
    }
  }

  @Override
  public List<JspeedyCurrencyEntity> getJspeedyCurrency(final long merchantId) {
    final String _sql = "SELECT * FROM jspeedy_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfJspeedyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "jspeedy_index");
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      // getCount presizes the list; a merchant with no rows yields an empty list, not null.
      final List<JspeedyCurrencyEntity> _result = new ArrayList<JspeedyCurrencyEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JspeedyCurrencyEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpJspeedyIndex;
        // The isNull check keeps a NULL column as null, because getLong alone would turn it into
        // 0.
        if (_cursor.isNull(_cursorIndexOfJspeedyIndex)) {
          _tmpJspeedyIndex = null;
        } else {
          _tmpJspeedyIndex = _cursor.getLong(_cursorIndexOfJspeedyIndex);
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
        }
        _item = new JspeedyCurrencyEntity(_tmpId,_tmpMerchantId,_tmpJspeedyIndex,_tmpCurrencyIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally also covers a column lookup
      // that throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getJspeedyCurrencyCursor(final long merchantId) {
    final String _sql = "SELECT * FROM jspeedy_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
      // The cursor is returned open and the pooled query is not released here, so the caller owns
      // the cursor and must close it.
      final Cursor _result = __db.query(_statement);
      return _result;
  }

  // The list is empty because every column maps straight to a long or Long, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
