/*
 * Stores and reads rows of the jspeedy_config table for one merchant through the RoomDatabase
 * passed to the constructor. Inserts bind an entity's seventeen fields in column order, and a
 * delete removes every row with a given merchant_id. Each write runs in its own transaction. Reads
 * either map matching rows back into JspeedyConfigEntity objects or hand the caller a raw Cursor
 * to walk. Every operation except the cursor read first checks that the caller is not inside a
 * suspending transaction.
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

import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JspeedyConfigDao_Impl implements JspeedyConfigDao {
  // Database that every insert, delete and query in this class runs against.
  private final RoomDatabase db;

  // Holds the insert SQL and the field binding, so inserts reuse one statement.
  private final EntityInsertionAdapter<JspeedyConfigEntity> __insertionAdapterOfJspeedyConfigEntity;

  // Reusable delete statement. Each call acquires it and must release it, or later calls cannot
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteJspeedyConfig;

  public JspeedyConfigDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfJspeedyConfigEntity = new EntityInsertionAdapter<JspeedyConfigEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so an entity with id 0 is stored with NULL in id,
        // while id 7 stays 7. OR ABORT makes a constraint conflict fail this statement with an
        // exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `jspeedy_config` (`id`,`index`,`merchant_id`,`aid_index`,`kernel_to_use`,`aid_options`,`jcb_combination_options`,`jcb_implementation_options`,`jcb_terminal_interchange_profiles`,`jcb_threshold_biased_rand_sel`,`jcb_mdol`,`emv_random_sel`,`emv_max_random_sel`,`emv_merchant_name_location`,`emv_tac_default`,`emv_tac_denial`,`emv_tac_online`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JspeedyConfigEntity value) {
        // Parameter positions 1 to 17 must follow the column list in the INSERT text above. Adding
        // or reordering a column means changing both places.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // aidIndex is a nullable Long, so a missing value is stored as SQL NULL and not as 0.
        if (value.getAidIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAidIndex());
        }
        // Each string field from here on becomes NULL when absent, so a stored empty string stays
        // distinct from a missing value.
        if (value.getKernelToUse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKernelToUse());
        }
        if (value.getAidOptions() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAidOptions());
        }
        if (value.getJcbCombinationOptions() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJcbCombinationOptions());
        }
        if (value.getJcbImplementationOptions() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJcbImplementationOptions());
        }
        if (value.getJcbTerminalInterchangeProfiles() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJcbTerminalInterchangeProfiles());
        }
        if (value.getJcbThresholdBiasedRandSel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getJcbThresholdBiasedRandSel());
        }
        if (value.getJcbMdol() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getJcbMdol());
        }
        if (value.getEmvRandomSel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmvRandomSel());
        }
        if (value.getEmvMaxRandomSel() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEmvMaxRandomSel());
        }
        if (value.getEmvMerchantNameLocation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmvMerchantNameLocation());
        }
        if (value.getEmvTacDefault() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEmvTacDefault());
        }
        if (value.getEmvTacDenial() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmvTacDenial());
        }
        if (value.getEmvTacOnline() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEmvTacOnline());
        }
      }
    };
    this.__preparedStmtOfDeleteJspeedyConfig = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Matches on merchant_id only, so every config row for that merchant goes. If no row
        // matches, nothing changes and no error is raised.
        final String _query = "DELETE FROM jspeedy_config WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertJspeedyConfig(final JspeedyConfigEntity configEntity) {
    // Fails if the caller is inside a suspending transaction on this database, where a blocking
    // write is not allowed.
    db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction rolls the row back.
    db.beginTransaction();
    try {
      __insertionAdapterOfJspeedyConfigEntity.insert(configEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteJspeedyConfig(final long merchantId) {
    db.assertNotSuspendingTransaction();
    // The shared statement takes merchantId as its single parameter at index 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJspeedyConfig.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    db.beginTransaction();
    try {
      // The deleted-row count is returned here but not used, so callers cannot tell whether any
      // row existed.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction inside finally, so the statement is returned for reuse even
      // when the delete throws.
      __preparedStmtOfDeleteJspeedyConfig.release(_stmt);
    }
  }

  @Override
  public List<JspeedyConfigEntity> getJspeedyConfig(final long merchantId) {
    // Same filter as the delete, so the rows returned are exactly the ones deleteJspeedyConfig
    // would remove.
    final String _sql = "SELECT * FROM jspeedy_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the loop
    // below reads the live cursor.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here
      // and not partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      final int _cursorIndexOfKernelToUse = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_to_use");
      final int _cursorIndexOfAidOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_options");
      final int _cursorIndexOfJcbCombinationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "jcb_combination_options");
      final int _cursorIndexOfJcbImplementationOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "jcb_implementation_options");
      final int _cursorIndexOfJcbTerminalInterchangeProfiles = CursorUtil.getColumnIndexOrThrow(_cursor, "jcb_terminal_interchange_profiles");
      final int _cursorIndexOfJcbThresholdBiasedRandSel = CursorUtil.getColumnIndexOrThrow(_cursor, "jcb_threshold_biased_rand_sel");
      final int _cursorIndexOfJcbMdol = CursorUtil.getColumnIndexOrThrow(_cursor, "jcb_mdol");
      final int _cursorIndexOfEmvRandomSel = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_random_sel");
      final int _cursorIndexOfEmvMaxRandomSel = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_max_random_sel");
      final int _cursorIndexOfEmvMerchantNameLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_merchant_name_location");
      final int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
      final int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
      final int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
      // The list is sized to the row count. A merchant with no rows gets an empty list, never
      // null.
      final List<JspeedyConfigEntity> _result = new ArrayList<JspeedyConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JspeedyConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpAidIndex;
        // The isNull check keeps a NULL aid_index as null, because getLong alone could not tell
        // NULL apart from a real value.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          _tmpAidIndex = null;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
        }
        final String _tmpKernelToUse;
        if (_cursor.isNull(_cursorIndexOfKernelToUse)) {
          _tmpKernelToUse = null;
        } else {
          _tmpKernelToUse = _cursor.getString(_cursorIndexOfKernelToUse);
        }
        final String _tmpAidOptions;
        if (_cursor.isNull(_cursorIndexOfAidOptions)) {
          _tmpAidOptions = null;
        } else {
          _tmpAidOptions = _cursor.getString(_cursorIndexOfAidOptions);
        }
        final String _tmpJcbCombinationOptions;
        if (_cursor.isNull(_cursorIndexOfJcbCombinationOptions)) {
          _tmpJcbCombinationOptions = null;
        } else {
          _tmpJcbCombinationOptions = _cursor.getString(_cursorIndexOfJcbCombinationOptions);
        }
        final String _tmpJcbImplementationOptions;
        if (_cursor.isNull(_cursorIndexOfJcbImplementationOptions)) {
          _tmpJcbImplementationOptions = null;
        } else {
          _tmpJcbImplementationOptions = _cursor.getString(_cursorIndexOfJcbImplementationOptions);
        }
        final String _tmpJcbTerminalInterchangeProfiles;
        if (_cursor.isNull(_cursorIndexOfJcbTerminalInterchangeProfiles)) {
          _tmpJcbTerminalInterchangeProfiles = null;
        } else {
          _tmpJcbTerminalInterchangeProfiles = _cursor.getString(_cursorIndexOfJcbTerminalInterchangeProfiles);
        }
        final String _tmpJcbThresholdBiasedRandSel;
        if (_cursor.isNull(_cursorIndexOfJcbThresholdBiasedRandSel)) {
          _tmpJcbThresholdBiasedRandSel = null;
        } else {
          _tmpJcbThresholdBiasedRandSel = _cursor.getString(_cursorIndexOfJcbThresholdBiasedRandSel);
        }
        final String _tmpJcbMdol;
        if (_cursor.isNull(_cursorIndexOfJcbMdol)) {
          _tmpJcbMdol = null;
        } else {
          _tmpJcbMdol = _cursor.getString(_cursorIndexOfJcbMdol);
        }
        final String _tmpEmvRandomSel;
        if (_cursor.isNull(_cursorIndexOfEmvRandomSel)) {
          _tmpEmvRandomSel = null;
        } else {
          _tmpEmvRandomSel = _cursor.getString(_cursorIndexOfEmvRandomSel);
        }
        final String _tmpEmvMaxRandomSel;
        if (_cursor.isNull(_cursorIndexOfEmvMaxRandomSel)) {
          _tmpEmvMaxRandomSel = null;
        } else {
          _tmpEmvMaxRandomSel = _cursor.getString(_cursorIndexOfEmvMaxRandomSel);
        }
        final String _tmpEmvMerchantNameLocation;
        if (_cursor.isNull(_cursorIndexOfEmvMerchantNameLocation)) {
          _tmpEmvMerchantNameLocation = null;
        } else {
          _tmpEmvMerchantNameLocation = _cursor.getString(_cursorIndexOfEmvMerchantNameLocation);
        }
        final String _tmpEmvTacDefault;
        if (_cursor.isNull(_cursorIndexOfEmvTacDefault)) {
          _tmpEmvTacDefault = null;
        } else {
          _tmpEmvTacDefault = _cursor.getString(_cursorIndexOfEmvTacDefault);
        }
        final String _tmpEmvTacDenial;
        if (_cursor.isNull(_cursorIndexOfEmvTacDenial)) {
          _tmpEmvTacDenial = null;
        } else {
          _tmpEmvTacDenial = _cursor.getString(_cursorIndexOfEmvTacDenial);
        }
        final String _tmpEmvTacOnline;
        if (_cursor.isNull(_cursorIndexOfEmvTacOnline)) {
          _tmpEmvTacOnline = null;
        } else {
          _tmpEmvTacOnline = _cursor.getString(_cursorIndexOfEmvTacOnline);
        }
        // Arguments follow the entity constructor's parameter order, which matches the column
        // order used for inserts.
        _item = new JspeedyConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpKernelToUse,_tmpAidOptions,_tmpJcbCombinationOptions,_tmpJcbImplementationOptions,_tmpJcbTerminalInterchangeProfiles,_tmpJcbThresholdBiasedRandSel,_tmpJcbMdol,_tmpEmvRandomSel,_tmpEmvMaxRandomSel,_tmpEmvMerchantNameLocation,_tmpEmvTacDefault,_tmpEmvTacDenial,_tmpEmvTacOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getJspeedyConfigCursor(final long merchantId) {
    // Unlike getJspeedyConfig, this neither checks the transaction state nor closes anything. The
    // caller owns the returned cursor and must close it, and the query object is never released
    // here.
    final String _sql = "SELECT * FROM jspeedy_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    final Cursor _result = db.query(_statement);
    return _result;
  }

  // Returns an empty list, so no type converters are needed for this table.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
