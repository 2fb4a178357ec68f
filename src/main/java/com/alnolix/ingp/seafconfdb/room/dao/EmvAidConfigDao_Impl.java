/*
 * Stores and reads EMV AID configuration rows in the emv_aid_config table through a Room database,
 * keyed by merchant id. The constructor builds two reusable statement holders on one shared
 * RoomDatabase: an insertion adapter that binds an entity's fifteen fields, and a delete statement
 * that takes one merchant id. The insert and delete methods each run their statement inside their
 * own transaction, while the two queries build a fresh pooled RoomSQLiteQuery on every call.
 * Alongside the real work, every method sets slots in a JaCoCo probe array so coverage tooling can
 * see which branches ran; those writes never change a result.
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

import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmvAidConfigDao_Impl implements EmvAidConfigDao {
  // Coverage probe array for this class, shared by all instances and filled lazily by $jacocoInit
  // on first use.
  private static transient boolean[] $jacocoData;

  // Database that every statement here is compiled against and every transaction runs on.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds one entity per call; used only by insertEmvAidConfig.
  private final EntityInsertionAdapter<EmvAidConfigEntity> __insertionAdapterOfEmvAidConfigEntity;

  // Reusable DELETE for one merchant id; each acquire in deleteEmvAidConfig must be paired with a
  // release, on both the normal and the failing path.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmvAidConfig;

  public EmvAidConfigDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    // The anonymous adapter keeps its own 43-slot probe array, separate from the outer class's
    // array.
    this.__insertionAdapterOfEmvAidConfigEntity = new EntityInsertionAdapter<EmvAidConfigEntity>(__db) {
      private static transient boolean[] $jacocoData;

      {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInit()[1] = true;
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 leaves the id for
        // the column's own assignment, while any other id, such as 7, is inserted as given. OR
        // ABORT makes a constraint conflict, for example a duplicate id, fail the statement with
        // an exception.
        return "INSERT OR ABORT INTO `emv_aid_config` (`id`,`index`,`merchant_id`,`aid_index`,`emv_option_partial_aid_selection`,`emv_app_version`,`emv_terminal_capabilities`,`emv_threshold_value`,`emv_target_percentage`,`emv_max_target_percentage`,`emv_tac_denial`,`emv_tac_online`,`emv_tac_default`,`emv_default_ddol`,`emv_default_tdol`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmvAidConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        if (value.getAidIndex() == null) {
          $jacocoInit[5] = true;
          stmt.bindNull(4);
          $jacocoInit[6] = true;
        } else {
          stmt.bindLong(4, value.getAidIndex());
          $jacocoInit[7] = true;
        }
        if (value.getEmvOptionPartialAidSelection() == null) {
          $jacocoInit[8] = true;
          stmt.bindNull(5);
          $jacocoInit[9] = true;
        } else {
          stmt.bindString(5, value.getEmvOptionPartialAidSelection());
          $jacocoInit[10] = true;
        }
        if (value.getEmvAppVersion() == null) {
          $jacocoInit[11] = true;
          stmt.bindNull(6);
          $jacocoInit[12] = true;
        } else {
          stmt.bindString(6, value.getEmvAppVersion());
          $jacocoInit[13] = true;
        }
        if (value.getEmvTerminalCapabilities() == null) {
          $jacocoInit[14] = true;
          stmt.bindNull(7);
          $jacocoInit[15] = true;
        } else {
          stmt.bindString(7, value.getEmvTerminalCapabilities());
          $jacocoInit[16] = true;
        }
        if (value.getEmvThresholdValue() == null) {
          $jacocoInit[17] = true;
          stmt.bindNull(8);
          $jacocoInit[18] = true;
        } else {
          stmt.bindString(8, value.getEmvThresholdValue());
          $jacocoInit[19] = true;
        }
        // The two percentage fields are whole numbers bound as longs; the other optional fields
        // are bound as text.
        if (value.getEmvTargetPercentage() == null) {
          $jacocoInit[20] = true;
          stmt.bindNull(9);
          $jacocoInit[21] = true;
        } else {
          stmt.bindLong(9, value.getEmvTargetPercentage());
          $jacocoInit[22] = true;
        }
        if (value.getEmvMaxTargetPercentage() == null) {
          $jacocoInit[23] = true;
          stmt.bindNull(10);
          $jacocoInit[24] = true;
        } else {
          stmt.bindLong(10, value.getEmvMaxTargetPercentage());
          $jacocoInit[25] = true;
        }
        if (value.getEmvTacDenial() == null) {
          $jacocoInit[26] = true;
          stmt.bindNull(11);
          $jacocoInit[27] = true;
        } else {
          stmt.bindString(11, value.getEmvTacDenial());
          $jacocoInit[28] = true;
        }
        if (value.getEmvTacOnline() == null) {
          $jacocoInit[29] = true;
          stmt.bindNull(12);
          $jacocoInit[30] = true;
        } else {
          stmt.bindString(12, value.getEmvTacOnline());
          $jacocoInit[31] = true;
        }
        if (value.getEmvTacDefault() == null) {
          $jacocoInit[32] = true;
          stmt.bindNull(13);
          $jacocoInit[33] = true;
        } else {
          stmt.bindString(13, value.getEmvTacDefault());
          $jacocoInit[34] = true;
        }
        if (value.getEmvDefaultDdol() == null) {
          $jacocoInit[35] = true;
          stmt.bindNull(14);
          $jacocoInit[36] = true;
        } else {
          stmt.bindString(14, value.getEmvDefaultDdol());
          $jacocoInit[37] = true;
        }
        if (value.getEmvDefaultTdol() == null) {
          $jacocoInit[38] = true;
          stmt.bindNull(15);
          $jacocoInit[39] = true;
        } else {
          stmt.bindString(15, value.getEmvDefaultTdol());
          $jacocoInit[40] = true;
        }
        $jacocoInit[41] = true;
      }

      // Fetches this adapter's probes once, identified by a class id, a class name and a slot
      // count of 43, then caches them in the static field.
      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-574128833118428504L, "com/alnolix/ingp/seafconfdb/room/dao/EmvAidConfigDao_Impl$1", 43);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoInit[1] = true;
    // Shared statement for the delete; its query has a single placeholder, which
    // deleteEmvAidConfig fills with the merchant id.
    this.__preparedStmtOfDeleteEmvAidConfig = new SharedSQLiteStatement(__db) {
      private static transient boolean[] $jacocoData;

      {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInit()[1] = true;
        // Removes every row for the merchant, not a single configuration; a merchant with no rows
        // simply deletes nothing.
        return "DELETE FROM emv_aid_config WHERE merchant_id = ?";
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(5581211541750994466L, "com/alnolix/ingp/seafconfdb/room/dao/EmvAidConfigDao_Impl$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoInit[2] = true;
  }

  // Runs the insert in its own transaction and marks it successful only after the adapter returns,
  // so a failed insert, such as an OR ABORT conflict, is rolled back and the exception reaches the
  // caller.
  @Override
  public void insertEmvAidConfig(EmvAidConfigEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Asserts the call is not made inside a suspending (coroutine) transaction, where blocking
    // work would clash with that transaction.
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    this.__db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      this.__insertionAdapterOfEmvAidConfigEntity.insert(configEntity);
      $jacocoInit[5] = true;
      this.__db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      // Ending the transaction without setTransactionSuccessful rolls it back before the error is
      // rethrown.
      this.__db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    this.__db.endTransaction();
    $jacocoInit[8] = true;
  }

  @Override
  public void deleteEmvAidConfig(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteEmvAidConfig.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    this.__db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      // The count of affected rows is discarded; deleting zero rows is not treated as an error.
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      this.__db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable e) {
      this.__db.endTransaction();
      $jacocoInit[16] = true;
      // Released after the transaction has ended, so the statement is not handed back while the
      // work that uses it is still open.
      this.__preparedStmtOfDeleteEmvAidConfig.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    this.__db.endTransaction();
    $jacocoInit[15] = true;
    this.__preparedStmtOfDeleteEmvAidConfig.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<EmvAidConfigEntity> getEmvAidConfig(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[19] = true;
    final String _sql = "SELECT * FROM emv_aid_config WHERE merchant_id = ?";
    // Takes a pooled query object sized for one argument; it must be released once the cursor is
    // done, which both exit paths do.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // The cursor is opened before the try block, so the error path only has to close a cursor that
    // exists.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    final List<EmvAidConfigEntity> _result;
    try {
      $jacocoInit[23] = true;
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit[25] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[26] = true;
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      $jacocoInit[27] = true;
      final int _cursorIndexOfEmvOptionPartialAidSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_option_partial_aid_selection");
      $jacocoInit[28] = true;
      final int _cursorIndexOfEmvAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_app_version");
      $jacocoInit[29] = true;
      final int _cursorIndexOfEmvTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_capabilities");
      $jacocoInit[30] = true;
      final int _cursorIndexOfEmvThresholdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_threshold_value");
      $jacocoInit[31] = true;
      final int _cursorIndexOfEmvTargetPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_target_percentage");
      $jacocoInit[32] = true;
      final int _cursorIndexOfEmvMaxTargetPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_max_target_percentage");
      $jacocoInit[33] = true;
      final int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
      $jacocoInit[34] = true;
      final int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
      $jacocoInit[35] = true;
      final int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
      $jacocoInit[36] = true;
      final int _cursorIndexOfEmvDefaultDdol = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_default_ddol");
      $jacocoInit[37] = true;
      final int _cursorIndexOfEmvDefaultTdol = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_default_tdol");
      $jacocoInit[38] = true;
      // Presizes the list to the row count so adding every row never has to grow it.
      _result = new ArrayList<EmvAidConfigEntity>(_cursor.getCount());
      $jacocoInit[39] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[40] = true;
        final long _tmpId;
        // id, index and merchant_id are read with no null check, unlike the optional fields below.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[41] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[42] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[43] = true;
        final Long _tmpAidIndex;
        // Checking isNull before getLong keeps a stored NULL as a null Long; reading getLong
        // directly would turn it into a number such as 0 and lose the difference.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          _tmpAidIndex = null;
          $jacocoInit[44] = true;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
          $jacocoInit[45] = true;
        }
        final String _tmpEmvOptionPartialAidSelection;
        if (_cursor.isNull(_cursorIndexOfEmvOptionPartialAidSelection)) {
          _tmpEmvOptionPartialAidSelection = null;
          $jacocoInit[46] = true;
        } else {
          _tmpEmvOptionPartialAidSelection = _cursor.getString(_cursorIndexOfEmvOptionPartialAidSelection);
          $jacocoInit[47] = true;
        }
        final String _tmpEmvAppVersion;
        if (_cursor.isNull(_cursorIndexOfEmvAppVersion)) {
          _tmpEmvAppVersion = null;
          $jacocoInit[48] = true;
        } else {
          _tmpEmvAppVersion = _cursor.getString(_cursorIndexOfEmvAppVersion);
          $jacocoInit[49] = true;
        }
        final String _tmpEmvTerminalCapabilities;
        if (_cursor.isNull(_cursorIndexOfEmvTerminalCapabilities)) {
          _tmpEmvTerminalCapabilities = null;
          $jacocoInit[50] = true;
        } else {
          _tmpEmvTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvTerminalCapabilities);
          $jacocoInit[51] = true;
        }
        final String _tmpEmvThresholdValue;
        if (_cursor.isNull(_cursorIndexOfEmvThresholdValue)) {
          _tmpEmvThresholdValue = null;
          $jacocoInit[52] = true;
        } else {
          _tmpEmvThresholdValue = _cursor.getString(_cursorIndexOfEmvThresholdValue);
          $jacocoInit[53] = true;
        }
        final Long _tmpEmvTargetPercentage;
        if (_cursor.isNull(_cursorIndexOfEmvTargetPercentage)) {
          _tmpEmvTargetPercentage = null;
          $jacocoInit[54] = true;
        } else {
          _tmpEmvTargetPercentage = _cursor.getLong(_cursorIndexOfEmvTargetPercentage);
          $jacocoInit[55] = true;
        }
        final Long _tmpEmvMaxTargetPercentage;
        if (_cursor.isNull(_cursorIndexOfEmvMaxTargetPercentage)) {
          _tmpEmvMaxTargetPercentage = null;
          $jacocoInit[56] = true;
        } else {
          _tmpEmvMaxTargetPercentage = _cursor.getLong(_cursorIndexOfEmvMaxTargetPercentage);
          $jacocoInit[57] = true;
        }
        final String _tmpEmvTacDenial;
        if (_cursor.isNull(_cursorIndexOfEmvTacDenial)) {
          _tmpEmvTacDenial = null;
          $jacocoInit[58] = true;
        } else {
          _tmpEmvTacDenial = _cursor.getString(_cursorIndexOfEmvTacDenial);
          $jacocoInit[59] = true;
        }
        final String _tmpEmvTacOnline;
        if (_cursor.isNull(_cursorIndexOfEmvTacOnline)) {
          _tmpEmvTacOnline = null;
          $jacocoInit[60] = true;
        } else {
          _tmpEmvTacOnline = _cursor.getString(_cursorIndexOfEmvTacOnline);
          $jacocoInit[61] = true;
        }
        final String _tmpEmvTacDefault;
        if (_cursor.isNull(_cursorIndexOfEmvTacDefault)) {
          _tmpEmvTacDefault = null;
          $jacocoInit[62] = true;
        } else {
          _tmpEmvTacDefault = _cursor.getString(_cursorIndexOfEmvTacDefault);
          $jacocoInit[63] = true;
        }
        final String _tmpEmvDefaultDdol;
        if (_cursor.isNull(_cursorIndexOfEmvDefaultDdol)) {
          _tmpEmvDefaultDdol = null;
          $jacocoInit[64] = true;
        } else {
          _tmpEmvDefaultDdol = _cursor.getString(_cursorIndexOfEmvDefaultDdol);
          $jacocoInit[65] = true;
        }
        final String _tmpEmvDefaultTdol;
        if (_cursor.isNull(_cursorIndexOfEmvDefaultTdol)) {
          _tmpEmvDefaultTdol = null;
          $jacocoInit[66] = true;
        } else {
          _tmpEmvDefaultTdol = _cursor.getString(_cursorIndexOfEmvDefaultTdol);
          $jacocoInit[67] = true;
        }
        // Arguments follow the same fifteen-field order as the insert binding, so a row written by
        // insertEmvAidConfig reads back into the same fields.
        final EmvAidConfigEntity _item = new EmvAidConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpEmvOptionPartialAidSelection,_tmpEmvAppVersion,_tmpEmvTerminalCapabilities,_tmpEmvThresholdValue,_tmpEmvTargetPercentage,_tmpEmvMaxTargetPercentage,_tmpEmvTacDenial,_tmpEmvTacOnline,_tmpEmvTacDefault,_tmpEmvDefaultDdol,_tmpEmvDefaultTdol);
        $jacocoInit[68] = true;
        _result.add(_item);
        $jacocoInit[69] = true;
      }
      $jacocoInit[70] = true;
    } catch (Throwable e) {
      // On any failure the cursor is closed and the pooled query released before rethrowing, so
      // neither leaks when a column lookup or a read throws.
      _cursor.close();
      $jacocoInit[73] = true;
      _statement.release();
      $jacocoInit[74] = true;
      throw e;
    }
    // Normal path: after the loop, the cursor is closed and the query object released before the
    // filled list is returned.
    _cursor.close();
    $jacocoInit[71] = true;
    _statement.release();
    $jacocoInit[72] = true;
    return _result;
  }

  @Override
  public Cursor getEmvAidConfigCursor(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[75] = true;
    final String _sql = "SELECT * FROM emv_aid_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[76] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[77] = true;
    final Cursor _tmpResult = this.__db.query(_statement);
    $jacocoInit[78] = true;
    return _tmpResult;
  }

  // Returns an empty list because every column maps directly to a long or a String, so this DAO
  // needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List list = Collections.emptyList();
    $jacocoInit[79] = true;
    return list;
  }

  // Fetches the outer class's 80 probe slots on first use and caches them; later calls return the
  // cached array.
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = EmvAidConfigDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-2483350055941476879L, "com/alnolix/ingp/seafconfdb/room/dao/EmvAidConfigDao_Impl", 80);
      EmvAidConfigDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
