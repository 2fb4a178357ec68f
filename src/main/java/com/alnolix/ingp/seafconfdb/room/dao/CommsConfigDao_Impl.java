/*
 * Stores and reads communication-configuration rows in the Room table comms_config. Inserts go
 * through CommsConfigInsertionAdapter and deletes through the shared CommsConfigDeleteStatement,
 * each inside its own transaction that is marked successful only after the statement ran. Reads
 * either build a list of CommsConfigEntity, turning the stored policy text back into a
 * CommsPolicy, or return the raw cursor. The one ConfigConverter instance is shared with the
 * insertion adapter, so writing and reading use the same conversion.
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

import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommsConfigDao_Impl implements CommsConfigDao {
  // Database that every query and transaction here runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommsConfigEntity> __insertionAdapterOfCommsConfigEntity;

  // Compiled once and handed out per call. Each acquire must be matched by a release, or later
  // deletes cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommsConfig;

  // Package-visible so that CommsConfigInsertionAdapter can convert the policy with the same
  // instance when binding.
  final ConfigConverter __configConverter = new ConfigConverter();

  private static transient boolean[] $jacocoData;

  public CommsConfigDao_Impl(RoomDatabase __db) {boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
    this.__db = __db;$jacocoInit[1] = true;
    // The adapter and delete statement receive this DAO so they can reach its converter.
    this.__insertionAdapterOfCommsConfigEntity = new CommsConfigInsertionAdapter(this, __db);$jacocoInit[2] = true;
    this.__preparedStmtOfDeleteCommsConfig = new CommsConfigDeleteStatement(this, __db);$jacocoInit[3] = true;
  }

  // Inserts one row in a transaction. On any Throwable the transaction ends without being marked
  // successful, so the insert is rolled back, and the error is rethrown unchanged. This includes
  // the abort that the adapter's INSERT OR ABORT raises on a constraint conflict.
  @Override
  public void insertCommsConfig(CommsConfigEntity configEntity) {boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();$jacocoInit[4] = true;
    __db.beginTransaction();
    try {$jacocoInit[5] = true;
      __insertionAdapterOfCommsConfigEntity.insert(configEntity);$jacocoInit[6] = true;
      __db.setTransactionSuccessful();$jacocoInit[7] = true;
    } catch (Throwable e) {
      __db.endTransaction();$jacocoInit[8] = true;
      throw e;
    }
    __db.endTransaction();$jacocoInit[9] = true;
  }

  // Deletes every row of comms_config in one transaction. The shared statement is released on both
  // the success path and the failure path.
  @Override
  public void deleteCommsConfig() {boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();$jacocoInit[10] = true;
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommsConfig.acquire();$jacocoInit[11] = true;
    __db.beginTransaction();
    try {$jacocoInit[12] = true;
      // The count of deleted rows is ignored, so an empty table is not an error.
      _stmt.executeUpdateDelete();$jacocoInit[13] = true;
      __db.setTransactionSuccessful();$jacocoInit[14] = true;
    } catch (Throwable e) {
      __db.endTransaction();$jacocoInit[16] = true;
      __preparedStmtOfDeleteCommsConfig.release(_stmt);$jacocoInit[17] = true;
      throw e;
    }
    __db.endTransaction();$jacocoInit[15] = true;
    __preparedStmtOfDeleteCommsConfig.release(_stmt);$jacocoInit[18] = true;
  }

  // Reads every row into a new list. An empty table gives an empty list, not null.
  @Override
  public List<CommsConfigEntity> getCommsConfig() {boolean[] $jacocoInit = $jacocoInit();
    // Each column is aliased to its bare name so that the index lookups below can find it by that
    // name.
    final String _sql = "SELECT `comms_config`.`id` AS `id`, `comms_config`.`index` AS `index`, `comms_config`.`label` AS `label`, `comms_config`.`comms_policy` AS `comms_policy` FROM comms_config";$jacocoInit[19] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);$jacocoInit[20] = true;
    __db.assertNotSuspendingTransaction();$jacocoInit[21] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<CommsConfigEntity> _result;
    try {$jacocoInit[22] = true;
      // Throws if a column is missing from the result, rather than reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");$jacocoInit[23] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");$jacocoInit[24] = true;
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");$jacocoInit[25] = true;
      final int _cursorIndexOfCommsPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "comms_policy");$jacocoInit[26] = true;
      // The list is sized from the row count so it does not grow while filling.
      _result = new ArrayList<CommsConfigEntity>(_cursor.getCount());$jacocoInit[27] = true;
      while (_cursor.moveToNext()) {
        final CommsConfigEntity _item;
        $jacocoInit[28] = true;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);$jacocoInit[29] = true;
        final long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);$jacocoInit[30] = true;
        final String _tmpLabel;
        // A NULL label stays null in the entity instead of becoming text.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;$jacocoInit[31] = true;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);$jacocoInit[32] = true;
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCommsPolicy)) {
          _tmp = null;$jacocoInit[33] = true;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommsPolicy);$jacocoInit[34] = true;
        }
        // The policy is stored as text. For example, a row whose comms_policy is NULL passes null
        // here, and the entity receives whatever the converter returns for it.
        final CommsConfigRecord.CommsPolicy _tmpCommsPolicy = __configConverter.toCommsPolicy(_tmp);$jacocoInit[35] = true;
        _item = new CommsConfigEntity(_tmpId,_tmpIndex,_tmpLabel,_tmpCommsPolicy);$jacocoInit[36] = true;
        _result.add(_item);$jacocoInit[37] = true;
      }
      $jacocoInit[38] = true;
    } catch (Throwable e) {
      _cursor.close();$jacocoInit[41] = true;
      _statement.release();$jacocoInit[42] = true;
      throw e;
    }
    _cursor.close();$jacocoInit[39] = true;
    _statement.release();$jacocoInit[40] = true;
    return _result;
  }

  // Returns an open cursor over all columns. The caller owns it and must close it.
  @Override
  public Cursor getCommsConfigCursor() {boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM comms_config";$jacocoInit[43] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);$jacocoInit[44] = true;
    final Cursor _tmpResult = __db.query(_statement);$jacocoInit[45] = true;
    return _tmpResult;
  }

  // Returns an empty, immutable list.
  public static List<Class<?>> getRequiredConverters() {boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[46] = true;
    return Collections.emptyList();
  }

  // Fetches the probe array from the JaCoCo offline agent on first use, caches it in the static
  // field, and returns the cached array afterwards.
  static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsConfigDao_Impl.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsConfigDao_Impl.$jacocoData = Offline.getProbes(8302727614572380114L, "com/alnolix/ingp/seafconfdb/room/dao/CommsConfigDao_Impl", 48);
    }
    return $jacocoData;
  }
}
