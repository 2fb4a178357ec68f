/*
 * Stores and reads rows of the amex_currency table through a Room database, with merchant_id as
 * the lookup and delete key. The constructor builds one insertion adapter and one shared delete
 * statement against the given database, and the DAO methods reuse them. Each write runs in its own
 * transaction, which commits only if setTransactionSuccessful is reached and is otherwise rolled
 * back. Reads return either a fully built list of AmexCurrencyEntity or a raw Cursor that the
 * caller must close. Each method also sets a slot in a JaCoCo probe array, which does not change
 * any SQL.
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

import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class AmexCurrencyDao_Impl implements AmexCurrencyDao {
    /**
     * Coverage flags for this class, fetched once by $jacocoInit and shared by every instance.
     */
    private static transient boolean[] probeData;

    /**
     * Every statement is compiled against this database and every transaction is opened on it. It
     * is assigned first because both helpers built below take it as their argument.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AmexCurrencyEntity> __insertionAdapterOfAmexCurrencyEntity;

    /**
     * Reusable DELETE statement that takes one merchant id. Each acquire must be matched by a
     * release so the compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAmexCurrency;

    public AmexCurrencyDao_Impl(final RoomDatabase __db) {
        boolean[] $jacocoData = $jacocoInit();
        this.__db = __db;
        $jacocoData[0] = true;
        // The adapter's query and binder together turn one entity into one INSERT row. Only
        // insertAmexCurrency uses it.
        this.__insertionAdapterOfAmexCurrencyEntity = new EntityInsertionAdapter<AmexCurrencyEntity>(__db) {
            private transient boolean[] probeData;

            {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[0] = true;
            }

            @Override
            public String createQuery() {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[1] = true;
                // OR ABORT makes a constraint conflict fail the statement with an exception rather
                // than replacing the row. nullif(?, 0) sends an id of 0 as SQL NULL, so id 0 is
                // bound as NULL while id 7 is bound as 7.
                return "INSERT OR ABORT INTO `amex_currency` (`id`,`merchant_id`,`amex_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
            }

            // Positions 1 to 4 follow the column order in createQuery. Id and merchant id are
            // primitives and are always bound as longs. The two index fields are boxed, and each
            // is bound as SQL NULL when the entity holds null.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final AmexCurrencyEntity value) {
                boolean[] $jacocoData = $jacocoInit();
                stmt.bindLong(1, value.getId());
                $jacocoData[2] = true;
                stmt.bindLong(2, value.getMerchantId());
                $jacocoData[3] = true;
                if (value.getAmexIndex() == null) {
                    $jacocoData[4] = true;
                    stmt.bindNull(3);
                    $jacocoData[5] = true;
                } else {
                    stmt.bindLong(3, value.getAmexIndex());
                    $jacocoData[6] = true;
                }
                if (value.getCurrencyIndex() == null) {
                    $jacocoData[7] = true;
                    stmt.bindNull(4);
                    $jacocoData[8] = true;
                } else {
                    stmt.bindLong(4, value.getCurrencyIndex());
                    $jacocoData[9] = true;
                }
                $jacocoData[10] = true;
            }

            private boolean[] $jacocoInit() {
                boolean[] $jacocoData = probeData;
                // Looks up this anonymous class's probe array on first use and caches it in the
                // instance field.
                if ($jacocoData == null) {
                    $jacocoData = Offline.getProbes(6047346168704733305L, "com/alnolix/ingp/seafconfdb/room/dao/AmexCurrencyDao_Impl$1", 12);
                    probeData = $jacocoData;
                }
                return $jacocoData;
            }
        };
        $jacocoData[1] = true;
        // The single ? in this statement is bound to the merchant id in deleteAmexCurrency.
        this.__preparedStmtOfDeleteAmexCurrency = new SharedSQLiteStatement(__db) {
            private transient boolean[] probeData;

            {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[0] = true;
            }

            @Override
            public String createQuery() {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[1] = true;
                String _query = "DELETE FROM amex_currency WHERE merchant_id = ?";
                return _query;
            }

            private boolean[] $jacocoInit() {
                boolean[] $jacocoData = probeData;
                if ($jacocoData == null) {
                    $jacocoData = Offline.getProbes(-2248678608602064294L, "com/alnolix/ingp/seafconfdb/room/dao/AmexCurrencyDao_Impl$2", 2);
                    probeData = $jacocoData;
                }
                return $jacocoData;
            }
        };
        $jacocoData[2] = true;
    }

    /**
     * Inserts one entity in its own transaction. If the insert throws, for example on an OR ABORT
     * conflict, the catch ends the transaction without marking it successful, so it rolls back,
     * and the exception is rethrown. On success, endTransaction commits.
     */
    @Override
    public void insertAmexCurrency(final AmexCurrencyEntity configEntity) {
        boolean[] $jacocoData = $jacocoInit();
        // Room's check, run before any transaction is opened, that rejects this blocking call
        // while a suspending transaction is in progress.
        __db.assertNotSuspendingTransaction();
        $jacocoData[3] = true;
        __db.beginTransaction();
        try {
            $jacocoData[4] = true;
            __insertionAdapterOfAmexCurrencyEntity.insert(configEntity);
            $jacocoData[5] = true;
            __db.setTransactionSuccessful();
            $jacocoData[6] = true;
        } catch (Throwable e) {
            __db.endTransaction();
            $jacocoData[7] = true;
            throw e;
        }
        __db.endTransaction();
        $jacocoData[8] = true;
    }

    /**
     * Removes every row whose merchant_id equals the argument; matching zero rows is not an error.
     * The id is bound before the transaction begins. On both the success and failure paths, the
     * statement is released only after endTransaction.
     */
    @Override
    public void deleteAmexCurrency(final long merchantId) {
        boolean[] $jacocoData = $jacocoInit();
        __db.assertNotSuspendingTransaction();
        $jacocoData[9] = true;
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAmexCurrency.acquire();
        int _argIndex = 1;
        $jacocoData[10] = true;
        _stmt.bindLong(_argIndex, merchantId);
        $jacocoData[11] = true;
        __db.beginTransaction();
        try {
            $jacocoData[12] = true;
            // The affected-row count is discarded, so callers cannot tell how many rows were
            // removed.
            _stmt.executeUpdateDelete();
            $jacocoData[13] = true;
            __db.setTransactionSuccessful();
            $jacocoData[14] = true;
        } catch (Throwable e) {
            __db.endTransaction();
            $jacocoData[16] = true;
            __preparedStmtOfDeleteAmexCurrency.release(_stmt);
            $jacocoData[17] = true;
            throw e;
        }
        __db.endTransaction();
        $jacocoData[15] = true;
        __preparedStmtOfDeleteAmexCurrency.release(_stmt);
        $jacocoData[18] = true;
    }

    /**
     * Reads all rows for one merchant into a list. A merchant with no rows gives an empty list
     * rather than null. The pooled query is acquired with one argument slot, matching the single ?
     * in the SQL.
     */
    @Override
    public List<AmexCurrencyEntity> getAmexCurrency(final long merchantId) {
        boolean[] $jacocoData = $jacocoInit();
        final String _sql = "SELECT * FROM amex_currency WHERE merchant_id = ?";
        $jacocoData[19] = true;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        $jacocoData[20] = true;
        _statement.bindLong(_argIndex, merchantId);
        $jacocoData[21] = true;
        __db.assertNotSuspendingTransaction();
        $jacocoData[22] = true;
        // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
        // signal. The cursor is closed and the query released on both exit paths.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<AmexCurrencyEntity> _result;
        try {
            $jacocoData[23] = true;
            // Columns are looked up by name once, before the loop. A missing column throws instead
            // of reading the wrong slot.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoData[24] = true;
            final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
            $jacocoData[25] = true;
            final int _cursorIndexOfAmexIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "amex_index");
            $jacocoData[26] = true;
            final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
            $jacocoData[27] = true;
            // Sizing the list to the row count avoids growing it while it fills.
            _result = new ArrayList<AmexCurrencyEntity>(_cursor.getCount());
            $jacocoData[28] = true;
            while (_cursor.moveToNext()) {
                $jacocoData[29] = true;
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoData[30] = true;
                final long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                $jacocoData[31] = true;
                Long _tmpAmexIndex;
                // isNull is checked first because getLong returns 0 for a NULL cell, which would
                // look the same as a stored 0.
                if (_cursor.isNull(_cursorIndexOfAmexIndex)) {
                    _tmpAmexIndex = null;
                    $jacocoData[32] = true;
                } else {
                    _tmpAmexIndex = _cursor.getLong(_cursorIndexOfAmexIndex);
                    $jacocoData[33] = true;
                }
                Long _tmpCurrencyIndex;
                if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
                    _tmpCurrencyIndex = null;
                    $jacocoData[34] = true;
                } else {
                    _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
                    $jacocoData[35] = true;
                }
                final AmexCurrencyEntity _item = new AmexCurrencyEntity(_tmpId, _tmpMerchantId, _tmpAmexIndex, _tmpCurrencyIndex);
                $jacocoData[36] = true;
                _result.add(_item);
                $jacocoData[37] = true;
            }
            $jacocoData[38] = true;
        } catch (Throwable e) {
            _cursor.close();
            $jacocoData[41] = true;
            _statement.release();
            $jacocoData[42] = true;
            throw e;
        }
        _cursor.close();
        $jacocoData[39] = true;
        _statement.release();
        $jacocoData[40] = true;
        return _result;
    }

    /**
     * Runs the same query as getAmexCurrency but returns the open Cursor without reading it. The
     * caller owns the cursor and must close it.
     */
    @Override
    public Cursor getAmexCurrencyCursor(final long merchantId) {
        boolean[] $jacocoData = $jacocoInit();
        final String _sql = "SELECT * FROM amex_currency WHERE merchant_id = ?";
        $jacocoData[43] = true;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        $jacocoData[44] = true;
        _statement.bindLong(_argIndex, merchantId);
        $jacocoData[45] = true;
        final Cursor _tmpResult = __db.query(_statement);
        $jacocoData[46] = true;
        return _tmpResult;
    }

    /**
     * No type converters are needed, because every column maps to a long or a Long.
     */
    public static List<Class<?>> getRequiredConverters() {
        boolean[] $jacocoData = $jacocoInit();
        final List list = Collections.emptyList();
        $jacocoData[47] = true;
        return list;
    }

    /**
     * Fetches the 48-slot probe array for this class on first call and stores it in probeData;
     * later calls return the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = probeData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(6972624158311958109L, "com/alnolix/ingp/seafconfdb/room/dao/AmexCurrencyDao_Impl", 48);
            probeData = $jacocoData;
        }
        return $jacocoData;
    }
}
