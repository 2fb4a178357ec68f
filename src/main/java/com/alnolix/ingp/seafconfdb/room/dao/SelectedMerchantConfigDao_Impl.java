/*
 * Reads and writes the selected merchant configuration in the selected_merchant_config table
 * through the RoomDatabase given to the constructor. Inserts and deletes run inside a database
 * transaction, using an insertion adapter and a shared delete statement that are both built once
 * against that database. Reads either map the first row into an entity or return a raw cursor over
 * the whole table. Each method that touches the database, except the cursor variant, first asserts
 * that it is not running inside a suspending transaction.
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

import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO for selected merchant configuration data that is persisted in Room.
 *
 */
@SuppressWarnings("ALL")
public final class SelectedMerchantConfigDao_Impl implements SelectedMerchantConfigDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the insert statement is not
   * rebuilt on each call.
   */
  private final EntityInsertionAdapter<SelectedMerchantConfigEntity> __insertionAdapterOfSelectedMerchantConfigEntity;

  /**
   * Shared statement that is acquired per call and must be released afterwards so later deletes
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedMerchantConfig;

  public SelectedMerchantConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSelectedMerchantConfigEntity = new SelectedMerchantConfigInsertionAdapter(__db);
    this.__preparedStmtOfDeleteSelectedMerchantConfig = new SelectedMerchantConfigDeleteStatement(__db);
  }

  @Override
  public void insertSelectedMerchantConfig(SelectedMerchantConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSelectedMerchantConfigEntity.insert(configEntity);
      // Marking success before endTransaction makes the insert commit; if insert throws, this line
      // is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSelectedMerchantConfig() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only after it ends, so the statement is
    // never handed back while still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectedMerchantConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSelectedMerchantConfig.release(_stmt);
    }
  }

  @Override
  public SelectedMerchantConfigEntity getSelectedMerchantConfig() {
    // Columns are aliased to the exact names that getColumnIndexOrThrow looks up below.
    final String _sql = "SELECT `selected_merchant_config`.`id` AS `id`, `selected_merchant_config`.`merchant_id` AS `merchant_id` FROM selected_merchant_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final SelectedMerchantConfigEntity _result;
      // Only the first row is mapped, so an empty table yields null and any extra rows are
      // ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpMerchantId;
        // A SQL NULL merchant_id becomes a null Long rather than 0.
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        }
        _result = new SelectedMerchantConfigEntity(_tmpId,_tmpMerchantId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the pooled query keeps the query from being reused
      // while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getSelectedMerchantConfigCursor() {
    final String _sql = "SELECT * FROM selected_merchant_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open and the caller owns it, so the caller must close it.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  /**
   * An empty list means these queries need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
