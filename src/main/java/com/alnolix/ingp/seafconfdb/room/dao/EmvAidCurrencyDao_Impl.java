/*
 * Stores, deletes and reads rows of the emv_aid_currency table for one merchant through Room, on
 * behalf of the EmvAidCurrencyDao interface. The constructor builds a reusable insert adapter and
 * a reusable delete statement, both tied to the same RoomDatabase that every method uses. Inserts
 * and deletes each run in their own transaction. Reads either map every matching row into an
 * EmvAidCurrencyEntity list or hand back a raw cursor.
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

import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmvAidCurrencyDao_Impl implements EmvAidCurrencyDao {
    // Every method runs against this database, and each one except getEmvAidCurrencyCursor first
    // asserts that it is not inside a suspending transaction.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EmvAidCurrencyEntity> __insertionAdapterOfEmvAidCurrencyEntity;

    // The statement is compiled once and shared, so each call must acquire it before binding and
    // release it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteEmvAidCurrency;

    public EmvAidCurrencyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmvAidCurrencyEntity = new EntityInsertionAdapter<EmvAidCurrencyEntity>(__db) {
            // An id of 0 is stored as NULL so that SQLite assigns a new row id.
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict makes the insert throw instead of replacing
                // or skipping the row.
                return "INSERT OR ABORT INTO `emv_aid_currency` (`id`,`merchant_id`,`emv_aid_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmvAidCurrencyEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getMerchantId());
                // The two index columns are nullable Longs, so a null value is bound as SQL NULL
                // rather than unboxed.
                if (value.getEmvAidIndex() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getEmvAidIndex());
                }
                if (value.getCurrencyIndex() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getCurrencyIndex());
                }
            }
        };
        this.__preparedStmtOfDeleteEmvAidCurrency = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM emv_aid_currency WHERE merchant_id = ?";
            }
        };
    }

    @Override
    public void insertEmvAidCurrency(EmvAidCurrencyEntity configEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // insert back.
            __insertionAdapterOfEmvAidCurrencyEntity.insert(configEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEmvAidCurrency(long merchantId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmvAidCurrency.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts; the same merchant id is reused by the
        // matching select queries below.
        _stmt.bindLong(_argIndex, merchantId);
        __db.beginTransaction();
        try {
            // Removes every row for the merchant; when no row matches, nothing happens and the
            // affected-row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally returns the shared statement even when the delete throws.
            __preparedStmtOfDeleteEmvAidCurrency.release(_stmt);
        }
    }

    @Override
    public List<EmvAidCurrencyEntity> getEmvAidCurrency(long merchantId) {
        final String _sql = "SELECT * FROM emv_aid_currency WHERE merchant_id = ?";
        // A pooled query with one bind slot; it is released in the finally block once the cursor
        // is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        __db.assertNotSuspendingTransaction();
        // With false and null, the cursor is not copied and no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column indexes are looked up once before the loop, and the lookup throws if a
            // column is absent from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
            final int _cursorIndexOfEmvAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_aid_index");
            final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
            // Presized to the row count; a merchant with no rows yields an empty list, not null.
            final List<EmvAidCurrencyEntity> _result = new ArrayList<EmvAidCurrencyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EmvAidCurrencyEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpMerchantId;
                _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                final Long _tmpEmvAidIndex;
                // getLong would return 0 for NULL, so the isNull check keeps a missing index
                // distinct from index 0.
                if (_cursor.isNull(_cursorIndexOfEmvAidIndex)) {
                    _tmpEmvAidIndex = null;
                } else {
                    _tmpEmvAidIndex = _cursor.getLong(_cursorIndexOfEmvAidIndex);
                }
                final Long _tmpCurrencyIndex;
                if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
                    _tmpCurrencyIndex = null;
                } else {
                    _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
                }
                // The constructor arguments follow the column order: id, merchant id, EMV AID
                // index, currency index.
                _item = new EmvAidCurrencyEntity(_tmpId,_tmpMerchantId,_tmpEmvAidIndex,_tmpCurrencyIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The returned cursor is left open; the caller is responsible for closing it.
    @Override
    public Cursor getEmvAidCurrencyCursor(long merchantId) {
        final String _sql = "SELECT * FROM emv_aid_currency WHERE merchant_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        // The rows are not mapped to entities; the caller reads the emv_aid_currency columns
        // directly from the cursor.
        final Cursor _tmpResult = __db.query(_statement);
        return _tmpResult;
    }

    // The entity needs no type converters, so this list is empty.
    public static java.util.List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
