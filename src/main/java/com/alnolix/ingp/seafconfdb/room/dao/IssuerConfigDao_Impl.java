/*
 * Implements the issuer configuration DAO on a Room database, storing and reading rows of the
 * issuer_config table selected by merchant_id. Inserts go through an insertion adapter and deletes
 * through a shared prepared statement, both built in the constructor on the same database. Each
 * write runs in its own transaction, which rolls back unless it is marked successful. Reads either
 * map every matching row into entity objects or return a raw cursor.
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

import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IssuerConfigDao_Impl implements IssuerConfigDao {
  // Database that every method runs on; both helpers are also given it, so they compile their SQL
  // against it.
  private final RoomDatabase __db;

  // Binds all twelve entity fields into its cached INSERT; IssuerConfigInsertionAdapter holds the
  // rules for null values and the id column.
  private final EntityInsertionAdapter<IssuerConfigEntity> __insertionAdapterOfIssuerConfigEntity;

  // Reusable DELETE-by-merchant statement; every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIssuerConfig;

  public IssuerConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssuerConfigEntity = new IssuerConfigInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteIssuerConfig = new IssuerConfigDeleteStatement(this, __db);
  }

  @Override
  public void insertIssuerConfig(IssuerConfigEntity configEntity) {
    // Throws if a suspending (coroutine) transaction is active, because this blocking call must
    // not run inside one.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing: if insert throws, for example OR ABORT on a
    // conflicting row, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIssuerConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIssuerConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement, or a new one if the shared one is in use;
    // the finally block releases it so later deletes can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssuerConfig.acquire();
    int _argIndex = 1;
    // merchantId fills the single placeholder, so every row with that merchant_id is removed; a
    // merchant with no rows deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the statement goes back even when the
      // delete throws.
      __preparedStmtOfDeleteIssuerConfig.release(_stmt);
    }
  }

  @Override
  public List<IssuerConfigEntity> getIssuerConfig(long merchantId) {
    final String _sql = "SELECT * FROM issuer_config WHERE merchant_id = ?";
    // Takes a pooled query sized for one bound argument; it is released in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPanMaskDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_mask_display");
      final int _cursorIndexOfPanMaskForMerchantReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_mask_for_merchant_receipt");
      final int _cursorIndexOfPanMaskForCustomerReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_mask_for_customer_receipt");
      final int _cursorIndexOfPanMaskForBankReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_mask_for_bank_receipt");
      final int _cursorIndexOfExpiryDataForDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_data_for_display");
      final int _cursorIndexOfExpiryDataForMerchantReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_data_for_merchant_receipt");
      final int _cursorIndexOfExpiryDataForCustomerReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_data_for_customer_receipt");
      final int _cursorIndexOfExpiryDataForBankReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_data_for_bank_receipt");
      // Sized to the row count; no matching rows give an empty list, not null.
      final List<IssuerConfigEntity> _result = new ArrayList<IssuerConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IssuerConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final String _tmpLabel;
        // Each text column is checked for NULL so that SQL NULL stays null in the entity; the
        // three numeric columns are read directly as longs.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final String _tmpPanMaskDisplay;
        if (_cursor.isNull(_cursorIndexOfPanMaskDisplay)) {
          _tmpPanMaskDisplay = null;
        } else {
          _tmpPanMaskDisplay = _cursor.getString(_cursorIndexOfPanMaskDisplay);
        }
        final String _tmpPanMaskForMerchantReceipt;
        if (_cursor.isNull(_cursorIndexOfPanMaskForMerchantReceipt)) {
          _tmpPanMaskForMerchantReceipt = null;
        } else {
          _tmpPanMaskForMerchantReceipt = _cursor.getString(_cursorIndexOfPanMaskForMerchantReceipt);
        }
        final String _tmpPanMaskForCustomerReceipt;
        if (_cursor.isNull(_cursorIndexOfPanMaskForCustomerReceipt)) {
          _tmpPanMaskForCustomerReceipt = null;
        } else {
          _tmpPanMaskForCustomerReceipt = _cursor.getString(_cursorIndexOfPanMaskForCustomerReceipt);
        }
        final String _tmpPanMaskForBankReceipt;
        if (_cursor.isNull(_cursorIndexOfPanMaskForBankReceipt)) {
          _tmpPanMaskForBankReceipt = null;
        } else {
          _tmpPanMaskForBankReceipt = _cursor.getString(_cursorIndexOfPanMaskForBankReceipt);
        }
        final String _tmpExpiryDataForDisplay;
        if (_cursor.isNull(_cursorIndexOfExpiryDataForDisplay)) {
          _tmpExpiryDataForDisplay = null;
        } else {
          _tmpExpiryDataForDisplay = _cursor.getString(_cursorIndexOfExpiryDataForDisplay);
        }
        final String _tmpExpiryDataForMerchantReceipt;
        if (_cursor.isNull(_cursorIndexOfExpiryDataForMerchantReceipt)) {
          _tmpExpiryDataForMerchantReceipt = null;
        } else {
          _tmpExpiryDataForMerchantReceipt = _cursor.getString(_cursorIndexOfExpiryDataForMerchantReceipt);
        }
        final String _tmpExpiryDataForCustomerReceipt;
        if (_cursor.isNull(_cursorIndexOfExpiryDataForCustomerReceipt)) {
          _tmpExpiryDataForCustomerReceipt = null;
        } else {
          _tmpExpiryDataForCustomerReceipt = _cursor.getString(_cursorIndexOfExpiryDataForCustomerReceipt);
        }
        final String _tmpExpiryDataForBankReceipt;
        if (_cursor.isNull(_cursorIndexOfExpiryDataForBankReceipt)) {
          _tmpExpiryDataForBankReceipt = null;
        } else {
          _tmpExpiryDataForBankReceipt = _cursor.getString(_cursorIndexOfExpiryDataForBankReceipt);
        }
        // Arguments follow the table's column order: id, index and merchant_id, then label, the
        // four PAN masks and the four expiry fields.
        _item = new IssuerConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpLabel,_tmpPanMaskDisplay,_tmpPanMaskForMerchantReceipt,_tmpPanMaskForCustomerReceipt,_tmpPanMaskForBankReceipt,_tmpExpiryDataForDisplay,_tmpExpiryDataForMerchantReceipt,_tmpExpiryDataForCustomerReceipt,_tmpExpiryDataForBankReceipt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both the normal return and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getIssuerConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM issuer_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open and its rows are not mapped, so the caller owns it and must
    // close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Empty because every column maps directly to long or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
