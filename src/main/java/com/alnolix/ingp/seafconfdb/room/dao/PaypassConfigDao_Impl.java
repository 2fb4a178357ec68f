/*
 * Reads, writes and deletes rows of the paypass_config table for one merchant through Room,
 * turning each row into a PaypassConfigEntity and back. The constructor builds an insertion
 * adapter and a shared delete statement, and both are reused for every call against the same
 * RoomDatabase. Inserts and deletes each run inside their own transaction, while the two queries
 * bind the merchant id into a pooled RoomSQLiteQuery. getPaypassConfig closes its cursor itself,
 * whereas getPaypassConfigCursor hands the open cursor to the caller. Every method first marks
 * JaCoCo coverage probes in an array that is fetched once and cached in a static field.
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

import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class PaypassConfigDao_Impl implements PaypassConfigDao {
  /**
   * Probe flags shared by every instance and filled lazily by $jacocoInit; each index records
   * whether one probe point has run.
   */
  private static transient boolean[] $jacocoData;

  /**
   * Database that every statement and query here runs against; the constructor binds the adapter
   * and the delete statement to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the per-entity column binding, reusing one prepared statement across
   * inserts.
   */
  private final EntityInsertionAdapter<PaypassConfigEntity> __insertionAdapterOfPaypassConfigEntity;

  /**
   * Shared DELETE by merchant id; each acquire must be paired with a release so the next call can
   * reuse the prepared statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePaypassConfig;

  /**
   * Both helpers get this DAO and the database, so their SQL runs against the same database as the
   * queries below.
   */
  public PaypassConfigDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    __insertionAdapterOfPaypassConfigEntity = new PaypassConfigInsertionAdapter(this, __db);
    $jacocoInit[1] = true;
    __preparedStmtOfDeletePaypassConfig = new PaypassConfigDeleteStatement(this, __db);
    $jacocoInit[2] = true;
  }

  /**
   * Inserts one entity in a transaction of its own. If the insert throws, for example because
   * INSERT OR ABORT meets a constraint conflict, the catch ends the transaction without marking it
   * successful, so it rolls back, and the error is rethrown.
   */
  @Override
  public void insertPaypassConfig(final PaypassConfigEntity paypassConfigEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Throws if a suspending transaction is open on this database, because this blocking call must
    // not run inside one.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfPaypassConfigEntity.insert(paypassConfigEntity);
      $jacocoInit[5] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    // Normal exit: the transaction was marked successful above, so ending it commits the insert.
    __db.endTransaction();
    $jacocoInit[8] = true;
  }

  /**
   * Deletes every row whose merchant_id equals the given id; a merchant with no rows is not an
   * error, and the affected-row count is dropped. The shared statement is acquired, bound at
   * parameter 1 (SQL parameters count from 1), run in its own transaction, and released on both
   * the normal and the error path after the transaction has ended.
   */
  @Override
  public void deletePaypassConfig(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaypassConfig.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable e) {
      // On failure the transaction ends without success, which rolls the delete back, and the
      // statement is still released before the error is rethrown.
      __db.endTransaction();
      $jacocoInit[16] = true;
      __preparedStmtOfDeletePaypassConfig.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    // Commit first, then hand the statement back for reuse.
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeletePaypassConfig.release(_stmt);
    $jacocoInit[18] = true;
  }

  /**
   * Returns all rows for the merchant as entities, in whatever order SQLite yields them because
   * the query has no ORDER BY; no match gives an empty list, never null. The query object comes
   * from Room's pool, sized for one argument, and both exit paths release it after closing the
   * cursor.
   */
  @Override
  public List<PaypassConfigEntity> getPaypassConfig(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM paypass_config WHERE merchant_id = ?";
    $jacocoInit[19] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // Runs the query directly, passing false so the result is not copied and null so there is no
    // cancellation signal.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<PaypassConfigEntity> _result;
    try {
      $jacocoInit[23] = true;
      // Column positions are looked up once by name before the loop, so a missing column throws
      // here instead of being misread on each row; with SELECT * every one of these names must
      // exist in the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit[25] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[26] = true;
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      $jacocoInit[27] = true;
      final int _cursorIndexOfKernelToUse = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_to_use");
      $jacocoInit[28] = true;
      final int _cursorIndexOfAidOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_options");
      $jacocoInit[29] = true;
      final int _cursorIndexOfAidProprietaryIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_proprietary_identifier");
      $jacocoInit[30] = true;
      final int _cursorIndexOfEmvTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_capabilities");
      $jacocoInit[31] = true;
      final int _cursorIndexOfMchipCvmCapRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "mchip_cvm_cap_required");
      $jacocoInit[32] = true;
      final int _cursorIndexOfMchipCvmCapNotRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "mchip_cvm_cap_not_required");
      $jacocoInit[33] = true;
      final int _cursorIndexOfMstripeCvmCapRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "mstripe_cvm_cap_required");
      $jacocoInit[34] = true;
      final int _cursorIndexOfMstripeCvmCapNotRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "mstripe_cvm_cap_not_required");
      $jacocoInit[35] = true;
      final int _cursorIndexOfPaypassDefaultUdol = CursorUtil.getColumnIndexOrThrow(_cursor, "paypass_default_udol");
      $jacocoInit[36] = true;
      final int _cursorIndexOfEmvTerminalRiskMgrData = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_risk_mgr_data");
      $jacocoInit[37] = true;
      final int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
      $jacocoInit[38] = true;
      final int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
      $jacocoInit[39] = true;
      final int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
      $jacocoInit[40] = true;
      final int _cursorIndexOfTransactionCategoryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_category_code");
      $jacocoInit[41] = true;
      final int _cursorIndexOfEmvDefaultTdol = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_default_tdol");
      $jacocoInit[42] = true;
      final int _cursorIndexOfKernelTerminalSupportedLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_terminal_supported_languages");
      $jacocoInit[43] = true;
      final int _cursorIndexOfEmvTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_transaction_type");
      $jacocoInit[44] = true;
      final int _cursorIndexOfKernelConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_configuration");
      $jacocoInit[45] = true;
      final int _cursorIndexOfSecurityCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "security_capability");
      $jacocoInit[46] = true;
      final int _cursorIndexOfSupportedCapkIndexList = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_capk_index_list");
      $jacocoInit[47] = true;
      final int _cursorIndexOfEmvAppVersionTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_app_version_term");
      $jacocoInit[48] = true;
      final int _cursorIndexOfCardDataInputCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "card_data_input_capability");
      $jacocoInit[49] = true;
      final int _cursorIndexOfMstripeAppVersionTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "mstripe_app_version_term");
      $jacocoInit[50] = true;
      final int _cursorIndexOfMerchantCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_custom_data");
      $jacocoInit[51] = true;
      // getCount sizes the list up front, so for 3 matching rows the list is built for exactly 3
      // entities and never has to grow.
      _result = new ArrayList<PaypassConfigEntity>(_cursor.getCount());
      $jacocoInit[52] = true;
      // Each pass reads one row; moveToNext returns false past the last row, so an empty result
      // skips the loop entirely.
      while (_cursor.moveToNext()) {
        $jacocoInit[53] = true;
        final long _tmpId;
        // id, index and merchant_id are read as primitives without a null check, while every
        // column after them goes through isNull so that SQL NULL becomes Java null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[54] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[55] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[56] = true;
        final Long _tmpAidIndex;
        // aid_index is the only nullable numeric column; it is kept as a boxed Long so that NULL
        // stays distinct from 0.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          $jacocoInit[57] = true;
          _tmpAidIndex = null;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
          $jacocoInit[58] = true;
        }
        final String _tmpKernelToUse;
        if (_cursor.isNull(_cursorIndexOfKernelToUse)) {
          $jacocoInit[59] = true;
          _tmpKernelToUse = null;
        } else {
          _tmpKernelToUse = _cursor.getString(_cursorIndexOfKernelToUse);
          $jacocoInit[60] = true;
        }
        final String _tmpAidOptions;
        if (_cursor.isNull(_cursorIndexOfAidOptions)) {
          $jacocoInit[61] = true;
          _tmpAidOptions = null;
        } else {
          _tmpAidOptions = _cursor.getString(_cursorIndexOfAidOptions);
          $jacocoInit[62] = true;
        }
        final String _tmpAidProprietaryIdentifier;
        if (_cursor.isNull(_cursorIndexOfAidProprietaryIdentifier)) {
          $jacocoInit[63] = true;
          _tmpAidProprietaryIdentifier = null;
        } else {
          _tmpAidProprietaryIdentifier = _cursor.getString(_cursorIndexOfAidProprietaryIdentifier);
          $jacocoInit[64] = true;
        }
        final String _tmpEmvTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvTerminalCapabilities)) {
          $jacocoInit[65] = true;
          _tmpEmvTerminalCapabilities = null;
        } else {
          _tmpEmvTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvTerminalCapabilities);
          $jacocoInit[66] = true;
        }
        final String _tmpMchipCvmCapRequired;
        if (_cursor.isNull(_cursorIndexOfMchipCvmCapRequired)) {
          $jacocoInit[67] = true;
          _tmpMchipCvmCapRequired = null;
        } else {
          _tmpMchipCvmCapRequired = _cursor.getString(_cursorIndexOfMchipCvmCapRequired);
          $jacocoInit[68] = true;
        }
        final String _tmpMchipCvmCapNotRequired;
        if (_cursor.isNull(_cursorIndexOfMchipCvmCapNotRequired)) {
          $jacocoInit[69] = true;
          _tmpMchipCvmCapNotRequired = null;
        } else {
          _tmpMchipCvmCapNotRequired = _cursor.getString(_cursorIndexOfMchipCvmCapNotRequired);
          $jacocoInit[70] = true;
        }
        final String _tmpMstripeCvmCapRequired;
        if (_cursor.isNull(_cursorIndexOfMstripeCvmCapRequired)) {
          $jacocoInit[71] = true;
          _tmpMstripeCvmCapRequired = null;
        } else {
          _tmpMstripeCvmCapRequired = _cursor.getString(_cursorIndexOfMstripeCvmCapRequired);
          $jacocoInit[72] = true;
        }
        final String _tmpMstripeCvmCapNotRequired;
        if (_cursor.isNull(_cursorIndexOfMstripeCvmCapNotRequired)) {
          $jacocoInit[73] = true;
          _tmpMstripeCvmCapNotRequired = null;
        } else {
          _tmpMstripeCvmCapNotRequired = _cursor.getString(_cursorIndexOfMstripeCvmCapNotRequired);
          $jacocoInit[74] = true;
        }
        final String _tmpPaypassDefaultUdol;
        if (_cursor.isNull(_cursorIndexOfPaypassDefaultUdol)) {
          $jacocoInit[75] = true;
          _tmpPaypassDefaultUdol = null;
        } else {
          _tmpPaypassDefaultUdol = _cursor.getString(_cursorIndexOfPaypassDefaultUdol);
          $jacocoInit[76] = true;
        }
        final String _tmpEmvTerminalRiskMgrData;
        if (_cursor.isNull(_cursorIndexOfEmvTerminalRiskMgrData)) {
          $jacocoInit[77] = true;
          _tmpEmvTerminalRiskMgrData = null;
        } else {
          _tmpEmvTerminalRiskMgrData = _cursor.getString(_cursorIndexOfEmvTerminalRiskMgrData);
          $jacocoInit[78] = true;
        }
        final String _tmpEmvTacDefault;
        if (_cursor.isNull(_cursorIndexOfEmvTacDefault)) {
          $jacocoInit[79] = true;
          _tmpEmvTacDefault = null;
        } else {
          _tmpEmvTacDefault = _cursor.getString(_cursorIndexOfEmvTacDefault);
          $jacocoInit[80] = true;
        }
        final String _tmpEmvTacDenial;
        if (_cursor.isNull(_cursorIndexOfEmvTacDenial)) {
          $jacocoInit[81] = true;
          _tmpEmvTacDenial = null;
        } else {
          _tmpEmvTacDenial = _cursor.getString(_cursorIndexOfEmvTacDenial);
          $jacocoInit[82] = true;
        }
        final String _tmpEmvTacOnline;
        if (_cursor.isNull(_cursorIndexOfEmvTacOnline)) {
          $jacocoInit[83] = true;
          _tmpEmvTacOnline = null;
        } else {
          _tmpEmvTacOnline = _cursor.getString(_cursorIndexOfEmvTacOnline);
          $jacocoInit[84] = true;
        }
        final String _tmpTransactionCategoryCode;
        if (_cursor.isNull(_cursorIndexOfTransactionCategoryCode)) {
          $jacocoInit[85] = true;
          _tmpTransactionCategoryCode = null;
        } else {
          _tmpTransactionCategoryCode = _cursor.getString(_cursorIndexOfTransactionCategoryCode);
          $jacocoInit[86] = true;
        }
        final String _tmpEmvDefaultTdol;
        if (_cursor.isNull(_cursorIndexOfEmvDefaultTdol)) {
          $jacocoInit[87] = true;
          _tmpEmvDefaultTdol = null;
        } else {
          _tmpEmvDefaultTdol = _cursor.getString(_cursorIndexOfEmvDefaultTdol);
          $jacocoInit[88] = true;
        }
        final String _tmpKernelTerminalSupportedLanguages;
        if (_cursor.isNull(_cursorIndexOfKernelTerminalSupportedLanguages)) {
          $jacocoInit[89] = true;
          _tmpKernelTerminalSupportedLanguages = null;
        } else {
          _tmpKernelTerminalSupportedLanguages = _cursor.getString(_cursorIndexOfKernelTerminalSupportedLanguages);
          $jacocoInit[90] = true;
        }
        final String _tmpEmvTransactionType;
        if (_cursor.isNull(_cursorIndexOfEmvTransactionType)) {
          $jacocoInit[91] = true;
          _tmpEmvTransactionType = null;
        } else {
          _tmpEmvTransactionType = _cursor.getString(_cursorIndexOfEmvTransactionType);
          $jacocoInit[92] = true;
        }
        final String _tmpKernelConfiguration;
        if (_cursor.isNull(_cursorIndexOfKernelConfiguration)) {
          $jacocoInit[93] = true;
          _tmpKernelConfiguration = null;
        } else {
          _tmpKernelConfiguration = _cursor.getString(_cursorIndexOfKernelConfiguration);
          $jacocoInit[94] = true;
        }
        final String _tmpSecurityCapability;
        if (_cursor.isNull(_cursorIndexOfSecurityCapability)) {
          $jacocoInit[95] = true;
          _tmpSecurityCapability = null;
        } else {
          _tmpSecurityCapability = _cursor.getString(_cursorIndexOfSecurityCapability);
          $jacocoInit[96] = true;
        }
        final String _tmpSupportedCapkIndexList;
        if (_cursor.isNull(_cursorIndexOfSupportedCapkIndexList)) {
          $jacocoInit[97] = true;
          _tmpSupportedCapkIndexList = null;
        } else {
          _tmpSupportedCapkIndexList = _cursor.getString(_cursorIndexOfSupportedCapkIndexList);
          $jacocoInit[98] = true;
        }
        final String _tmpEmvAppVersionTerm;
        if (_cursor.isNull(_cursorIndexOfEmvAppVersionTerm)) {
          $jacocoInit[99] = true;
          _tmpEmvAppVersionTerm = null;
        } else {
          _tmpEmvAppVersionTerm = _cursor.getString(_cursorIndexOfEmvAppVersionTerm);
          $jacocoInit[100] = true;
        }
        final String _tmpCardDataInputCapability;
        if (_cursor.isNull(_cursorIndexOfCardDataInputCapability)) {
          $jacocoInit[101] = true;
          _tmpCardDataInputCapability = null;
        } else {
          _tmpCardDataInputCapability = _cursor.getString(_cursorIndexOfCardDataInputCapability);
          $jacocoInit[102] = true;
        }
        final String _tmpMstripeAppVersionTerm;
        if (_cursor.isNull(_cursorIndexOfMstripeAppVersionTerm)) {
          $jacocoInit[103] = true;
          _tmpMstripeAppVersionTerm = null;
        } else {
          _tmpMstripeAppVersionTerm = _cursor.getString(_cursorIndexOfMstripeAppVersionTerm);
          $jacocoInit[104] = true;
        }
        final String _tmpMerchantCustomData;
        if (_cursor.isNull(_cursorIndexOfMerchantCustomData)) {
          $jacocoInit[105] = true;
          _tmpMerchantCustomData = null;
        } else {
          _tmpMerchantCustomData = _cursor.getString(_cursorIndexOfMerchantCustomData);
          $jacocoInit[106] = true;
        }
        // Arguments follow the entity constructor's parameter order, not the cursor order;
        // swapping two values of the same type here would still compile but would put data in the
        // wrong fields.
        final PaypassConfigEntity _item = new PaypassConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpKernelToUse,_tmpAidOptions,_tmpAidProprietaryIdentifier,_tmpEmvTerminalCapabilities,_tmpMchipCvmCapRequired,_tmpMchipCvmCapNotRequired,_tmpMstripeCvmCapRequired,_tmpMstripeCvmCapNotRequired,_tmpPaypassDefaultUdol,_tmpEmvTerminalRiskMgrData,_tmpEmvTacDefault,_tmpEmvTacDenial,_tmpEmvTacOnline,_tmpTransactionCategoryCode,_tmpEmvDefaultTdol,_tmpKernelTerminalSupportedLanguages,_tmpEmvTransactionType,_tmpKernelConfiguration,_tmpSecurityCapability,_tmpSupportedCapkIndexList,_tmpEmvAppVersionTerm,_tmpCardDataInputCapability,_tmpMstripeAppVersionTerm,_tmpMerchantCustomData);
        $jacocoInit[107] = true;
        _result.add(_item);
        $jacocoInit[108] = true;
      }
      $jacocoInit[109] = true;
    } catch (Throwable e) {
      // The error path mirrors the normal exit: close the cursor, return the query to the pool,
      // then rethrow.
      _cursor.close();
      $jacocoInit[112] = true;
      _statement.release();
      $jacocoInit[113] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit[110] = true;
    _statement.release();
    $jacocoInit[111] = true;
    return _result;
  }

  /**
   * Runs the same query as getPaypassConfig but returns the open cursor unread, so the caller owns
   * it and must close it; no entity mapping or null handling happens here.
   */
  @Override
  public Cursor getPaypassConfigCursor(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM paypass_config WHERE merchant_id = ?";
    $jacocoInit[114] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[115] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[116] = true;
    final Cursor _tmpResult = __db.query(_statement);
    $jacocoInit[117] = true;
    return _tmpResult;
  }

  /**
   * Returns an empty immutable list because every column maps straight to long, Long or String, so
   * the DAO needs no TypeConverter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List<Class<?>> list = Collections.emptyList();
    $jacocoInit[118] = true;
    return list;
  }

  /**
   * Gets the probe array from the JaCoCo offline agent on first use, sized for 119 probes, and
   * stores it in the static field so that later calls return the cached array.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-4803084743086815121L, "com/alnolix/ingp/seafconfdb/room/dao/PaypassConfigDao_Impl", 119);
      com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
