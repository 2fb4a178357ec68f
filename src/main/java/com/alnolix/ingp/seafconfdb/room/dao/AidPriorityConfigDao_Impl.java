/*
 * Stores, deletes and reads AID priority rows of the aid_priority_config table, selected by
 * merchant id. Inserts pass each entity to AidPriorityConfigInsertionAdapter, and deletes run the
 * shared statement from AidPriorityConfigDeleteStatement. Reads either build entities from each
 * cursor row or hand back the raw cursor. The ConfigConverter instance is shared with the
 * insertion adapter, so the aid_priority text is written and read through the same conversion.
 * Each method except getAidPriorityConfigCursor first asserts that it is not called inside a
 * suspending transaction.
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

import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AidPriorityConfigDao_Impl implements AidPriorityConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AidPriorityConfigEntity> __insertionAdapterOfAidPriorityConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAidPriorityConfig;

  // Package-visible so the insertion adapter can reach it through its dao reference when binding
  // aid_priority.
  final ConfigConverter __configConverter = new ConfigConverter();

  public AidPriorityConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Field initializers run before this constructor body, so __configConverter already exists
    // when the adapters receive this.
    this.__insertionAdapterOfAidPriorityConfigEntity = new AidPriorityConfigInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteAidPriorityConfig = new AidPriorityConfigDeleteStatement(this, __db);
  }

  @Override
  public void insertAidPriorityConfig(AidPriorityConfigEntity aidPriorityConfigEntity) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, for example on an INSERT OR ABORT conflict, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAidPriorityConfigEntity.insert(aidPriorityConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAidPriorityConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled once and shared, so it is returned with release in the finally
    // block even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAidPriorityConfig.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // Removes every row of that merchant; matching no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAidPriorityConfig.release(_stmt);
    }
  }

  @Override
  public List<AidPriorityConfigEntity> getAidPriorityConfig(long merchantId) {
    final String _sql = "SELECT * FROM aid_priority_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a schema missing any of them makes this throw before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
      final int _cursorIndexOfHostIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "host_index");
      final int _cursorIndexOfAidPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_priority");
      // No matching rows yields an empty list, never null.
      final List<AidPriorityConfigEntity> _result = new ArrayList<AidPriorityConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpAidIndex;
        // Checked before reading because getLong gives 0 for SQL NULL; this keeps a missing
        // aid_index apart from an index of 0.
        if (_cursor.isNull(_cursorIndexOfAidIndex)) {
          _tmpAidIndex = null;
        } else {
          _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
        }
        final Long _tmpHostIndex;
        if (_cursor.isNull(_cursorIndexOfHostIndex)) {
          _tmpHostIndex = null;
        } else {
          _tmpHostIndex = _cursor.getLong(_cursorIndexOfHostIndex);
        }
        final AidPriorityConfigRecord.AidPriority _tmpAidPriority;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAidPriority)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAidPriority);
        }
        // A NULL column reaches the converter as null; what it returns then is up to
        // ConfigConverter.
        _tmpAidPriority = __configConverter.toAidPriority(_tmp);
        final AidPriorityConfigEntity _item;
        _item = new AidPriorityConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpAidIndex,_tmpHostIndex,_tmpAidPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, so the cursor is closed and the pooled query is handed
      // back either way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getAidPriorityConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM aid_priority_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is handed back open, and the caller must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
