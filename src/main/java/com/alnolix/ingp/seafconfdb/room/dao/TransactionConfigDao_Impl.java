/*
 * Stores and reads rows of the transaction_config table, mapping each row's id, index and txn_type
 * to a TransactionConfigEntity. The constructor builds one insertion adapter and one shared delete
 * statement, both bound to the given database. The two write methods run these inside a database
 * transaction, while each read builds its own RoomSQLiteQuery per call. Transaction types cross
 * the database boundary as strings through one ConfigConverter instance, used by both insert and
 * the list query.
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

import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionConfigDao_Impl implements TransactionConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TransactionConfigEntity> __insertionAdapterOfTransactionConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionConfig;

  // The same instance converts txn_type in bind and in getTransactionConfig, so written and read
  // values go through one string form.
  final ConfigConverter __configConverter = new ConfigConverter();

  public TransactionConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionConfigEntity = new EntityInsertionAdapter<TransactionConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an entity carrying id 0 is not stored with a literal
        // 0 key. OR ABORT makes a constraint violation fail this statement rather than replace a
        // row.
        return "INSERT OR ABORT INTO `transaction_config` (`id`,`index`,`txn_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionConfigEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        final String _tmp = __configConverter.fromTransactionType(value.getTxnType());
        // A converter result of null is stored as SQL NULL instead of going to bindString.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteTransactionConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transaction_config";
        return _query;
      }
    };
  }

  @Override
  public void insertTransactionConfig(final TransactionConfigEntity configEntity) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if it returns normally. An exception skips
    // setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransactionConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTransactionConfig() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTransactionConfig.release(_stmt);
    }
  }

  @Override
  public List<TransactionConfigEntity> getTransactionConfig() {
    final String _sql = "SELECT `transaction_config`.`id` AS `id`, `transaction_config`.`index` AS `index`, `transaction_config`.`txn_type` AS `txn_type` FROM transaction_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfTxnType = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_type");
      // The list is presized to the row count, and the loop adds exactly one entity per row.
      final List<TransactionConfigEntity> _result = new ArrayList<TransactionConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final TransactionConfigRecord.TransactionType _tmpTxnType;
        final String _tmp;
        // A NULL txn_type column reaches the converter as null rather than being read with
        // getString.
        if (_cursor.isNull(_cursorIndexOfTxnType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTxnType);
        }
        _tmpTxnType = __configConverter.toTransactionType(_tmp);
        final TransactionConfigEntity _item = new TransactionConfigEntity(_tmpId,_tmpIndex,_tmpTxnType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getTransactionConfigCursor() {
    final String _sql = "SELECT * FROM transaction_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike getTransactionConfig, this method makes no transaction assertion and returns the
    // cursor still open, so the caller must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // No type converters are reported as required here, so the returned list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
