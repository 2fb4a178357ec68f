/*
 * Keeps supported_service_config rows per merchant through a Room database. The constructor
 * prepares an insert adapter and a merchant-filtered delete that both stay bound to the given
 * database. insertSupportedServiceConfig and deleteSupportedServiceConfig each wrap their single
 * statement in a transaction that commits only when the statement succeeds.
 * getSupportedServiceConfig copies every matching row into an entity list and releases its
 * resources, while getSupportedServiceConfigCursor returns the live cursor to the caller. The
 * service index and default transaction are nullable on write and on read.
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

import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the supported_service_config table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportedServiceConfigDao_Impl implements SupportedServiceConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SupportedServiceConfigEntity> __insertionAdapterOfSupportedServiceConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSupportedServiceConfig;

  public SupportedServiceConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportedServiceConfigEntity = new EntityInsertionAdapter<SupportedServiceConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // With nullif(?, 0), an entity whose id is 0 gets a row id from SQLite; a nonzero id that
        // clashes makes OR ABORT throw.
        return "INSERT OR ABORT INTO `supported_service_config` (`id`,`index`,`merchant_id`,`service_index`,`default_transaction`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportedServiceConfigEntity value) {
        // Positions 1 to 5 follow the column order above; only the last two values are boxed and
        // may be null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // A null service index is written as SQL NULL, since unboxing null would throw.
        if (value.getServiceIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getServiceIndex());
        }
        if (value.getDefaultTransaction() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDefaultTransaction());
        }
      }
    };
    // Deletes only the rows whose merchant_id equals the value bound at position 1 after acquire.
    this.__preparedStmtOfDeleteSupportedServiceConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM supported_service_config WHERE merchant_id = ?";
      }
    };
  }

  @Override
  public void insertSupportedServiceConfig(final SupportedServiceConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupportedServiceConfigEntity.insert(configEntity);
      // Marks the commit; if insert throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSupportedServiceConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Statement taken from the shared slot and given back in the finally block, so later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSupportedServiceConfig.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // A merchant with no rows is not an error; the delete just affects nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSupportedServiceConfig.release(_stmt);
    }
  }

  @Override
  public List<SupportedServiceConfigEntity> getSupportedServiceConfig(long merchantId) {
    final String _sql = "SELECT * FROM supported_service_config WHERE merchant_id = ?";
    // A pooled query with room for one argument; release returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // Query without a cursor copy or a cancellation signal; it also runs when the database has no
    // open transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Column indexes are looked up by name once, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfServiceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "service_index");
      final int _cursorIndexOfDefaultTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "default_transaction");
      // An empty result yields an empty list, never null.
      final List<SupportedServiceConfigEntity> _result = new ArrayList<SupportedServiceConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportedServiceConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpServiceIndex;
        // Checking isNull before getLong keeps a stored NULL distinct from a real number.
        if (_cursor.isNull(_cursorIndexOfServiceIndex)) {
          _tmpServiceIndex = null;
        } else {
          _tmpServiceIndex = _cursor.getLong(_cursorIndexOfServiceIndex);
        }
        final Long _tmpDefaultTransaction;
        if (_cursor.isNull(_cursorIndexOfDefaultTransaction)) {
          _tmpDefaultTransaction = null;
        } else {
          _tmpDefaultTransaction = _cursor.getLong(_cursorIndexOfDefaultTransaction);
        }
        _item = new SupportedServiceConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpServiceIndex,_tmpDefaultTransaction);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so neither the cursor nor the pooled query leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getSupportedServiceConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM supported_service_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The caller receives the open cursor and is responsible for closing it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // The entity uses only plain integer columns, so no converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
