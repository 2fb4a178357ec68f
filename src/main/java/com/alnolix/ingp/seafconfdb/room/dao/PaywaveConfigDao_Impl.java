/*
 * Stores, deletes and reads paywave_config rows keyed by merchant_id through a Room database. The
 * constructor builds an insert adapter and a shared delete statement once, and every write reuses
 * them. Each write runs in its own transaction, and that transaction commits only if the statement
 * finishes without throwing. Reads either map every matching row into a list of
 * PaywaveConfigEntity or return an open Cursor for the caller to walk. Every method also sets
 * JaCoCo coverage flags in a static boolean array shared by all instances.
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

import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings("unchecked")
public final class PaywaveConfigDao_Impl implements PaywaveConfigDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Reused by every insert: it binds the fields of one entity into the INSERT OR ABORT statement
   * and executes it.
   */
  private final EntityInsertionAdapter<PaywaveConfigEntity> __insertionAdapterOfPaywaveConfigEntity;

  /**
   * Delete statement shared between calls; each use must acquire it and later release it, so the
   * next call can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePaywaveConfig;

  public PaywaveConfigDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    // Both helpers receive the same database, so their statements take part in the transactions
    // this class opens on __db.
    this.__insertionAdapterOfPaywaveConfigEntity = new PaywaveConfigInsertAdapter(this, __db);
    $jacocoInit[1] = true;
    this.__preparedStmtOfDeletePaywaveConfig = new PaywaveConfigDeleteStatement(this, __db);
    $jacocoInit[2] = true;
  }

  @Override
  public void insertPaywaveConfig(final PaywaveConfigEntity config) {
    boolean[] $jacocoInit = $jacocoInit();
    // Room throws here if a suspending transaction is active, before any write starts.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    // If the insert throws, for example on a constraint conflict under OR ABORT,
    // setTransactionSuccessful is skipped and ending the transaction rolls it back.
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfPaywaveConfigEntity.insert(config);
      $jacocoInit[5] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      // Ends the transaction without marking it successful, so nothing from this insert is kept,
      // and then rethrows the original error.
      __db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit[8] = true;
  }

  @Override
  public void deletePaywaveConfig(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // The statement must be released on both the normal and the failing path, which is why both
    // branches below call release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaywaveConfig.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    // Index 1 is the only placeholder in the DELETE query.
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
      __db.endTransaction();
      $jacocoInit[16] = true;
      // Released only after the transaction has ended, so the statement is not handed to another
      // caller while still in use.
      __preparedStmtOfDeletePaywaveConfig.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeletePaywaveConfig.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<PaywaveConfigEntity> getPaywaveConfig(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[19] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paywave_config WHERE merchant_id = ?", 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // The false flag skips copying the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<PaywaveConfigEntity> _result;
    try {
      $jacocoInit[23] = true;
      // Column positions are looked up once by name before the loop; a missing column throws here,
      // so nothing is read from a table whose schema does not match.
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
      final int _cursorIndexOfTerminalTransactionQualifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_transaction_qualifiers");
      $jacocoInit[30] = true;
      final int _cursorIndexOfAidProprietaryIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_proprietary_identifier");
      $jacocoInit[31] = true;
      final int _cursorIndexOfTermSupportedFddaVersions = CursorUtil.getColumnIndexOrThrow(_cursor, "term_supported_fdda_versions");
      $jacocoInit[32] = true;
      // Sized from the row count, so the list never has to grow while rows are added.
      _result = new ArrayList<PaywaveConfigEntity>(_cursor.getCount());
      $jacocoInit[33] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[34] = true;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[35] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[36] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[37] = true;
        // Nullable columns are tested with isNull before they are read, so a NULL stays null
        // instead of being read back as 0 or an empty value.
        final Long _tmpAidIndex;
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          _tmpAidIndex = null;
          $jacocoInit[38] = true;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
          $jacocoInit[39] = true;
        }
        final String _tmpKernelToUse;
        if (_cursor.isNull(_cursorIndexOfKernelToUse)) {
          _tmpKernelToUse = null;
          $jacocoInit[40] = true;
        } else {
          _tmpKernelToUse = _cursor.getString(_cursorIndexOfKernelToUse);
          $jacocoInit[41] = true;
        }
        final String _tmpAidOptions;
        if (_cursor.isNull(_cursorIndexOfAidOptions)) {
          _tmpAidOptions = null;
          $jacocoInit[42] = true;
        } else {
          _tmpAidOptions = _cursor.getString(_cursorIndexOfAidOptions);
          $jacocoInit[43] = true;
        }
        final String _tmpTerminalTransactionQualifiers;
        if (_cursor.isNull(_cursorIndexOfTerminalTransactionQualifiers)) {
          _tmpTerminalTransactionQualifiers = null;
          $jacocoInit[44] = true;
        } else {
          _tmpTerminalTransactionQualifiers = _cursor.getString(_cursorIndexOfTerminalTransactionQualifiers);
          $jacocoInit[45] = true;
        }
        final String _tmpAidProprietaryIdentifier;
        if (_cursor.isNull(_cursorIndexOfAidProprietaryIdentifier)) {
          _tmpAidProprietaryIdentifier = null;
          $jacocoInit[46] = true;
        } else {
          _tmpAidProprietaryIdentifier = _cursor.getString(_cursorIndexOfAidProprietaryIdentifier);
          $jacocoInit[47] = true;
        }
        final String _tmpTermSupportedFddaVersions;
        if (_cursor.isNull(_cursorIndexOfTermSupportedFddaVersions)) {
          _tmpTermSupportedFddaVersions = null;
          $jacocoInit[48] = true;
        } else {
          _tmpTermSupportedFddaVersions = _cursor.getString(_cursorIndexOfTermSupportedFddaVersions);
          $jacocoInit[49] = true;
        }
        final PaywaveConfigEntity _item;
        // The argument order must match the entity constructor; swapping two String columns would
        // compile but store the values in the wrong fields.
        _item = new PaywaveConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpKernelToUse,_tmpAidOptions,_tmpTerminalTransactionQualifiers,_tmpAidProprietaryIdentifier,_tmpTermSupportedFddaVersions);
        $jacocoInit[50] = true;
        _result.add(_item);
        $jacocoInit[51] = true;
      }
      $jacocoInit[52] = true;
    } catch (Throwable e) {
      // On failure the cursor is closed and the query object released before rethrowing, which
      // mirrors the normal path below.
      _cursor.close();
      $jacocoInit[55] = true;
      _statement.release();
      $jacocoInit[56] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit[53] = true;
    _statement.release();
    $jacocoInit[54] = true;
    return _result;
  }

  @Override
  public Cursor getPaywaveConfigCursor(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[57] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paywave_config WHERE merchant_id = ?", 1);
    int _argIndex = 1;
    $jacocoInit[58] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[59] = true;
    final Cursor _tmpResult = __db.query(_statement);
    $jacocoInit[60] = true;
    return _tmpResult;
  }

  /**
   * All columns are long or String, so no type converters are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List<Class<?>> list = Collections.emptyList();
    $jacocoInit[61] = true;
    return list;
  }

  /**
   * Fetches the 62 coverage flags from the JaCoCo agent on first use and caches them in the static
   * field.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = PaywaveConfigDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = PaywaveConfigDao_Impl.$jacocoData = Offline.getProbes(-3654805999287797523L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveConfigDao_Impl", 62);
    }
    return $jacocoData;
  }

  private static transient /* synthetic */ boolean[] $jacocoData;
}
