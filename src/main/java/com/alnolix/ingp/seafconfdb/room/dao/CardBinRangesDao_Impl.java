/*
 * Implements CardBinRangesDao on one RoomDatabase. The constructor builds an insert adapter and a
 * shared delete statement once, and each method binds its entity or merchant id, runs SQL and
 * releases what it acquired. Insert and delete run between beginTransaction and endTransaction, so
 * a failure rolls the write back. getCardBinRanges maps the cursor into entities and closes it,
 * while getCardBinRangesCursor hands the open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the card_bin_ranges table, written in the form Room 2.3.0 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardBinRangesDao_Impl implements CardBinRangesDao {
  // Every statement and transaction in this class runs against this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardBinRangesEntity> __insertionAdapterOfCardBinRangesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCardBinRanges;

  public CardBinRangesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardBinRangesEntity = new EntityInsertionAdapter<CardBinRangesEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 7 as 7 but an id of 0 as NULL, so 0 marks a row with no id
        // yet.
        return "INSERT OR ABORT INTO `card_bin_ranges` (`id`,`merchant_id`,`card_index`,`bin_range_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardBinRangesEntity value) {
        // Positions 1 to 4 must match the column order of the query, or values land in the wrong
        // columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMerchantId());
        // The Long is unboxed only after the null check, so a null index becomes SQL NULL instead
        // of throwing NullPointerException.
        if (value.getCardIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCardIndex());
        }
        if (value.getBinRangeIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBinRangeIndex());
        }
      }
    };
    // Built once and reused by each deleteCardBinRanges call, which binds only the merchant id.
    this.__preparedStmtOfDeleteCardBinRanges = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM card_bin_ranges WHERE merchant_id = ?";
      }
    };
  }

  @Override
  public void insertCardBinRanges(final CardBinRangesEntity configEntity) {
    // Room throws here if this blocking call is made from coroutine code inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardBinRangesEntity.insert(configEntity);
      // Without this mark endTransaction rolls back, so an exception from insert leaves the table
      // unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCardBinRanges(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the next delete can
    // reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardBinRanges.acquire();
    int _argIndex = 1;
    // For example, merchantId 42 deletes every row whose merchant_id is 42, or none if none exist.
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded, so a merchant with no rows still succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCardBinRanges.release(_stmt);
    }
  }

  @Override
  public List<CardBinRangesEntity> getCardBinRanges(long merchantId) {
    final String _sql = "SELECT * FROM card_bin_ranges WHERE merchant_id = ?";
    // Takes a pooled query object with room for one argument; it goes back to the pool in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // Passing false keeps the live cursor instead of copying it, and no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "card_index");
      final int _cursorIndexOfBinRangeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bin_range_index");
      // With no matching rows the loop never runs and an empty list is returned.
      final List<CardBinRangesEntity> _result = new ArrayList<CardBinRangesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardBinRangesEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final Long _tmpCardIndex;
        // Without this check, getLong would turn a NULL card_index into 0.
        if (_cursor.isNull(_cursorIndexOfCardIndex)) {
          _tmpCardIndex = null;
        } else {
          _tmpCardIndex = _cursor.getLong(_cursorIndexOfCardIndex);
        }
        final Long _tmpBinRangeIndex;
        if (_cursor.isNull(_cursorIndexOfBinRangeIndex)) {
          _tmpBinRangeIndex = null;
        } else {
          _tmpBinRangeIndex = _cursor.getLong(_cursorIndexOfBinRangeIndex);
        }
        _item = new CardBinRangesEntity(_tmpId,_tmpMerchantId,_tmpCardIndex,_tmpBinRangeIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor never leaks and the query object is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getCardBinRangesCursor(long merchantId) {
    final String _sql = "SELECT * FROM card_bin_ranges WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The cursor is returned open and is owned by the caller from here on.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Every column maps to long or Long, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
