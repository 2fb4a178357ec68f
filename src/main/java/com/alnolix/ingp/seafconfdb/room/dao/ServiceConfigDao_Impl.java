/*
 * Stores and loads the service configuration rows in the service_config table through the
 * RoomDatabase given to the constructor. Writes go through an insertion adapter or a shared delete
 * statement inside a transaction that commits only if the statement completes. Reads build a list
 * of entities, one per row, or expose a cursor over the table. The adapter and the delete
 * statement are built once and tied to that same database, so every call shares them.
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

import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for service configuration data that is persisted in Room.
 *
 */
@SuppressWarnings("ALL")
public final class ServiceConfigDao_Impl implements ServiceConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServiceConfigEntity> __insertionAdapterOfServiceConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteServiceConfig;

  public ServiceConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceConfigEntity = new ServiceConfigInsertionAdapter(__db);
    this.__preparedStmtOfDeleteServiceConfig = new ServiceConfigDeleteStatement(__db);
  }

  @Override
  public void insertServiceConfig(ServiceConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
      // write.
      __insertionAdapterOfServiceConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteServiceConfig() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and given back in the finally block even when the delete
    // fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteServiceConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so another caller cannot acquire this statement while
      // the transaction is still open.
      __preparedStmtOfDeleteServiceConfig.release(_stmt);
    }
  }

  @Override
  public List<ServiceConfigEntity> getServiceConfig() {
    // There is no ORDER BY clause, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT `service_config`.`id` AS `id`, `service_config`.`index` AS `index`, `service_config`.`service_name` AS `service_name` FROM service_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<ServiceConfigEntity> _result = new ArrayList<ServiceConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        // The index column is read as a primitive long, so it has no null case, unlike
        // service_name.
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpServiceName;
        // A NULL service_name stays null in the entity instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfServiceName)) {
          _tmpServiceName = null;
        } else {
          _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
        }
        _item = new ServiceConfigEntity(_tmpId,_tmpIndex,_tmpServiceName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if column lookup throws, so neither the cursor nor the pooled query is left
      // held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getServiceConfigCursor() {
    final String _sql = "SELECT * FROM service_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The caller must close the returned cursor, since this method does not close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  /**
   * An empty list means no type converters are needed by these queries.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
