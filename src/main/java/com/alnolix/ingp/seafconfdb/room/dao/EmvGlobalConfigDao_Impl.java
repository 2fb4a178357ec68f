/*
 * Stores, reads and deletes rows of the emv_global_config table through a Room database, with
 * every lookup and delete filtered by merchant id. The constructor builds one insert adapter and
 * one shared delete statement, which are reused on every call, while each read acquires a fresh
 * pooled query. Writes run inside a database transaction that commits only if the statement
 * finishes without throwing. Every method except the cursor variant first asserts that the caller
 * is not inside a suspending transaction.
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

import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmvGlobalConfigDao_Impl implements EmvGlobalConfigDao {
    // Database that all statements run against; its transaction calls bracket each write.
    private final RoomDatabase __db;

    // Maps an entity's seven fields onto the seven placeholders of the insert statement, in column
    // order.
    private final EntityInsertionAdapter<EmvGlobalConfigEntity> __insertionAdapterOfEmvGlobalConfigEntity;

    // Single compiled delete statement that is acquired and released around each use, so it must
    // always be released in a finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteEmvGlobalConfig;

    public EmvGlobalConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmvGlobalConfigEntity = new EntityInsertionAdapter<EmvGlobalConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets an id of 0 be auto-generated
                return "INSERT OR ABORT INTO `emv_global_config` (`id`,`index`,`merchant_id`,`emv_allow_blocked_aid`,`emv_add_terminal_capabilities`,`emv_terminal_country_code`,`emv_terminal_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmvGlobalConfigEntity value) {
                // A nonzero id such as 5 is kept as 5, so inserting an entity whose id already
                // exists makes INSERT OR ABORT throw instead of replacing the row.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getIndex());
                stmt.bindLong(3, value.getMerchantId());
                // Each string column binds SQL NULL for a Java null, and the read path maps NULL
                // back to null, so null fields survive a round trip.
                if (value.getEmvAllowBlockedAid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmvAllowBlockedAid());
                }
                if (value.getEmvAddTerminalCapabilities() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEmvAddTerminalCapabilities());
                }
                if (value.getEmvTerminalCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEmvTerminalCountryCode());
                }
                if (value.getEmvTerminalType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEmvTerminalType());
                }
            }
        };
        // Removes every row for the merchant, not just one; a merchant with no rows deletes
        // nothing and raises no error.
        this.__preparedStmtOfDeleteEmvGlobalConfig = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM emv_global_config WHERE merchant_id = ?";
            }
        };
    }

    @Override
    public void insertEmvGlobalConfig(final EmvGlobalConfigEntity configEntity) {
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEmvGlobalConfigEntity.insert(configEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEmvGlobalConfig(final long merchantId) {
        __db.assertNotSuspendingTransaction();
        // The merchant id is bound before the transaction opens, which is safe because binding
        // does not touch the database.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmvGlobalConfig.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, merchantId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction so the shared statement is returned even when the
            // delete throws.
            __preparedStmtOfDeleteEmvGlobalConfig.release(_stmt);
        }
    }

    @Override
    public List<EmvGlobalConfigEntity> getEmvGlobalConfig(final long merchantId) {
        final String _sql = "SELECT * FROM emv_global_config WHERE merchant_id = ?";
        // The second argument is the number of placeholders to bind; here there is one, the
        // merchant id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly without a cancellation signal and returns a cursor over all
        // matching rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and the lookup throws
            // if the table lacks any of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
            final int _cursorIndexOfEmvAllowBlockedAid = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_allow_blocked_aid");
            final int _cursorIndexOfEmvAddTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_add_terminal_capabilities");
            final int _cursorIndexOfEmvTerminalCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_country_code");
            final int _cursorIndexOfEmvTerminalType = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_type");
            // The list is sized to the row count up front; a merchant with no rows yields an empty
            // list, never null.
            final List<EmvGlobalConfigEntity> _result = new ArrayList<EmvGlobalConfigEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EmvGlobalConfigEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpIndex;
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                final long _tmpMerchantId;
                _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                final String _tmpEmvAllowBlockedAid;
                if (_cursor.isNull(_cursorIndexOfEmvAllowBlockedAid)) {
                    _tmpEmvAllowBlockedAid = null;
                } else {
                    _tmpEmvAllowBlockedAid = _cursor.getString(_cursorIndexOfEmvAllowBlockedAid);
                }
                final String _tmpEmvAddTerminalCapabilities;
                if (_cursor.isNull(_cursorIndexOfEmvAddTerminalCapabilities)) {
                    _tmpEmvAddTerminalCapabilities = null;
                } else {
                    _tmpEmvAddTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvAddTerminalCapabilities);
                }
                final String _tmpEmvTerminalCountryCode;
                if (_cursor.isNull(_cursorIndexOfEmvTerminalCountryCode)) {
                    _tmpEmvTerminalCountryCode = null;
                } else {
                    _tmpEmvTerminalCountryCode = _cursor.getString(_cursorIndexOfEmvTerminalCountryCode);
                }
                final String _tmpEmvTerminalType;
                if (_cursor.isNull(_cursorIndexOfEmvTerminalType)) {
                    _tmpEmvTerminalType = null;
                } else {
                    _tmpEmvTerminalType = _cursor.getString(_cursorIndexOfEmvTerminalType);
                }
                // Arguments follow the constructor's parameter order, which must match the order
                // used when binding inserts.
                _item = new EmvGlobalConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpEmvAllowBlockedAid,_tmpEmvAddTerminalCapabilities,_tmpEmvTerminalCountryCode,_tmpEmvTerminalType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if building an entity
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getEmvGlobalConfigCursor(final long merchantId) {
        final String _sql = "SELECT * FROM emv_global_config WHERE merchant_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        // The returned cursor belongs to the caller, who must close it when done.
        final Cursor _tmpResult = __db.query(_statement);
        return _tmpResult;
    }

    // These columns hold only longs and strings, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
