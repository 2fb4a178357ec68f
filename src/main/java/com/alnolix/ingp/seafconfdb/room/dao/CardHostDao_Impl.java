/*
 * Implements CardHostDao over a RoomDatabase. The constructor builds one insert adapter and one
 * shared delete statement, and later calls reuse both. Each insert and each delete runs in its own
 * transaction, which is kept only if the statement completes. getCardHost binds the merchant_id,
 * maps each cursor row to a CardHostEntity and closes the cursor in a finally block.
 * getCardHostCursor instead hands the open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the card_host table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardHostDao_Impl implements CardHostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardHostEntity> __insertionAdapterOfCardHostEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCardHost;

  public CardHostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardHostEntity = new EntityInsertionAdapter<CardHostEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 into NULL so that the database assigns the key, while an
        // id such as 5 is stored as 5.
        return "INSERT OR ABORT INTO `card_host` (`id`,`merchant_id`,`card_index`,`host_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardHostEntity value) {
        // Bind positions 1 to 4 must match the order of the column list in createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMerchantId());
        // A null card_index or host_index is bound as SQL NULL, because unboxing the null Long
        // would throw.
        if (value.getCardIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCardIndex());
        }
        if (value.getHostIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHostIndex());
        }
      }
    };
    this.__preparedStmtOfDeleteCardHost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM card_host WHERE merchant_id = ?";
      }
    };
  }

  @Override
  public void insertCardHost(final CardHostEntity configEntity) {
    // Throws if called from a coroutine context inherited from a suspending transaction while not
    // inside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardHostEntity.insert(configEntity);
      // If insert throws, this line is skipped and endTransaction rolls back, so no row is kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCardHost(long merchantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardHost.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, and a merchant_id with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction so that the next deleteCardHost call can
      // reuse the compiled statement.
      __preparedStmtOfDeleteCardHost.release(_stmt);
    }
  }

  @Override
  public List<CardHostEntity> getCardHost(long merchantId) {
    final String _sql = "SELECT * FROM card_host WHERE merchant_id = ?";
    // Takes a pooled query with one argument slot, which release hands back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, and a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "card_index");
      final int _cursorIndexOfHostIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "host_index");
      // The list is sized from the row count, so a merchant_id with no rows gives an empty list.
      final List<CardHostEntity> _result = new ArrayList<CardHostEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardHostEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpCardIndex;
        // isNull is checked first because getLong returns 0 for NULL, which would turn a missing
        // card_index into 0.
        if (_cursor.isNull(_cursorIndexOfCardIndex)) {
          _tmpCardIndex = null;
        } else {
          _tmpCardIndex = _cursor.getLong(_cursorIndexOfCardIndex);
        }
        final Long _tmpHostIndex;
        if (_cursor.isNull(_cursorIndexOfHostIndex)) {
          _tmpHostIndex = null;
        } else {
          _tmpHostIndex = _cursor.getLong(_cursorIndexOfHostIndex);
        }
        _item = new CardHostEntity(_tmpId,_tmpMerchantId,_tmpCardIndex,_tmpHostIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getCardHostCursor(long merchantId) {
    final String _sql = "SELECT * FROM card_host WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // Nothing is read or closed here, and the cursor is returned open just as the query produced
    // it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Returns an empty list because no type converter is needed for the card_host columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
