/*
 * Reads and writes supported_aids_config rows keyed by merchant_id through a Room database. The
 * constructor builds an insertion adapter and a shared parameterised delete statement once, and
 * every call reuses them. The insert and the per-merchant delete each run inside a begin,
 * setTransactionSuccessful and endTransaction bracket, so a thrown error rolls back.
 * getSupportedAidsConfig maps one merchant's rows into entities and closes its cursor, while
 * getSupportedAidsConfigCursor returns an open cursor for the caller to close.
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

import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportedAidsConfigDao_Impl implements SupportedAidsConfigDao {
    // Coverage probe flags shared by all instances. This stays null until $jacocoInit first runs
    // and then holds 47 slots.
    private static transient boolean[] $jacocoData;

    // Database that every statement and query here runs against. It is also handed to both helpers
    // so they compile on it.
    private final RoomDatabase __db;

    // Binds all four fields of a SupportedAidsConfigEntity to the INSERT statement, and it is
    // reused for every insert.
    private final EntityInsertionAdapter<SupportedAidsConfigEntity> __insertionAdapterOfSupportedAidsConfigEntity;

    // Shared DELETE with one merchant_id parameter. Each caller must acquire it, bind it and
    // release it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteSupportedAidsConfig;

    public SupportedAidsConfigDao_Impl(RoomDatabase __db) {
        boolean[] $jacocoInit = $jacocoInit();
        this.__db = __db;
        $jacocoInit[0] = true;
        this.__insertionAdapterOfSupportedAidsConfigEntity = new SupportedAidsConfigInsertionAdapter(this, __db);
        $jacocoInit[1] = true;
        this.__preparedStmtOfDeleteSupportedAidsConfig = new SupportedAidsConfigDeleteStatement(this, __db);
        $jacocoInit[2] = true;
    }

    @Override
    public void insertSupportedAidsConfig(SupportedAidsConfigEntity configEntity) {
        boolean[] $jacocoInit = $jacocoInit();
        // Throws before any transaction is opened if the current thread is inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[3] = true;
        this.__db.beginTransaction();
        try {
            $jacocoInit[4] = true;
            this.__insertionAdapterOfSupportedAidsConfigEntity.insert(configEntity);
            $jacocoInit[5] = true;
            // Reached only when insert did not throw, so the endTransaction below commits.
            this.__db.setTransactionSuccessful();
            $jacocoInit[6] = true;
        } catch (Throwable e) {
            // Ends the unmarked transaction so it rolls back, then rethrows the insert failure.
            this.__db.endTransaction();
            $jacocoInit[7] = true;
            throw e;
        }
        this.__db.endTransaction();
        $jacocoInit[8] = true;
    }

    @Override
    public void deleteSupportedAidsConfig(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[9] = true;
        // The acquired statement is released on both paths below, after endTransaction.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSupportedAidsConfig.acquire();
        int _argIndex = 1;
        $jacocoInit[10] = true;
        // Fills the single ? in the WHERE clause. For merchantId 42, only rows with merchant_id 42
        // are deleted, and no match deletes nothing.
        _stmt.bindLong(_argIndex, merchantId);
        $jacocoInit[11] = true;
        this.__db.beginTransaction();
        try {
            $jacocoInit[12] = true;
            _stmt.executeUpdateDelete();
            $jacocoInit[13] = true;
            this.__db.setTransactionSuccessful();
            $jacocoInit[14] = true;
        } catch (Throwable e) {
            this.__db.endTransaction();
            $jacocoInit[16] = true;
            this.__preparedStmtOfDeleteSupportedAidsConfig.release(_stmt);
            $jacocoInit[17] = true;
            throw e;
        }
        this.__db.endTransaction();
        $jacocoInit[15] = true;
        this.__preparedStmtOfDeleteSupportedAidsConfig.release(_stmt);
        $jacocoInit[18] = true;
    }

    @Override
    public List<SupportedAidsConfigEntity> getSupportedAidsConfig(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[19] = true;
        // One bind slot, for merchant_id.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM supported_aids_config WHERE merchant_id = ?", 1);
        int _argIndex = 1;
        $jacocoInit[20] = true;
        _statement.bindLong(_argIndex, merchantId);
        $jacocoInit[21] = true;
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[22] = true;
        // false asks for the cursor without copying it, and null means no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<SupportedAidsConfigEntity> _result;
        try {
            $jacocoInit[23] = true;
            // Column positions are resolved once before the loop. A missing column throws
            // IllegalArgumentException instead of causing a read from a wrong index.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoInit[24] = true;
            // The column is named index, a SQL keyword, which is why the INSERT wraps it in
            // backticks. Here it is only looked up by name.
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "index");
            $jacocoInit[25] = true;
            int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "merchant_id");
            $jacocoInit[26] = true;
            int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
            $jacocoInit[27] = true;
            // Presized to the row count. A merchant with no rows yields an empty list, never null.
            _result = new ArrayList<SupportedAidsConfigEntity>(
                    _cursor.getCount());
            $jacocoInit[28] = true;
            while (_cursor.moveToNext()) {
                $jacocoInit[29] = true;
                // id, index and merchant_id are read as primitive longs with no null check. Only
                // aid is treated as nullable.
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoInit[30] = true;
                long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                $jacocoInit[31] = true;
                long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                $jacocoInit[32] = true;
                String _tmpAid;
                // A SQL NULL aid stays null instead of being read as a string.
                if (_cursor.isNull(_cursorIndexOfAid)) {
                    _tmpAid = null;
                    $jacocoInit[33] = true;
                } else {
                    _tmpAid = _cursor.getString(_cursorIndexOfAid);
                    $jacocoInit[34] = true;
                }
                SupportedAidsConfigEntity _item = new SupportedAidsConfigEntity(
                        _tmpId, _tmpIndex, _tmpMerchantId, _tmpAid);
                $jacocoInit[35] = true;
                _result.add(_item);
                $jacocoInit[36] = true;
            }
            $jacocoInit[37] = true;
        } catch (Throwable e) {
            // On any failure, the cursor and the pooled query are freed before rethrowing, which
            // is the same cleanup as the normal path.
            _cursor.close();
            $jacocoInit[40] = true;
            _statement.release();
            $jacocoInit[41] = true;
            throw e;
        }
        _cursor.close();
        $jacocoInit[38] = true;
        _statement.release();
        $jacocoInit[39] = true;
        return _result;
    }

    @Override
    public Cursor getSupportedAidsConfigCursor(long merchantId) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[42] = true;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM supported_aids_config WHERE merchant_id = ?", 1);
        int _argIndex = 1;
        $jacocoInit[43] = true;
        _statement.bindLong(_argIndex, merchantId);
        $jacocoInit[44] = true;
        // The cursor comes back open, and the caller must close it. This method runs no
        // assertNotSuspendingTransaction check.
        Cursor _tmpResult = this.__db.query(_statement);
        $jacocoInit[45] = true;
        return _tmpResult;
    }

    public static List<Class<?>> getRequiredConverters() {
        boolean[] $jacocoInit = $jacocoInit();
        // No type converters are needed because every column maps to long or String. The returned
        // list is empty and immutable.
        List<Class<?>> list = Collections.emptyList();
        $jacocoInit[46] = true;
        return list;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        // After the first call, the cached array is returned directly.
        boolean[] $jacocoData = SupportedAidsConfigDao_Impl.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // On the first call, this fetches the 47-slot probe array from the offline coverage
        // runtime and caches it.
        boolean[] $jacocoData2 = Offline.getProbes(8964854096227891276L, "com/alnolix/ingp/seafconfdb/room/dao/SupportedAidsConfigDao_Impl", 47);
        SupportedAidsConfigDao_Impl.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
