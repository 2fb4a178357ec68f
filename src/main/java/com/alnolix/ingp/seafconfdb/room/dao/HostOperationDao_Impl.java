/*
 * Keeps a host_operation table that has no merchant scoping, through a Room database: it inserts
 * one row at a time, clears the whole table, and reads every row either as HostOperationEntity
 * objects or as a raw cursor. The insert adapter and the shared delete statement are created once
 * in the constructor and reused on each call. Writes are wrapped in transactions closed in
 * finally, so a thrown error rolls the change back, while the list read closes its cursor before
 * returning.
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

import com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HostOperationDao_Impl implements HostOperationDao {
  // Shared by all statements, queries and transactions below.
  private final RoomDatabase __db;

  // Reusable insert adapter; createQuery supplies the SQL and bind fills it for each entity.
  private final EntityInsertionAdapter<HostOperationEntity> __insertionAdapterOfHostOperationEntity;

  // Shared statement with no arguments; each use acquires it and releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHostOperation;

  public HostOperationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHostOperationEntity = new EntityInsertionAdapter<HostOperationEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is passed through nullif as NULL, so id 0 stores NULL and id 3 stores 3; OR
        // ABORT turns a constraint conflict into an exception.
        return "INSERT OR ABORT INTO `host_operation` (`id`,`host_index`,`operation_index`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HostOperationEntity value) {
        statement.bindLong(1, value.getId());
        // Null host or operation indexes are bound as SQL NULL, since unboxing a null Long for
        // bindLong would throw.
        if (value.getHostIndex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getHostIndex());
        }
        if (value.getOperationIndex() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getOperationIndex());
        }
      }
    };
    this.__preparedStmtOfDeleteHostOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM host_operation";
        return _query;
      }
    };
  }

  @Override
  public void insertHostOperation(final HostOperationEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHostOperationEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHostOperation() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHostOperation.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in the table, not a subset; on an empty table it changes nothing and
      // does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHostOperation.release(_stmt);
    }
  }

  @Override
  public List<HostOperationEntity> getHostOperation() {
    // Columns are listed and aliased explicitly, so the names looked up below match exactly.
    final String _sql = "SELECT `host_operation`.`id` AS `id`, `host_operation`.`host_index` AS `host_index`, `host_operation`.`operation_index` AS `operation_index` FROM host_operation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHostIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "host_index");
      final int _cursorIndexOfOperationIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_index");
      // Sized from the row count; an empty table gives an empty list rather than null.
      final List<HostOperationEntity> _result = new ArrayList<HostOperationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HostOperationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpHostIndex;
        // isNull is checked first because getLong on NULL reads as 0, which would blur a missing
        // index with index 0.
        if (_cursor.isNull(_cursorIndexOfHostIndex)) {
          _tmpHostIndex = null;
        } else {
          _tmpHostIndex = _cursor.getLong(_cursorIndexOfHostIndex);
        }
        final Long _tmpOperationIndex;
        if (_cursor.isNull(_cursorIndexOfOperationIndex)) {
          _tmpOperationIndex = null;
        } else {
          _tmpOperationIndex = _cursor.getLong(_cursorIndexOfOperationIndex);
        }
        _item = new HostOperationEntity(_tmpId,_tmpHostIndex,_tmpOperationIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query object are freed even if mapping a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getHostOperationCursor() {
    final String _sql = "SELECT * FROM host_operation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returned open and unread; closing it is left to the caller.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Empty because all fields are long or Long and need no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
