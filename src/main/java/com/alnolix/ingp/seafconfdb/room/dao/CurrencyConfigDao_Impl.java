/*
 * Stores, deletes and reads rows of the currency_config table through a Room database, always
 * selecting rows by their merchant_id. Inserts go through an insertion adapter that binds the 18
 * entity values in the same order as the column list of its INSERT statement. Deletes reuse one
 * shared prepared statement that is acquired and released around each call. Reads either map every
 * matching row into a list of entities or hand back the raw open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrencyConfigDao_Impl implements CurrencyConfigDao {
  // Database that owns the connection and transactions; every query and both prepared statements
  // here are built on it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement for one entity; kept for the life of this object so the
  // statement can be reused across inserts.
  private final EntityInsertionAdapter<CurrencyConfigEntity> __insertionAdapterOfCurrencyConfigEntity;

  // Shared DELETE-by-merchant statement; only one caller may hold it between acquire and release.
  private final SharedSQLiteStatement __deleteStatement;

  // Both statements are built once here, so each later call only binds values and runs them.
  public CurrencyConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurrencyConfigEntity = new EntityInsertionAdapter<CurrencyConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and any other id as given, e.g. id 0 becomes NULL
        // and id 7 stays 7. OR ABORT makes a constraint conflict fail the statement with an
        // exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `currency_config` (`id`,`index`,`merchant_id`,`currency_code_text`,`currency_code_numeric`,`currency_exponent`,`max_amount`,`min_amount`,`offline_sale_max_amount`,`refund_max_amount`,`refund_limit_require_password`,`cash_max_amount`,`terminal_floor_limit`,`cless_floor_limit`,`cless_cvm_required_limit`,`cless_txn_limit`,`cless_txn_limit_dvc`,`cashback_max_amount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrencyConfigEntity value) {
        // Positions 1 to 18 must match the column order in the INSERT above; swapping two binds
        // writes values into the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // Each nullable wrapper field is bound as SQL NULL when absent, because bindString and
        // bindLong cannot take a null; id, index and merchant id are bound directly as longs with
        // no null check.
        if (value.getCurrencyCodeText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrencyCodeText());
        }
        if (value.getCurrencyCodeNumeric() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCurrencyCodeNumeric());
        }
        if (value.getCurrencyExponent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCurrencyExponent());
        }
        if (value.getMaxAmount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMaxAmount());
        }
        if (value.getMinAmount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMinAmount());
        }
        if (value.getOfflineSaleMaxAmount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOfflineSaleMaxAmount());
        }
        if (value.getRefundMaxAmount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRefundMaxAmount());
        }
        if (value.getRefundLimitRequirePassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRefundLimitRequirePassword());
        }
        if (value.getCashMaxAmount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCashMaxAmount());
        }
        if (value.getTerminalFloorLimit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getTerminalFloorLimit());
        }
        if (value.getClessFloorLimit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getClessFloorLimit());
        }
        if (value.getClessCvmRequiredLimit() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getClessCvmRequiredLimit());
        }
        if (value.getClessTxnLimit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getClessTxnLimit());
        }
        if (value.getClessTxnLimitDvc() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getClessTxnLimitDvc());
        }
        if (value.getCashBackMaxAmount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCashBackMaxAmount());
        }
      }
    };
    // The merchant id is the only parameter, so one prepared statement serves every merchant.
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM currency_config WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCurrencyConfig(CurrencyConfigEntity configEntity) {
    // Blocking calls must not run inside a suspending transaction; this check throws rather than
    // risk a deadlock.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction: if it throws, for example on a conflict under OR
    // ABORT, setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCurrencyConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCurrencyConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Acquire binds onto the single shared statement, so release in the finally block is required
    // or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // Removes every row for the merchant; a merchant with no rows simply affects zero rows and
      // does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the statement is returned even when the delete
      // throws.
      __deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<CurrencyConfigEntity> getCurrencyConfig(long merchantId) {
    final String _sql = "SELECT * FROM currency_config WHERE merchant_id = ?";
    // Takes a pooled query object sized for one bound argument; it goes back to the pool in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // The false argument skips cancellation-signal handling, and the null passes no cancellation
    // signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so the SELECT * result must still contain all 18 names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfCurrencyCodeText = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code_text");
      final int _cursorIndexOfCurrencyCodeNumeric = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code_numeric");
      final int _cursorIndexOfCurrencyExponent = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_exponent");
      final int _cursorIndexOfMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_amount");
      final int _cursorIndexOfMinAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "min_amount");
      final int _cursorIndexOfOfflineSaleMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_sale_max_amount");
      final int _cursorIndexOfRefundMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_max_amount");
      final int _cursorIndexOfRefundLimitRequirePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_limit_require_password");
      final int _cursorIndexOfCashMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_max_amount");
      final int _cursorIndexOfTerminalFloorLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_floor_limit");
      final int _cursorIndexOfClessFloorLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "cless_floor_limit");
      final int _cursorIndexOfClessCvmRequiredLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "cless_cvm_required_limit");
      final int _cursorIndexOfClessTxnLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "cless_txn_limit");
      final int _cursorIndexOfClessTxnLimitDvc = CursorUtil.getColumnIndexOrThrow(_cursor, "cless_txn_limit_dvc");
      final int _cursorIndexOfCashBackMaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback_max_amount");
      // The list is sized to the row count up front; with no matching rows the method returns an
      // empty list, never null.
      final List<CurrencyConfigEntity> _result = new ArrayList<CurrencyConfigEntity>(_cursor.getCount());
      // Each pass reads one row into local values and builds one entity, so the list keeps the
      // cursor's row order.
      while (_cursor.moveToNext()) {
        final CurrencyConfigEntity _item;
        final long _tmpId;
        // id, index and merchant id are read without a null check; a NULL there comes back as
        // whatever getLong gives for NULL, not as a null value.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final String _tmpCurrencyCodeText;
        // Nullable columns are tested with isNull first, because getLong on a NULL column returns
        // 0 and would make an absent limit look like a limit of zero.
        if (_cursor.isNull(_cursorIndexOfCurrencyCodeText)) {
          _tmpCurrencyCodeText = null;
        } else {
          _tmpCurrencyCodeText = _cursor.getString(_cursorIndexOfCurrencyCodeText);
        }
        final Long _tmpCurrencyCodeNumeric;
        if (_cursor.isNull(_cursorIndexOfCurrencyCodeNumeric)) {
          _tmpCurrencyCodeNumeric = null;
        } else {
          _tmpCurrencyCodeNumeric = _cursor.getLong(_cursorIndexOfCurrencyCodeNumeric);
        }
        final Long _tmpCurrencyExponent;
        if (_cursor.isNull(_cursorIndexOfCurrencyExponent)) {
          _tmpCurrencyExponent = null;
        } else {
          _tmpCurrencyExponent = _cursor.getLong(_cursorIndexOfCurrencyExponent);
        }
        final Long _tmpMaxAmount;
        if (_cursor.isNull(_cursorIndexOfMaxAmount)) {
          _tmpMaxAmount = null;
        } else {
          _tmpMaxAmount = _cursor.getLong(_cursorIndexOfMaxAmount);
        }
        final Long _tmpMinAmount;
        if (_cursor.isNull(_cursorIndexOfMinAmount)) {
          _tmpMinAmount = null;
        } else {
          _tmpMinAmount = _cursor.getLong(_cursorIndexOfMinAmount);
        }
        final Long _tmpOfflineSaleMaxAmount;
        if (_cursor.isNull(_cursorIndexOfOfflineSaleMaxAmount)) {
          _tmpOfflineSaleMaxAmount = null;
        } else {
          _tmpOfflineSaleMaxAmount = _cursor.getLong(_cursorIndexOfOfflineSaleMaxAmount);
        }
        final Long _tmpRefundMaxAmount;
        if (_cursor.isNull(_cursorIndexOfRefundMaxAmount)) {
          _tmpRefundMaxAmount = null;
        } else {
          _tmpRefundMaxAmount = _cursor.getLong(_cursorIndexOfRefundMaxAmount);
        }
        final Long _tmpRefundLimitRequirePassword;
        if (_cursor.isNull(_cursorIndexOfRefundLimitRequirePassword)) {
          _tmpRefundLimitRequirePassword = null;
        } else {
          _tmpRefundLimitRequirePassword = _cursor.getLong(_cursorIndexOfRefundLimitRequirePassword);
        }
        final Long _tmpCashMaxAmount;
        if (_cursor.isNull(_cursorIndexOfCashMaxAmount)) {
          _tmpCashMaxAmount = null;
        } else {
          _tmpCashMaxAmount = _cursor.getLong(_cursorIndexOfCashMaxAmount);
        }
        final Long _tmpTerminalFloorLimit;
        if (_cursor.isNull(_cursorIndexOfTerminalFloorLimit)) {
          _tmpTerminalFloorLimit = null;
        } else {
          _tmpTerminalFloorLimit = _cursor.getLong(_cursorIndexOfTerminalFloorLimit);
        }
        final Long _tmpClessFloorLimit;
        if (_cursor.isNull(_cursorIndexOfClessFloorLimit)) {
          _tmpClessFloorLimit = null;
        } else {
          _tmpClessFloorLimit = _cursor.getLong(_cursorIndexOfClessFloorLimit);
        }
        final Long _tmpClessCvmRequiredLimit;
        if (_cursor.isNull(_cursorIndexOfClessCvmRequiredLimit)) {
          _tmpClessCvmRequiredLimit = null;
        } else {
          _tmpClessCvmRequiredLimit = _cursor.getLong(_cursorIndexOfClessCvmRequiredLimit);
        }
        final Long _tmpClessTxnLimit;
        if (_cursor.isNull(_cursorIndexOfClessTxnLimit)) {
          _tmpClessTxnLimit = null;
        } else {
          _tmpClessTxnLimit = _cursor.getLong(_cursorIndexOfClessTxnLimit);
        }
        final Long _tmpClessTxnLimitDvc;
        if (_cursor.isNull(_cursorIndexOfClessTxnLimitDvc)) {
          _tmpClessTxnLimitDvc = null;
        } else {
          _tmpClessTxnLimitDvc = _cursor.getLong(_cursorIndexOfClessTxnLimitDvc);
        }
        final Long _tmpCashBackMaxAmount;
        if (_cursor.isNull(_cursorIndexOfCashBackMaxAmount)) {
          _tmpCashBackMaxAmount = null;
        } else {
          _tmpCashBackMaxAmount = _cursor.getLong(_cursorIndexOfCashBackMaxAmount);
        }
        // The constructor arguments follow the same order as the table columns; it must match the
        // entity's constructor parameters one for one.
        _item = new CurrencyConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpCurrencyCodeText,_tmpCurrencyCodeNumeric,_tmpCurrencyExponent,_tmpMaxAmount,_tmpMinAmount,_tmpOfflineSaleMaxAmount,_tmpRefundMaxAmount,_tmpRefundLimitRequirePassword,_tmpCashMaxAmount,_tmpTerminalFloorLimit,_tmpClessFloorLimit,_tmpClessCvmRequiredLimit,_tmpClessTxnLimit,_tmpClessTxnLimitDvc,_tmpCashBackMaxAmount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even when mapping throws, so neither
      // is left open or out of the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getCurrencyConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM currency_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // Runs the same query as getCurrencyConfig but returns the open cursor without reading it; the
    // caller owns it and must close it when done.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  // Returns an empty list, meaning this DAO depends on no type converters for reading or writing
  // its columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
