/*
 * Stores and reads rows of comms_links, each pairing an optional comms index with an optional link
 * index. Inserts go through CommsLinksInsertionAdapter and deletes through the shared
 * CommsLinksDeleteStatement, each in its own transaction that is committed only if the statement
 * succeeds. Reads return either a list of CommsLinksEntity or the raw cursor. No type conversion
 * is involved, because every column is an integer.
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

import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommsLinksDao_Impl implements CommsLinksDao {
  private final RoomDatabase __db;

  // Builds the INSERT for one entity and binds its fields.
  private final EntityInsertionAdapter<CommsLinksEntity> __insertionAdapterOfCommsLinksEntity;

  // Shared delete statement. Each acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommsLinks;

  private static transient boolean[] $jacocoData;

  public CommsLinksDao_Impl(RoomDatabase __db) {boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;$jacocoInit[0] = true;
    this.__insertionAdapterOfCommsLinksEntity = new CommsLinksInsertionAdapter(this, __db);$jacocoInit[1] = true;
    this.__preparedStmtOfDeleteCommsLinks = new CommsLinksDeleteStatement(this, __db);$jacocoInit[2] = true;
  }

  // Inserts one row in a transaction. Any Throwable ends the transaction without marking it
  // successful, so the row is rolled back, and the error is rethrown.
  @Override
  public void insertCommsLinks(CommsLinksEntity configEntity) {boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();$jacocoInit[3] = true;
    __db.beginTransaction();
    try {$jacocoInit[4] = true;
      __insertionAdapterOfCommsLinksEntity.insert(configEntity);$jacocoInit[5] = true;
      __db.setTransactionSuccessful();$jacocoInit[6] = true;
    } catch (Throwable e) {
      __db.endTransaction();$jacocoInit[7] = true;
      throw e;
    }
    __db.endTransaction();$jacocoInit[8] = true;
  }

  // Clears every row of comms_links in one transaction, releasing the shared statement whether or
  // not the delete fails.
  @Override
  public void deleteCommsLinks() {boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();$jacocoInit[9] = true;
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommsLinks.acquire();$jacocoInit[10] = true;
    __db.beginTransaction();
    try {$jacocoInit[11] = true;
      _stmt.executeUpdateDelete();$jacocoInit[12] = true;
      __db.setTransactionSuccessful();$jacocoInit[13] = true;
    } catch (Throwable e) {
      __db.endTransaction();$jacocoInit[15] = true;
      __preparedStmtOfDeleteCommsLinks.release(_stmt);$jacocoInit[16] = true;
      throw e;
    }
    __db.endTransaction();$jacocoInit[14] = true;
    __preparedStmtOfDeleteCommsLinks.release(_stmt);$jacocoInit[17] = true;
  }

  // Reads all rows into a new list, which is empty when the table is.
  @Override
  public List<CommsLinksEntity> getCommsLinks() {boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT `comms_links`.`id` AS `id`, `comms_links`.`comms_index` AS `comms_index`, `comms_links`.`link_index` AS `link_index` FROM comms_links";$jacocoInit[18] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);$jacocoInit[19] = true;
    __db.assertNotSuspendingTransaction();$jacocoInit[20] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<CommsLinksEntity> _result;
    try {$jacocoInit[21] = true;
      // Throws when a named column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");$jacocoInit[22] = true;
      final int _cursorIndexOfCommsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "comms_index");$jacocoInit[23] = true;
      final int _cursorIndexOfLinkIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "link_index");$jacocoInit[24] = true;
      _result = new ArrayList<CommsLinksEntity>(_cursor.getCount());$jacocoInit[25] = true;
      while (_cursor.moveToNext()) {
        final CommsLinksEntity _item;
        $jacocoInit[26] = true;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);$jacocoInit[27] = true;
        // Boxed so that a NULL comms_index stays null instead of becoming a number.
        final Long _tmpCommsIndex;
        if (_cursor.isNull(_cursorIndexOfCommsIndex)) {
          _tmpCommsIndex = null;$jacocoInit[28] = true;
        } else {
          _tmpCommsIndex = _cursor.getLong(_cursorIndexOfCommsIndex);$jacocoInit[29] = true;
        }
        // Same null handling for link_index. For example, a row (5, NULL, 3) yields an entity with
        // id 5, comms index null and link index 3.
        final Long _tmpLinkIndex;
        if (_cursor.isNull(_cursorIndexOfLinkIndex)) {
          _tmpLinkIndex = null;$jacocoInit[30] = true;
        } else {
          _tmpLinkIndex = _cursor.getLong(_cursorIndexOfLinkIndex);$jacocoInit[31] = true;
        }
        _item = new CommsLinksEntity(_tmpId,_tmpCommsIndex,_tmpLinkIndex);$jacocoInit[32] = true;
        _result.add(_item);$jacocoInit[33] = true;
      }
      $jacocoInit[34] = true;
    } catch (Throwable e) {
      _cursor.close();$jacocoInit[37] = true;
      _statement.release();$jacocoInit[38] = true;
      throw e;
    }
    _cursor.close();$jacocoInit[35] = true;
    _statement.release();$jacocoInit[36] = true;
    return _result;
  }

  // Returns an open cursor over all columns, which the caller must close.
  @Override
  public Cursor getCommsLinksCursor() {boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM comms_links";$jacocoInit[39] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);$jacocoInit[40] = true;
    final Cursor _tmpResult = __db.query(_statement);$jacocoInit[41] = true;
    return _tmpResult;
  }

  // Returns an empty, immutable list.
  public static List<Class<?>> getRequiredConverters() {boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[42] = true;
    return Collections.emptyList();
  }

  // Loads the JaCoCo probe array once and caches it in the static field.
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = CommsLinksDao_Impl.$jacocoData;
    if ($jacocoData == null) {$jacocoData = CommsLinksDao_Impl.$jacocoData = Offline.getProbes(748176648417026725L, "com/alnolix/ingp/seafconfdb/room/dao/CommsLinksDao_Impl", 43);
    }
    return $jacocoData;
  }
}
