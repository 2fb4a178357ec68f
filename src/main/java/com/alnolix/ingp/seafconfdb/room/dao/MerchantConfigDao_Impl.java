/*
 * Stores and reads merchant configuration rows in `merchant_config`, where each row has a
 * generated id and a merchant_id that selects it. The constructor prepares one insert adapter and
 * one shared delete statement, and the write methods reuse them inside their own transactions.
 * Reads follow one pattern: a query is bound, the cursor's columns are looked up by name, and each
 * row becomes a MerchantConfigEntity with NULLs kept as null. That pattern serves all rows or a
 * single merchant's rows. getMerchantConfigCursor instead returns the open cursor for the caller
 * to close.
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

import com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MerchantConfigDao_Impl implements MerchantConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MerchantConfigEntity> __insertionAdapterOfMerchantConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMerchantConfig;

  public MerchantConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchantConfigEntity = new EntityInsertionAdapter<MerchantConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 means "no id yet". OR ABORT makes a constraint
        // clash throw and roll back this insert instead of replacing the existing row.
        return "INSERT OR ABORT INTO `merchant_config` (`id`,`merchant_id`,`merchant_name`,`default_service`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantConfigEntity value) {
        // The id is a primitive long, but the other three values are boxed. Each of those three is
        // bound as SQL NULL when it is null.
        stmt.bindLong(1, value.getId());
        if (value.getMerchantId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMerchantId());
        }
        if (value.getMerchantName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMerchantName());
        }
        if (value.getDefaultService() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDefaultService());
        }
      }
    };
    this.__preparedStmtOfDeleteMerchantConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every row carrying that merchant_id, which may be none or several. A row
        // whose merchant_id is NULL never matches the `=` comparison.
        final String _query = "DELETE FROM merchant_config WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMerchantConfig(final MerchantConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMerchantConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMerchantConfig(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The merchant id is bound before the transaction starts, and the statement is released in
    // finally so the next call can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMerchantConfig.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the delete back.
      __db.endTransaction();
      __preparedStmtOfDeleteMerchantConfig.release(_stmt);
    }
  }

  @Override
  public List<MerchantConfigEntity> getAllMerchantConfig() {
    // Each column is aliased to its plain name so that getColumnIndexOrThrow below can find it.
    final String _sql = "SELECT `merchant_config`.`id` AS `id`, `merchant_config`.`merchant_id` AS `merchant_id`, `merchant_config`.`merchant_name` AS `merchant_name`, `merchant_config`.`default_service` AS `default_service` FROM merchant_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks a column, rather than reading a wrong
      // index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_name");
      final int _cursorIndexOfDefaultService = CursorUtil.getColumnIndexOrThrow(_cursor, "default_service");
      // The result holds one entity per row, and it is an empty list when the table is empty.
      final List<MerchantConfigEntity> _result = new ArrayList<MerchantConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MerchantConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpMerchantId;
        // Checking isNull first keeps a NULL merchant_id as a null Long, instead of whatever
        // getLong returns for NULL.
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        }
        final String _tmpMerchantName;
        if (_cursor.isNull(_cursorIndexOfMerchantName)) {
          _tmpMerchantName = null;
        } else {
          _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
        }
        final Long _tmpDefaultService;
        if (_cursor.isNull(_cursorIndexOfDefaultService)) {
          _tmpDefaultService = null;
        } else {
          _tmpDefaultService = _cursor.getLong(_cursorIndexOfDefaultService);
        }
        // The constructor arguments follow the column order id, merchant_id, merchant_name,
        // default_service.
        _item = new MerchantConfigEntity(_tmpId,_tmpMerchantId,_tmpMerchantName,_tmpDefaultService);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MerchantConfigEntity> getMerchantConfig(final long merchantId) {
    // SELECT * is safe to map because every column index is looked up by name. There is no ORDER
    // BY, so the row order is left to SQLite.
    final String _sql = "SELECT * FROM merchant_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For example, getMerchantConfig(42) binds 42 to the single placeholder and returns every row
    // whose merchant_id is 42.
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfMerchantName = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_name");
      final int _cursorIndexOfDefaultService = CursorUtil.getColumnIndexOrThrow(_cursor, "default_service");
      final List<MerchantConfigEntity> _result = new ArrayList<MerchantConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MerchantConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpMerchantId;
        if (_cursor.isNull(_cursorIndexOfMerchantId)) {
          _tmpMerchantId = null;
        } else {
          _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        }
        final String _tmpMerchantName;
        if (_cursor.isNull(_cursorIndexOfMerchantName)) {
          _tmpMerchantName = null;
        } else {
          _tmpMerchantName = _cursor.getString(_cursorIndexOfMerchantName);
        }
        final Long _tmpDefaultService;
        if (_cursor.isNull(_cursorIndexOfDefaultService)) {
          _tmpDefaultService = null;
        } else {
          _tmpDefaultService = _cursor.getLong(_cursorIndexOfDefaultService);
        }
        _item = new MerchantConfigEntity(_tmpId,_tmpMerchantId,_tmpMerchantName,_tmpDefaultService);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so they run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getMerchantConfigCursor(final long merchantId) {
    final String _sql = "SELECT * FROM merchant_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open and unread, so the caller must close it. No transaction or
    // suspending check is applied here.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    // An empty list means the DAO needs no type converters, since every column maps directly to a
    // long or a String.
    return Collections.emptyList();
  }
}
