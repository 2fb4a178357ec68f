/*
 * Stores and reads the contactless configuration rows of the amex_contactless_config table through
 * Room, keyed by merchant id. Inserts go through an entity insertion adapter that binds seventeen
 * columns in a fixed order, inside a transaction. Deletes reuse one shared prepared statement
 * filtered on merchant_id. Reads run the same SELECT and return either a list of entities or a raw
 * Cursor. All work goes through the RoomDatabase given to the constructor, and the methods also
 * set JaCoCo coverage flags in boolean arrays that each class loads lazily.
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

import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Implements the DAO against a single RoomDatabase, holding one insert adapter and one delete
 * statement that are created once in the constructor and reused on every call.
 */
public final class AmexContactlessConfigDao_Impl implements AmexContactlessConfigDao {
  /**
   * Coverage probe flags for this class, shared by all instances. The array is filled on first use
   * by $jacocoInit and stays null until then.
   */
  private static transient boolean[] $jacocoData;

  /**
   * Database that every query, insert and transaction in this class runs against. It is supplied
   * once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one entity. Room reuses the compiled statement
   * across calls to insertAmexContactlessConfig.
   */
  private final EntityInsertionAdapter<AmexContactlessConfigEntity> __insertionAdapterOfAmexContactlessConfigEntity;

  /**
   * Reusable compiled DELETE statement. It must be acquired before use and released afterwards so
   * later deletes can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAmexContactlessConfig;

  /**
   * Only wires up the adapter and the statement and runs no SQL, so constructing this DAO does not
   * touch the database.
   */
  public AmexContactlessConfigDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    this.__insertionAdapterOfAmexContactlessConfigEntity = new EntityInsertionAdapter<AmexContactlessConfigEntity>(__db) {
      private boolean[] $jacocoData;

      {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        // The nullif(?, 0) turns an id of 0 into NULL before it is written, so an entity whose id
        // is 0 never stores a literal 0; for example id 0 is written as NULL and id 7 is written
        // as 7. OR ABORT makes a constraint conflict fail the statement instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `amex_contactless_config` (`id`,`index`,`merchant_id`,`aid_index`,`ep_aid_options`,`terminal_transaction_qualifier`,`reader_config_parameters`,`emv_terminal_capabilities`,`cless_reader_capabilites`,`enhanced_cless_reader_capabilites`,`unpredictable_number_range`,`emv_add_terminal_capabilities`,`emv_app_version`,`emv_tac_default`,`emv_tac_denial`,`emv_tac_online`,`issscript_use_on_waitcard`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity into the INSERT placeholders. Placeholder indexes are 1-based and must
      // match the column order in createQuery, so merchant_id is 3 and issscript_use_on_waitcard
      // is 17. Reordering either side silently swaps values between columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, AmexContactlessConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        // id, index and merchantId are bound directly as longs with no null check, so those three
        // getters are treated as never null here.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        // Each nullable field is checked first and written with bindNull when absent. Calling
        // bindLong or bindString with a null value would not work, because the boxed Long would
        // fail to unbox.
        if (value.getAidIndex() == null) {
          $jacocoInit[5] = true;
          stmt.bindNull(4);
          $jacocoInit[6] = true;
        } else {
          // The boxed Long is unboxed here only after the null check above has ruled out null.
          stmt.bindLong(4, value.getAidIndex());
          $jacocoInit[7] = true;
        }
        if (value.getEpAidOptions() == null) {
          $jacocoInit[8] = true;
          stmt.bindNull(5);
          $jacocoInit[9] = true;
        } else {
          stmt.bindString(5, value.getEpAidOptions());
          $jacocoInit[10] = true;
        }
        if (value.getTerminalTransactionQualifier() == null) {
          $jacocoInit[11] = true;
          stmt.bindNull(6);
          $jacocoInit[12] = true;
        } else {
          stmt.bindString(6, value.getTerminalTransactionQualifier());
          $jacocoInit[13] = true;
        }
        if (value.getReaderConfigParameters() == null) {
          $jacocoInit[14] = true;
          stmt.bindNull(7);
          $jacocoInit[15] = true;
        } else {
          stmt.bindString(7, value.getReaderConfigParameters());
          $jacocoInit[16] = true;
        }
        if (value.getEmvTerminalCapabilities() == null) {
          $jacocoInit[17] = true;
          stmt.bindNull(8);
          $jacocoInit[18] = true;
        } else {
          stmt.bindString(8, value.getEmvTerminalCapabilities());
          $jacocoInit[19] = true;
        }
        if (value.getClessReaderCapabilites() == null) {
          $jacocoInit[20] = true;
          stmt.bindNull(9);
          $jacocoInit[21] = true;
        } else {
          stmt.bindString(9, value.getClessReaderCapabilites());
          $jacocoInit[22] = true;
        }
        if (value.getEnhancedClessReaderCapabilites() == null) {
          $jacocoInit[23] = true;
          stmt.bindNull(10);
          $jacocoInit[24] = true;
        } else {
          stmt.bindString(10, value.getEnhancedClessReaderCapabilites());
          $jacocoInit[25] = true;
        }
        if (value.getUnpredictableNumberRange() == null) {
          $jacocoInit[26] = true;
          stmt.bindNull(11);
          $jacocoInit[27] = true;
        } else {
          stmt.bindString(11, value.getUnpredictableNumberRange());
          $jacocoInit[28] = true;
        }
        if (value.getEmvAddTerminalCapabilities() == null) {
          $jacocoInit[29] = true;
          stmt.bindNull(12);
          $jacocoInit[30] = true;
        } else {
          stmt.bindString(12, value.getEmvAddTerminalCapabilities());
          $jacocoInit[31] = true;
        }
        if (value.getEmvAppVersion() == null) {
          $jacocoInit[32] = true;
          stmt.bindNull(13);
          $jacocoInit[33] = true;
        } else {
          stmt.bindString(13, value.getEmvAppVersion());
          $jacocoInit[34] = true;
        }
        if (value.getEmvTacDefault() == null) {
          $jacocoInit[35] = true;
          stmt.bindNull(14);
          $jacocoInit[36] = true;
        } else {
          stmt.bindString(14, value.getEmvTacDefault());
          $jacocoInit[37] = true;
        }
        if (value.getEmvTacDenial() == null) {
          $jacocoInit[38] = true;
          stmt.bindNull(15);
          $jacocoInit[39] = true;
        } else {
          stmt.bindString(15, value.getEmvTacDenial());
          $jacocoInit[40] = true;
        }
        if (value.getEmvTacOnline() == null) {
          $jacocoInit[41] = true;
          stmt.bindNull(16);
          $jacocoInit[42] = true;
        } else {
          stmt.bindString(16, value.getEmvTacOnline());
          $jacocoInit[43] = true;
        }
        if (value.getIssscriptUseOnWaitcard() == null) {
          $jacocoInit[44] = true;
          stmt.bindNull(17);
          $jacocoInit[45] = true;
        } else {
          stmt.bindString(17, value.getIssscriptUseOnWaitcard());
          $jacocoInit[46] = true;
        }
        $jacocoInit[47] = true;
      }

      // Loads the probe flags for this adapter class the first time they are needed and caches
      // them in the instance field, so later calls skip Offline.getProbes.
      private boolean[] $jacocoInit() {
        boolean[] $jacocoData = this.$jacocoData;
        if ($jacocoData == null) {
          $jacocoData = Offline.getProbes(4197578322195600793L, "com/alnolix/ingp/seafconfdb/room/dao/AmexContactlessConfigDao_Impl$1", 49);
          this.$jacocoData = $jacocoData;
        }
        return $jacocoData;
      }
    };
    $jacocoInit[1] = true;
    this.__preparedStmtOfDeleteAmexContactlessConfig = new SharedSQLiteStatement(__db) {
      private boolean[] $jacocoData;

      {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        // Removes every row for the given merchant, so it can delete zero, one or many rows in one
        // execution.
        return "DELETE FROM amex_contactless_config WHERE merchant_id = ?";
      }

      private boolean[] $jacocoInit() {
        boolean[] $jacocoData = this.$jacocoData;
        if ($jacocoData == null) {
          $jacocoData = Offline.getProbes(5800362970440214502L, "com/alnolix/ingp/seafconfdb/room/dao/AmexContactlessConfigDao_Impl$2", 2);
          this.$jacocoData = $jacocoData;
        }
        return $jacocoData;
      }
    };
    $jacocoInit[2] = true;
  }

  /**
   * Writes one entity in its own transaction. If the insert throws, for example on an OR ABORT
   * conflict, the transaction ends without being marked successful, so Room rolls it back and the
   * exception reaches the caller.
   */
  @Override
  public void insertAmexContactlessConfig(AmexContactlessConfigEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Room's guard against running this blocking call from inside a suspending transaction. It
    // runs before beginTransaction so that nothing is opened when the check fails.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfAmexContactlessConfigEntity.insert(configEntity);
      $jacocoInit[5] = true;
      // Marks the transaction to commit. Only when this line has run does the endTransaction that
      // follows commit instead of rolling back.
      __db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      // Ends the transaction on the failure path before rethrowing, so the database is not left
      // inside an open transaction.
      __db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit[8] = true;
  }

  /**
   * Deletes all configuration rows whose merchant_id equals the argument, reusing the shared
   * statement. A merchant with no rows simply deletes nothing.
   */
  @Override
  public void deleteAmexContactlessConfig(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // Takes the shared compiled statement. It must be released on both the success path and the
    // failure path below, or it cannot be reused afterwards.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAmexContactlessConfig.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      // Runs the DELETE. The number of affected rows it returns is ignored, so callers cannot tell
      // whether any row was removed.
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable e) {
      // On failure the transaction is ended without a commit, and the statement is released before
      // the exception is rethrown.
      __db.endTransaction();
      $jacocoInit[16] = true;
      __preparedStmtOfDeleteAmexContactlessConfig.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    // Commits because setTransactionSuccessful was reached, then releases the statement.
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeleteAmexContactlessConfig.release(_stmt);
    $jacocoInit[18] = true;
  }

  /**
   * Reads every row for a merchant into entities and closes the cursor before returning. No
   * matching rows gives an empty list, never null.
   */
  @Override
  public List<AmexContactlessConfigEntity> getAmexContactlessConfig(long merchantId) {
    List<AmexContactlessConfigEntity> _result;
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[19] = true;
    final String _sql = "SELECT * FROM amex_contactless_config WHERE merchant_id = ?";
    // Takes a pooled query object sized for one argument. It is returned to the pool by release on
    // both exit paths below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // Runs the query directly against the database. false means the rows are not copied into
    // memory first, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      $jacocoInit[23] = true;
      // Each column position is looked up once before the loop. A column that is missing from the
      // result throws here instead of producing wrong values per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit[25] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[26] = true;
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      $jacocoInit[27] = true;
      final int _cursorIndexOfEpAidOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_aid_options");
      $jacocoInit[28] = true;
      final int _cursorIndexOfTerminalTransactionQualifier = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_transaction_qualifier");
      $jacocoInit[29] = true;
      final int _cursorIndexOfReaderConfigParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "reader_config_parameters");
      $jacocoInit[30] = true;
      final int _cursorIndexOfEmvTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_capabilities");
      $jacocoInit[31] = true;
      final int _cursorIndexOfClessReaderCapabilites = CursorUtil.getColumnIndexOrThrow(_cursor, "cless_reader_capabilites");
      $jacocoInit[32] = true;
      final int _cursorIndexOfEnhancedClessReaderCapabilites = CursorUtil.getColumnIndexOrThrow(_cursor, "enhanced_cless_reader_capabilites");
      $jacocoInit[33] = true;
      final int _cursorIndexOfUnpredictableNumberRange = CursorUtil.getColumnIndexOrThrow(_cursor, "unpredictable_number_range");
      $jacocoInit[34] = true;
      final int _cursorIndexOfEmvAddTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_add_terminal_capabilities");
      $jacocoInit[35] = true;
      final int _cursorIndexOfEmvAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_app_version");
      $jacocoInit[36] = true;
      final int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
      $jacocoInit[37] = true;
      final int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
      $jacocoInit[38] = true;
      final int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
      $jacocoInit[39] = true;
      final int _cursorIndexOfIssscriptUseOnWaitcard = CursorUtil.getColumnIndexOrThrow(_cursor, "issscript_use_on_waitcard");
      $jacocoInit[40] = true;
      // Presizes the list to the cursor's row count so that adding the rows does not need to grow
      // it.
      _result = new ArrayList<AmexContactlessConfigEntity>(_cursor.getCount());
      $jacocoInit[41] = true;
      // Walks the rows in cursor order, building one entity per row from the column indexes
      // resolved above.
      while (_cursor.moveToNext()) {
        $jacocoInit[42] = true;
        final AmexContactlessConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[43] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[44] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[45] = true;
        final Long _tmpAidIndex;
        // Nullable columns are checked with isNull first and mapped to a Java null. The three
        // primitive columns above are read with getLong and have no such check.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          $jacocoInit[46] = true;
          _tmpAidIndex = null;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
          $jacocoInit[47] = true;
        }
        final String _tmpEpAidOptions;
        if (_cursor.isNull(_cursorIndexOfEpAidOptions)) {
          $jacocoInit[48] = true;
          _tmpEpAidOptions = null;
        } else {
          _tmpEpAidOptions = _cursor.getString(_cursorIndexOfEpAidOptions);
          $jacocoInit[49] = true;
        }
        final String _tmpTerminalTransactionQualifier;
        if (_cursor.isNull(_cursorIndexOfTerminalTransactionQualifier)) {
          $jacocoInit[50] = true;
          _tmpTerminalTransactionQualifier = null;
        } else {
          _tmpTerminalTransactionQualifier = _cursor.getString(_cursorIndexOfTerminalTransactionQualifier);
          $jacocoInit[51] = true;
        }
        final String _tmpReaderConfigParameters;
        if (_cursor.isNull(_cursorIndexOfReaderConfigParameters)) {
          $jacocoInit[52] = true;
          _tmpReaderConfigParameters = null;
        } else {
          _tmpReaderConfigParameters = _cursor.getString(_cursorIndexOfReaderConfigParameters);
          $jacocoInit[53] = true;
        }
        final String _tmpEmvTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvTerminalCapabilities)) {
          $jacocoInit[54] = true;
          _tmpEmvTerminalCapabilities = null;
        } else {
          _tmpEmvTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvTerminalCapabilities);
          $jacocoInit[55] = true;
        }
        final String _tmpClessReaderCapabilites;
        if (_cursor.isNull(_cursorIndexOfClessReaderCapabilites)) {
          $jacocoInit[56] = true;
          _tmpClessReaderCapabilites = null;
        } else {
          _tmpClessReaderCapabilites = _cursor.getString(_cursorIndexOfClessReaderCapabilites);
          $jacocoInit[57] = true;
        }
        final String _tmpEnhancedClessReaderCapabilites;
        if (_cursor.isNull(_cursorIndexOfEnhancedClessReaderCapabilites)) {
          $jacocoInit[58] = true;
          _tmpEnhancedClessReaderCapabilites = null;
        } else {
          _tmpEnhancedClessReaderCapabilites = _cursor.getString(_cursorIndexOfEnhancedClessReaderCapabilites);
          $jacocoInit[59] = true;
        }
        final String _tmpUnpredictableNumberRange;
        if (_cursor.isNull(_cursorIndexOfUnpredictableNumberRange)) {
          $jacocoInit[60] = true;
          _tmpUnpredictableNumberRange = null;
        } else {
          _tmpUnpredictableNumberRange = _cursor.getString(_cursorIndexOfUnpredictableNumberRange);
          $jacocoInit[61] = true;
        }
        final String _tmpEmvAddTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvAddTerminalCapabilities)) {
          $jacocoInit[62] = true;
          _tmpEmvAddTerminalCapabilities = null;
        } else {
          _tmpEmvAddTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvAddTerminalCapabilities);
          $jacocoInit[63] = true;
        }
        final String _tmpEmvAppVersion;
        if (_cursor.isNull(_cursorIndexOfEmvAppVersion)) {
          $jacocoInit[64] = true;
          _tmpEmvAppVersion = null;
        } else {
          _tmpEmvAppVersion = _cursor.getString(_cursorIndexOfEmvAppVersion);
          $jacocoInit[65] = true;
        }
        final String _tmpEmvTacDefault;
        if (_cursor.isNull(_cursorIndexOfEmvTacDefault)) {
          $jacocoInit[66] = true;
          _tmpEmvTacDefault = null;
        } else {
          _tmpEmvTacDefault = _cursor.getString(_cursorIndexOfEmvTacDefault);
          $jacocoInit[67] = true;
        }
        final String _tmpEmvTacDenial;
        if (_cursor.isNull(_cursorIndexOfEmvTacDenial)) {
          $jacocoInit[68] = true;
          _tmpEmvTacDenial = null;
        } else {
          _tmpEmvTacDenial = _cursor.getString(_cursorIndexOfEmvTacDenial);
          $jacocoInit[69] = true;
        }
        final String _tmpEmvTacOnline;
        if (_cursor.isNull(_cursorIndexOfEmvTacOnline)) {
          $jacocoInit[70] = true;
          _tmpEmvTacOnline = null;
        } else {
          _tmpEmvTacOnline = _cursor.getString(_cursorIndexOfEmvTacOnline);
          $jacocoInit[71] = true;
        }
        final String _tmpIssscriptUseOnWaitcard;
        if (_cursor.isNull(_cursorIndexOfIssscriptUseOnWaitcard)) {
          $jacocoInit[72] = true;
          _tmpIssscriptUseOnWaitcard = null;
        } else {
          _tmpIssscriptUseOnWaitcard = _cursor.getString(_cursorIndexOfIssscriptUseOnWaitcard);
          $jacocoInit[73] = true;
        }
        // The constructor arguments follow the same column order as the INSERT binding, so a row
        // written by insertAmexContactlessConfig reads back into the same fields.
        _item = new AmexContactlessConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpEpAidOptions,_tmpTerminalTransactionQualifier,_tmpReaderConfigParameters,_tmpEmvTerminalCapabilities,_tmpClessReaderCapabilites,_tmpEnhancedClessReaderCapabilites,_tmpUnpredictableNumberRange,_tmpEmvAddTerminalCapabilities,_tmpEmvAppVersion,_tmpEmvTacDefault,_tmpEmvTacDenial,_tmpEmvTacOnline,_tmpIssscriptUseOnWaitcard);
        $jacocoInit[74] = true;
        _result.add(_item);
        $jacocoInit[75] = true;
      }
      $jacocoInit[76] = true;
    } catch (Throwable e) {
      // On any failure while reading, the cursor is closed and the query is released before the
      // exception propagates.
      _cursor.close();
      $jacocoInit[79] = true;
      _statement.release();
      $jacocoInit[80] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit[77] = true;
    _statement.release();
    $jacocoInit[78] = true;
    // The list is returned only after the cursor is closed, so its entities do not depend on any
    // open database resource.
    return _result;
  }

  /**
   * Runs the same SELECT as getAmexContactlessConfig but returns the open Cursor itself. The
   * caller owns it and must close it.
   */
  @Override
  public Cursor getAmexContactlessConfigCursor(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[81] = true;
    final String _sql = "SELECT * FROM amex_contactless_config WHERE merchant_id = ?";
    // Binds merchantId as the only argument, in position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[82] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[83] = true;
    // Unlike the list variant, this uses __db.query and returns before reading any row, so the
    // rows are fetched as the caller moves through the cursor.
    final Cursor _tmpResult = __db.query(_statement);
    $jacocoInit[84] = true;
    return _tmpResult;
  }

  /**
   * Returns an empty list because every column maps straight to a long or String, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List list = Collections.emptyList();
    $jacocoInit[85] = true;
    return list;
  }

  /**
   * Loads the class-wide probe array on the first call and stores it in the static field, so every
   * later call in this class shares the same flags.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = AmexContactlessConfigDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(8771598302600326167L, "com/alnolix/ingp/seafconfdb/room/dao/AmexContactlessConfigDao_Impl", 86);
      AmexContactlessConfigDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
