/*
 * Writes, deletes and reads rows of the key_management_config table for one merchant id through
 * Room. One insertion adapter and one shared delete statement are built in the constructor and
 * bound to the same RoomDatabase in __db. Inserts and deletes each wrap their statement in a
 * transaction, so a failure leaves no partial change. Reads bind the merchant id into a pooled
 * query and either build a KeyManagementConfigEntity list, keeping tmk and tmk_kcv as nullable
 * strings, or return the open Cursor.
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

import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyManagementConfigDao_Impl implements KeyManagementConfigDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT; its bind step maps one entity onto the five placeholders in the
  // column order of the query.
  private final EntityInsertionAdapter<KeyManagementConfigEntity> __insertionAdapterOfKeyManagementConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyManagementConfig;

  public KeyManagementConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyManagementConfigEntity = new EntityInsertionAdapter<KeyManagementConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // index is backquoted because INDEX is an SQL keyword. nullif stores an id of 0 as NULL
        // while other ids are kept, and OR ABORT makes a conflicting insert throw.
        return "INSERT OR ABORT INTO `key_management_config` (`id`,`index`,`merchant_id`,`tmk`,`tmk_kcv`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyManagementConfigEntity value) {
        // id, index and merchant id are primitive longs and always bound; only the two string
        // columns can be NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // A null tmk or tmk_kcv becomes SQL NULL, because bindString alone does not accept null;
        // an entity (0, 2, 7, null, "x") binds 0, 2, 7, NULL, "x".
        if (value.getTmk() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTmk());
        }
        if (value.getTmkKcv() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTmkKcv());
        }
      }
    };
    // Shared across calls: acquire hands out the compiled DELETE and release returns it, so each
    // acquire needs a release.
    this.__preparedStmtOfDeleteKeyManagementConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM key_management_config WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertKeyManagementConfig(final KeyManagementConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    // A throwing insert skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyManagementConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeyManagementConfig(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyManagementConfig.acquire();
    int _argIndex = 1;
    // Only rows whose merchant_id equals this value are removed; other merchants are untouched,
    // and an unknown id deletes nothing.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Done in finally after the transaction ends, so the statement is returned on both success
      // and failure.
      __preparedStmtOfDeleteKeyManagementConfig.release(_stmt);
    }
  }

  @Override
  public List<KeyManagementConfigEntity> getKeyManagementConfig(final long merchantId) {
    final String _sql = "SELECT * FROM key_management_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The lookup throws if a column is absent from the result, failing fast before any row is
      // read.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfTmk = CursorUtil.getColumnIndexOrThrow(_cursor, "tmk");
      final int _cursorIndexOfTmkKcv = CursorUtil.getColumnIndexOrThrow(_cursor, "tmk_kcv");
      // Presized from getCount; when no row matches, the method returns an empty list.
      final List<KeyManagementConfigEntity> _result = new ArrayList<KeyManagementConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyManagementConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final String _tmpTmk;
        // The isNull checks keep stored NULLs as null strings instead of reading them through
        // getString.
        if (_cursor.isNull(_cursorIndexOfTmk)) {
          _tmpTmk = null;
        } else {
          _tmpTmk = _cursor.getString(_cursorIndexOfTmk);
        }
        final String _tmpTmkKcv;
        if (_cursor.isNull(_cursorIndexOfTmkKcv)) {
          _tmpTmkKcv = null;
        } else {
          _tmpTmkKcv = _cursor.getString(_cursorIndexOfTmkKcv);
        }
        _item = new KeyManagementConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpTmk,_tmpTmkKcv);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed in finally, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getKeyManagementConfigCursor(final long merchantId) {
    final String _sql = "SELECT * FROM key_management_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
      // The caller receives an open cursor and must close it; this method does not release the
      // pooled query itself.
      final Cursor _result = __db.query(_statement);
      return _result;
  }

  // Empty because every column maps to a long or String directly, so no type converter is
  // registered.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
