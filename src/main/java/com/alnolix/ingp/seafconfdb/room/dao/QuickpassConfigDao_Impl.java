/*
 * Stores and reads quickpass configuration rows in the quickpass_config table of a Room database,
 * keyed by merchant id. Inserts go through the insertion adapter and deletes go through the shared
 * delete statement. Both are built once in the constructor against the same database. Each write
 * runs inside a transaction that is ended on both the success and the failure path, so a thrown
 * error rolls the write back. Reads either copy every matching row into a QuickpassConfigEntity
 * list or hand the caller a live cursor. Every step marks a slot in one static coverage probe
 * array.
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

import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class QuickpassConfigDao_Impl implements QuickpassConfigDao {
    /**
     * Holds 62 probe slots, filled on the first $jacocoInit call and then shared by every instance
     * and method of this class.
     */
    private static transient boolean[] $jacocoData;
    private final RoomDatabase db;
    private final EntityInsertionAdapter<QuickpassConfigEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public QuickpassConfigDao_Impl(RoomDatabase db) {
        boolean[] $jacocoInit = $jacocoInit();
        this.db = db;
        $jacocoInit[0] = true;
        // Passing this only hands the helper a back-reference; the helper compiles its SQL when
        // first used and then reuses it.
        this.insertionAdapter = new QuickpassConfigInsertionAdapter(this, db);
        $jacocoInit[1] = true;
        this.deleteStatement = new QuickpassConfigDeleteStatement(this, db);
        $jacocoInit[2] = true;
    }

    @Override // com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao
    public void insertQuickpassConfig(QuickpassConfigEntity configEntity) {
        boolean[] $jacocoInit = $jacocoInit();
        // Fails fast if a suspending transaction is active, because this blocking call must not
        // run inside one.
        this.db.assertNotSuspendingTransaction();
        $jacocoInit[3] = true;
        // If setTransactionSuccessful is never reached, endTransaction rolls back, so a failed
        // insert leaves no partial row.
        this.db.beginTransaction();
        try {
            $jacocoInit[4] = true;
            // The insert SQL uses OR ABORT, so a constraint clash such as a duplicate id throws
            // here and lands in the catch below.
            this.insertionAdapter.insert(configEntity);
            $jacocoInit[5] = true;
            this.db.setTransactionSuccessful();
            $jacocoInit[6] = true;
        } catch (Throwable e) {
            this.db.endTransaction();
            $jacocoInit[7] = true;
            throw e;
        }
        this.db.endTransaction();
        $jacocoInit[8] = true;
    }

    @Override // com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao
    public void deleteQuickpassConfig(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.db.assertNotSuspendingTransaction();
        $jacocoInit[9] = true;
        // The shared statement must be released on every path, as both branches below do, so that
        // later calls can reuse the compiled statement.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        $jacocoInit[10] = true;
        // Placeholder indexes start at 1; this fills the single merchant_id placeholder.
        stmt.bindLong(1, merchantId);
        $jacocoInit[11] = true;
        this.db.beginTransaction();
        try {
            $jacocoInit[12] = true;
            // Removes every row for this merchant; if no row matches, nothing is deleted and no
            // error is raised.
            stmt.executeUpdateDelete();
            $jacocoInit[13] = true;
            this.db.setTransactionSuccessful();
            $jacocoInit[14] = true;
        } catch (Throwable e) {
            // The transaction is ended before the statement is released, in the same order as the
            // success path.
            this.db.endTransaction();
            $jacocoInit[16] = true;
            this.deleteStatement.release(stmt);
            $jacocoInit[17] = true;
            throw e;
        }
        this.db.endTransaction();
        $jacocoInit[15] = true;
        this.deleteStatement.release(stmt);
        $jacocoInit[18] = true;
    }

    @Override // com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao
    public List<QuickpassConfigEntity> getQuickpassConfig(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[19] = true;
        // Takes a pooled query with room for one argument; it goes back to the pool through
        // release() after the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM quickpass_config WHERE merchant_id = ?", 1);
        $jacocoInit[20] = true;
        _statement.bindLong(1, merchantId);
        $jacocoInit[21] = true;
        this.db.assertNotSuspendingTransaction();
        $jacocoInit[22] = true;
        // Passing false keeps the cursor live on the database rather than copying it, and null
        // means no cancellation signal.
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        List<QuickpassConfigEntity> _result;
        try {
            $jacocoInit[23] = true;
            // Columns are looked up once by name before the loop; a missing column throws instead
            // of reading the wrong column.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoInit[24] = true;
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            $jacocoInit[25] = true;
            int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
            $jacocoInit[26] = true;
            int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
            $jacocoInit[27] = true;
            int _cursorIndexOfKernelToUse = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_to_use");
            $jacocoInit[28] = true;
            int _cursorIndexOfAidOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_options");
            $jacocoInit[29] = true;
            int _cursorIndexOfTerminalTransactionQualifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_transaction_qualifiers");
            $jacocoInit[30] = true;
            int _cursorIndexOfAidProprietaryIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_proprietary_identifier");
            $jacocoInit[31] = true;
            int _cursorIndexOfEmvTerminalCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_terminal_capabilities");
            $jacocoInit[32] = true;
            // Sized from the row count; with no matching rows the method returns an empty list,
            // never null.
            _result = new ArrayList<>(_cursor.getCount());
            $jacocoInit[33] = true;
            while (_cursor.moveToNext()) {
                $jacocoInit[34] = true;
                // id, index and merchant_id are read as primitives, so a SQL NULL in them would
                // come back as 0.
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoInit[35] = true;
                long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                $jacocoInit[36] = true;
                long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                $jacocoInit[37] = true;
                // Nullable columns are checked with isNull first, so a SQL NULL becomes Java null
                // rather than 0 or an empty string.
                Long _tmpAidIndex = null;
                if (_cursor.isNull(_cursorIndexOfAidIndex)) {
                    $jacocoInit[38] = true;
                } else {
                    _tmpAidIndex = Long.valueOf(_cursor.getLong(_cursorIndexOfAidIndex));
                    $jacocoInit[39] = true;
                }
                String _tmpKernelToUse = null;
                if (_cursor.isNull(_cursorIndexOfKernelToUse)) {
                    $jacocoInit[40] = true;
                } else {
                    _tmpKernelToUse = _cursor.getString(_cursorIndexOfKernelToUse);
                    $jacocoInit[41] = true;
                }
                String _tmpAidOptions = null;
                if (_cursor.isNull(_cursorIndexOfAidOptions)) {
                    $jacocoInit[42] = true;
                } else {
                    _tmpAidOptions = _cursor.getString(_cursorIndexOfAidOptions);
                    $jacocoInit[43] = true;
                }
                String _tmpTerminalTransactionQualifiers = null;
                if (_cursor.isNull(_cursorIndexOfTerminalTransactionQualifiers)) {
                    $jacocoInit[44] = true;
                } else {
                    _tmpTerminalTransactionQualifiers = _cursor.getString(_cursorIndexOfTerminalTransactionQualifiers);
                    $jacocoInit[45] = true;
                }
                String _tmpAidProprietaryIdentifier = null;
                if (_cursor.isNull(_cursorIndexOfAidProprietaryIdentifier)) {
                    $jacocoInit[46] = true;
                } else {
                    _tmpAidProprietaryIdentifier = _cursor.getString(_cursorIndexOfAidProprietaryIdentifier);
                    $jacocoInit[47] = true;
                }
                String _tmpEmvTerminalCapabilities = null;
                if (_cursor.isNull(_cursorIndexOfEmvTerminalCapabilities)) {
                    $jacocoInit[48] = true;
                } else {
                    _tmpEmvTerminalCapabilities = _cursor.getString(_cursorIndexOfEmvTerminalCapabilities);
                    $jacocoInit[49] = true;
                }
                // Arguments must follow the entity constructor's parameter order, which matches
                // the column order used by the insert adapter.
                QuickpassConfigEntity _item = new QuickpassConfigEntity(_tmpId, _tmpIndex, _tmpMerchantId, _tmpAidIndex, _tmpKernelToUse, _tmpAidOptions, _tmpTerminalTransactionQualifiers, _tmpAidProprietaryIdentifier, _tmpEmvTerminalCapabilities);
                $jacocoInit[50] = true;
                _result.add(_item);
                $jacocoInit[51] = true;
            }
            $jacocoInit[52] = true;
        } catch (Throwable e) {
            // Closing the cursor and releasing the statement here keeps both from leaking when row
            // mapping throws.
            _cursor.close();
            $jacocoInit[55] = true;
            _statement.release();
            $jacocoInit[56] = true;
            throw e;
        }
        _cursor.close();
        $jacocoInit[53] = true;
        _statement.release();
        $jacocoInit[54] = true;
        return _result;
    }

    @Override // com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao
    public Cursor getQuickpassConfigCursor(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[57] = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM quickpass_config WHERE merchant_id = ?", 1);
        $jacocoInit[58] = true;
        _statement.bindLong(1, merchantId);
        $jacocoInit[59] = true;
        // The caller owns the returned cursor and must close it; rows are read lazily as the
        // caller moves through it.
        Cursor _result = this.db.query(_statement);
        $jacocoInit[60] = true;
        return _result;
    }

    /**
     * The entity needs no type converters, so Room gets an empty immutable list.
     */
    public static List<Class<?>> getRequiredConverters() {
        boolean[] $jacocoInit = $jacocoInit();
        List emptyList = Collections.emptyList();
        $jacocoInit[61] = true;
        return emptyList;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Fetches 62 probes for this class from the coverage runtime and caches them for later
        // calls.
        boolean[] probes = Offline.getProbes(-1528687674246788342L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassConfigDao_Impl", 62);
        $jacocoData = probes;
        return probes;
    }
}
