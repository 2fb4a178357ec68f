/*
 * Implements OperationDao over a RoomDatabase for the operation table. There is no merchant_id
 * filter, so reads return every row and the delete empties the table. The constructor builds one
 * insert adapter and one shared delete statement for later calls, and each write runs in its own
 * transaction. The OperationType field passes through ConfigConverter as a String in both
 * directions, with fromOperationType on insert and toOperationType on read.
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

import com.alnolix.ingp.seafconfdb.record.OperationRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.OperationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the operation table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OperationDao_Impl implements OperationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OperationEntity> __insertionAdapterOfOperationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOperation;

  // One converter serves both the insert adapter and getOperation, so the String forms that are
  // written and read come from the same class.
  private final ConfigConverter __configConverter = new ConfigConverter();

  public OperationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationEntity = new EntityInsertionAdapter<OperationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL so that the database assigns the key, while id 12 stays
        // 12. The backticks let index be used as a column name.
        return "INSERT OR ABORT INTO `operation` (`id`,`index`,`operation`,`operation_type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        if (value.getOperation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOperation());
        }
        // Whatever the converter returns, null is bound as SQL NULL and any other value is bound
        // as text.
        final String _tmp = __configConverter.fromOperationType(value.getOperationType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteOperation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM operation";
      }
    };
  }

  @Override
  public void insertOperation(final OperationEntity configEntity) {
    // Throws if reached from a coroutine context inherited from a suspending transaction while
    // outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOperationEntity.insert(configEntity);
      // If insert throws, this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOperation() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOperation.acquire();
    __db.beginTransaction();
    try {
      // The number of rows removed is not used, and an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOperation.release(_stmt);
    }
  }

  @Override
  public List<OperationEntity> getOperation() {
    final String _sql = "SELECT * FROM operation";
    // Takes zero argument slots because the query has no placeholders. The pooled query is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
      final List<OperationEntity> _result = new ArrayList<OperationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OperationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpOperation;
        if (_cursor.isNull(_cursorIndexOfOperation)) {
          _tmpOperation = null;
        } else {
          _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
        }
        final OperationRecord.OperationType _tmpOperationType;
        final String _tmp;
        // A NULL operation_type reaches toOperationType as null, so the field gets whatever the
        // converter maps null to.
        if (_cursor.isNull(_cursorIndexOfOperationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOperationType);
        }
        _tmpOperationType = __configConverter.toOperationType(_tmp);
        _item = new OperationEntity(_tmpId,_tmpIndex,_tmpOperation,_tmpOperationType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getOperationCursor() {
    final String _sql = "SELECT * FROM operation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns the open cursor as it is. No row is read or converted, so operation_type stays a raw
    // String.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Returns an empty list because ConfigConverter is created inside this class rather than
  // supplied to the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
