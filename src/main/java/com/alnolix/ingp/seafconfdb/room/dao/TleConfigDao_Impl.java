/*
 * Writes, clears and reads the tle_config table through a Room database. The insert adapter and a
 * delete that takes no argument are built once in the constructor. Each write runs in its own
 * transaction that commits only if the statement succeeds. Reads return either every row mapped to
 * entities or an open cursor over all rows.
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

import com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the tle_config table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TleConfigDao_Impl implements TleConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TleConfigEntity> __insertionAdapterOfTleConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTleConfig;

  public TleConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTleConfigEntity = new EntityInsertionAdapter<TleConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite picks the row id; a duplicate id
        // aborts with an exception.
        return "INSERT OR ABORT INTO `tle_config` (`id`,`index`,`label`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TleConfigEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        // A null label is stored as SQL NULL, and the read path maps it back to null.
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
      }
    };
    // Clears the whole table, so, unlike the per-merchant deletes, nothing is bound after acquire.
    this.__preparedStmtOfDeleteTleConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tle_config";
      }
    };
  }

  @Override
  public void insertTleConfig(final TleConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTleConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTleConfig() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed back by release in the finally block, even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTleConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTleConfig.release(_stmt);
    }
  }

  @Override
  public List<TleConfigEntity> getTleConfig() {
    final String _sql = "SELECT * FROM tle_config";
    // The pooled query holds zero arguments because the select has no filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final List<TleConfigEntity> _result = new ArrayList<TleConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TleConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpLabel;
        // A NULL label is read as null rather than through getString.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item = new TleConfigEntity(_tmpId,_tmpIndex,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when building an entity fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getTleConfigCursor() {
    final String _sql = "SELECT * FROM tle_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned cursor stays open and must be closed by the caller.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
