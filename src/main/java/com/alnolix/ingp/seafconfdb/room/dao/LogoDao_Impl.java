/*
 * Writes, clears and reads the `_logo` table through the Room database given to the constructor.
 * The constructor builds an insertion adapter and a shared delete statement once, and the write
 * methods reuse them inside their own transactions. The table is read in two ways: getLogo copies
 * every row into a list and closes its cursor, while getLogoCursor hands back an open cursor that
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

import com.alnolix.ingp.seafconfdb.room.entity.LogoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogoDao_Impl implements LogoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogoEntity> __insertionAdapterOfLogoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogo;

  public LogoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogoEntity = new EntityInsertionAdapter<LogoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so 0 stands for "no id yet". OR ABORT makes a
        // constraint clash, such as an existing id, fail this insert with an exception instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `_logo` (`id`,`app_logo`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogoEntity value) {
        stmt.bindLong(1, value.getId());
        // A null logo is bound as SQL NULL because Android's bindString rejects a null value.
        if (value.getAppLogo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppLogo());
        }
      }
    };
    this.__preparedStmtOfDeleteLogo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM _logo";
        return _query;
      }
    };
  }

  @Override
  public void insertLogo(final LogoEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogoEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally rolls it back unless setTransactionSuccessful was
      // reached, for example when the insert aborts.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogo() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally so that
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogo.release(_stmt);
    }
  }

  @Override
  public List<LogoEntity> getLogo() {
    final String _sql = "SELECT `_logo`.`id` AS `id`, `_logo`.`app_logo` AS `app_logo` FROM _logo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "app_logo");
      // The list is sized to the row count, and an empty table yields an empty list, never null.
      final List<LogoEntity> _result = new ArrayList<LogoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAppLogo;
        // A NULL app_logo stays null in the entity instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfAppLogo)) {
          _tmpAppLogo = null;
        } else {
          _tmpAppLogo = _cursor.getString(_cursorIndexOfAppLogo);
        }
        final LogoEntity _item = new LogoEntity(_tmpId,_tmpAppLogo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getLogoCursor() {
    final String _sql = "SELECT * FROM _logo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open without copying, so the caller owns it and must close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since both columns map straight to long and String.
    return Collections.emptyList();
  }
}
