/*
 * Stores, deletes and reads rows of the discover_config table, keyed by merchant id, through a
 * Room database. Inserts go through an insertion adapter that binds an entity's thirteen fields to
 * a prepared INSERT. Deletes reuse one shared DELETE statement, and reads map each cursor row back
 * into an entity. Each write runs in its own transaction on the shared database handle. The list
 * read closes its cursor before returning, while the cursor read hands back an open cursor that
 * the caller must close.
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

import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiscoverConfigDao_Impl implements DiscoverConfigDao {
  /**
   * Database handle shared by every method here; transactions and queries all go through it.
   */
  private final RoomDatabase __db;
  
  /**
   * Built once in the constructor and reused by every insert; it owns the INSERT text and the
   * field-to-placeholder binding.
   */
  private final EntityInsertionAdapter<DiscoverConfigEntity> __insertionAdapterOfDiscoverConfigEntity;
  
  /**
   * A single reusable DELETE statement; callers acquire it, bind the merchant id, then release it
   * so later deletes can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDiscoverConfig;
  
  public DiscoverConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiscoverConfigEntity = new EntityInsertionAdapter<DiscoverConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into SQL NULL, so a new entity built with id 0 is
        // inserted without an explicit key. OR ABORT makes a constraint violation fail the
        // statement with an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `discover_config` (`id`,`index`,`merchant_id`,`aid_index`,`terminal_transaction_qualifier`,`reader_configuration_parameters`,`emv_terminal_capabilities`,`emv_add_terminal_capabilities`,`emv_app_version`,`emv_tac_default`,`emv_tac_denial`,`emv_tac_online`,`issuer_script_use_on_waitcard`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, DiscoverConfigEntity value) {
        // Placeholder numbers follow the column list in the query: 1 is id, 2 is index, 3 is
        // merchant_id, and so on up to 13. Reordering either side silently stores values in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // getAidIndex returns a boxed Long. Testing for null first stores SQL NULL instead of
        // unboxing null, which would throw NullPointerException.
        if (value.getAidIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAidIndex());
        }
        // Every nullable String column from here to 13 uses the same check, so a null field is
        // stored as SQL NULL rather than passed to bindString.
        if (value.getTerminalTransactionQualifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminalTransactionQualifier());
        }
        if (value.getReaderConfigurationParameters() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReaderConfigurationParameters());
        }
        if (value.getEmvTerminalCapabilities() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmvTerminalCapabilities());
        }
        if (value.getEmvAddTerminalCapabilities() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmvAddTerminalCapabilities());
        }
        if (value.getEmvAppVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmvAppVersion());
        }
        if (value.getEmvTacDefault() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmvTacDefault());
        }
        if (value.getEmvTacDenial() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmvTacDenial());
        }
        if (value.getEmvTacOnline() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmvTacOnline());
        }
        if (value.getIssuerScriptUseOnWaitcard() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIssuerScriptUseOnWaitcard());
        }
      }
    };
    this.__preparedStmtOfDeleteDiscoverConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for the merchant, not just one; a merchant with no rows deletes
        // nothing and raises no error.
        return "DELETE FROM discover_config WHERE merchant_id = ?";
      }
    };
  }
  
  @Override
  public void insertDiscoverConfig(DiscoverConfigEntity configEntity) {
    // Throws if the caller is already inside a suspending Room transaction, where blocking calls
    // like this one are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiscoverConfigEntity.insert(configEntity);
      // Marked successful only after insert returns; if insert throws, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void deleteDiscoverConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDiscoverConfig.acquire();
    int _argIndex = 1;
    // The merchant id is bound before the transaction starts; the statement is owned exclusively
    // until release.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteDiscoverConfig.release(_stmt);
    }
  }
  
  @Override
  public List<DiscoverConfigEntity> getDiscoverConfig(long merchantId) {
    final String _sql = "SELECT * FROM discover_config WHERE merchant_id = ?";
    // Takes a pooled query object with one argument slot; it goes back to the pool in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copied one, and null means the query has
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. A missing column throws
      // IllegalArgumentException instead of yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      final int _cursorIndexOfTerminalTransactionQualifier = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_transaction_qualifier");
      final int _cursorIndexOfReaderConfigurationParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "reader_configuration_parameters");
      final int _cursorIndexOfEmvTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_capabilities");
      final int _cursorIndexOfEmvAddTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_add_terminal_capabilities");
      final int _cursorIndexOfEmvAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_app_version");
      final int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
      final int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
      final int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
      final int _cursorIndexOfIssuerScriptUseOnWaitcard = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer_script_use_on_waitcard");
      // Sized from the row count, so no row gives an empty list, never null.
      final List<DiscoverConfigEntity> _result = new ArrayList<DiscoverConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpAidIndex;
        // aid_index is read through isNull because getLong on a NULL column returns 0, which would
        // be indistinguishable from a stored 0.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          _tmpAidIndex = null;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
        }
        final String _tmpTerminalTransactionQualifier;
        if (_cursor.isNull(_cursorIndexOfTerminalTransactionQualifier)) {
          _tmpTerminalTransactionQualifier = null;
        } else {
          _tmpTerminalTransactionQualifier = _cursor.getString(_cursorIndexOfTerminalTransactionQualifier);
        }
        final String _tmpReaderConfigurationParameters;
        if (_cursor.isNull(_cursorIndexOfReaderConfigurationParameters)) {
          _tmpReaderConfigurationParameters = null;
        } else {
          _tmpReaderConfigurationParameters = _cursor.getString(_cursorIndexOfReaderConfigurationParameters);
        }
        final String _tmpEmvTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvTerminalCapabilities)) {
          _tmpEmvTerminalCapabilities = null;
        } else {
          _tmpEmvTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvTerminalCapabilities);
        }
        final String _tmpEmvAddTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvAddTerminalCapabilities)) {
          _tmpEmvAddTerminalCapabilities = null;
        } else {
          _tmpEmvAddTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvAddTerminalCapabilities);
        }
        final String _tmpEmvAppVersion;
        if (_cursor.isNull(_cursorIndexOfEmvAppVersion)) {
          _tmpEmvAppVersion = null;
        } else {
          _tmpEmvAppVersion = _cursor.getString(_cursorIndexOfEmvAppVersion);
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
        final String _tmpIssuerScriptUseOnWaitcard;
        if (_cursor.isNull(_cursorIndexOfIssuerScriptUseOnWaitcard)) {
          _tmpIssuerScriptUseOnWaitcard = null;
        } else {
          _tmpIssuerScriptUseOnWaitcard = _cursor.getString(_cursorIndexOfIssuerScriptUseOnWaitcard);
        }
        // Arguments follow the entity constructor's parameter order, which matches the column
        // order used by the insert binding.
        final DiscoverConfigEntity _item = new DiscoverConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpTerminalTransactionQualifier,_tmpReaderConfigurationParameters,_tmpEmvTerminalCapabilities,_tmpEmvAddTerminalCapabilities,_tmpEmvAppVersion,_tmpEmvTacDefault,_tmpEmvTacDenial,_tmpEmvTacOnline,_tmpIssuerScriptUseOnWaitcard);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public Cursor getDiscoverConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM discover_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open and unread, so the caller iterates it and must close it. Column
    // values come back raw, with no null-to-object mapping.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }
  
  /**
   * No type converters are needed because every column maps directly to a long, a Long or a
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
