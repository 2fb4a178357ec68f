/*
 * Reads and writes the service_transaction table through a Room database with one insert, one
 * delete-all and two reads. The constructor builds an insertion adapter and a shared delete
 * statement once, both on the same database, and every call reuses them. Each write runs inside
 * begin, setTransactionSuccessful and endTransaction. If the write throws, the transaction ends
 * without being marked successful, so SQLite rolls it back. getServiceTransaction maps all rows
 * into entities and closes its cursor, while getServiceTransactionCursor hands an open cursor to
 * the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceTransactionDao_Impl implements ServiceTransactionDao {
    // Coverage probe flags shared by all instances. This stays null until $jacocoInit first runs
    // and then holds 43 slots.
    private static transient boolean[] $jacocoData;

    // Database that every statement and query of this DAO runs against. It is also passed to both
    // helper objects so they compile their SQL on it.
    private final RoomDatabase __db;

    // Binds a ServiceTransactionEntity to the INSERT statement. It is built once so the compiled
    // statement can be reused for later inserts.
    private final EntityInsertionAdapter<ServiceTransactionEntity> __insertionAdapterOfServiceTransactionEntity;

    // Shared DELETE statement. Each caller must acquire it and then release it so the next call
    // can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteServiceTransaction;

    public ServiceTransactionDao_Impl(RoomDatabase __db) {
        boolean[] $jacocoInit = $jacocoInit();
        this.__db = __db;
        $jacocoInit[0] = true;
        this.__insertionAdapterOfServiceTransactionEntity = new ServiceTransactionInsertionAdapter(this, __db);
        $jacocoInit[1] = true;
        this.__preparedStmtOfDeleteServiceTransaction = new ServiceTransactionDeleteStatement(this, __db);
        $jacocoInit[2] = true;
    }

    @Override
    public void insertServiceTransaction(ServiceTransactionEntity configEntity) {
        boolean[] $jacocoInit = $jacocoInit();
        // Room check that throws before any transaction is opened if the current thread is inside
        // a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[3] = true;
        this.__db.beginTransaction();
        try {
            $jacocoInit[4] = true;
            this.__insertionAdapterOfServiceTransactionEntity.insert(configEntity);
            $jacocoInit[5] = true;
            // Reached only when insert did not throw, so the endTransaction below commits.
            this.__db.setTransactionSuccessful();
            $jacocoInit[6] = true;
        } catch (Throwable e) {
            // Ends the unmarked transaction so it rolls back, then rethrows. A conflict from
            // INSERT OR ABORT, for example, surfaces to the caller with nothing written.
            this.__db.endTransaction();
            $jacocoInit[7] = true;
            throw e;
        }
        this.__db.endTransaction();
        $jacocoInit[8] = true;
    }

    @Override
    public void deleteServiceTransaction() {
        boolean[] $jacocoInit = $jacocoInit();
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[9] = true;
        // The acquired statement is released on both the normal path and the exception path, each
        // time after endTransaction.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteServiceTransaction.acquire();
        $jacocoInit[10] = true;
        this.__db.beginTransaction();
        try {
            $jacocoInit[11] = true;
            // The statement has no WHERE clause, so this removes every row in the table. The
            // affected-row count is ignored.
            _stmt.executeUpdateDelete();
            $jacocoInit[12] = true;
            this.__db.setTransactionSuccessful();
            $jacocoInit[13] = true;
        } catch (Throwable e) {
            this.__db.endTransaction();
            $jacocoInit[15] = true;
            this.__preparedStmtOfDeleteServiceTransaction.release(_stmt);
            $jacocoInit[16] = true;
            throw e;
        }
        this.__db.endTransaction();
        $jacocoInit[14] = true;
        this.__preparedStmtOfDeleteServiceTransaction.release(_stmt);
        $jacocoInit[17] = true;
    }

    @Override
    public List<ServiceTransactionEntity> getServiceTransaction() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[18] = true;
        // Lists the three columns with explicit aliases so the lookups by name below find them.
        // There are no arguments, hence 0 bind slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `service_transaction`.`id` AS `id`, `service_transaction`.`service_index` AS `service_index`, `service_transaction`.`transaction_index` AS `transaction_index` FROM service_transaction", 0);
        $jacocoInit[19] = true;
        this.__db.assertNotSuspendingTransaction();
        $jacocoInit[20] = true;
        // false asks for the cursor as returned, without copying it, and null means no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<ServiceTransactionEntity> _result;
        try {
            $jacocoInit[21] = true;
            // Column positions are resolved once before the loop. A missing column throws
            // IllegalArgumentException here instead of causing a read from a wrong index.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoInit[22] = true;
            int _cursorIndexOfServiceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "service_index");
            $jacocoInit[23] = true;
            int _cursorIndexOfTransactionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_index");
            $jacocoInit[24] = true;
            // Presized to the row count. An empty table yields an empty list, never null.
            _result = new ArrayList<ServiceTransactionEntity>(_cursor.getCount());
            $jacocoInit[25] = true;
            while (_cursor.moveToNext()) {
                $jacocoInit[26] = true;
                // id is read as a primitive long. The two index columns are nullable, and the
                // isNull checks turn a SQL NULL into a null Long.
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoInit[27] = true;
                Long _tmpServiceIndex;
                if (_cursor.isNull(_cursorIndexOfServiceIndex)) {
                    _tmpServiceIndex = null;
                    $jacocoInit[28] = true;
                } else {
                    _tmpServiceIndex = _cursor.getLong(_cursorIndexOfServiceIndex);
                    $jacocoInit[29] = true;
                }
                Long _tmpTransactionIndex;
                if (_cursor.isNull(_cursorIndexOfTransactionIndex)) {
                    _tmpTransactionIndex = null;
                    $jacocoInit[30] = true;
                } else {
                    _tmpTransactionIndex = _cursor.getLong(_cursorIndexOfTransactionIndex);
                    $jacocoInit[31] = true;
                }
                ServiceTransactionEntity _item = new ServiceTransactionEntity(
                        _tmpId, _tmpServiceIndex, _tmpTransactionIndex);
                $jacocoInit[32] = true;
                _result.add(_item);
                $jacocoInit[33] = true;
            }
            $jacocoInit[34] = true;
        } catch (Throwable e) {
            // On any failure, the cursor and the pooled query are freed before rethrowing, which
            // is the same cleanup as the normal path.
            _cursor.close();
            $jacocoInit[37] = true;
            _statement.release();
            $jacocoInit[38] = true;
            throw e;
        }
        _cursor.close();
        $jacocoInit[35] = true;
        _statement.release();
        $jacocoInit[36] = true;
        return _result;
    }

    @Override
    public Cursor getServiceTransactionCursor() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[39] = true;
        // SELECT * returns whatever columns the table has, unlike the aliased list in
        // getServiceTransaction.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM service_transaction", 0);
        $jacocoInit[40] = true;
        // The cursor comes back open and unread, and the caller owns it and must close it. This
        // method runs no assertNotSuspendingTransaction check.
        Cursor _tmpResult = this.__db.query(_statement);
        $jacocoInit[41] = true;
        return _tmpResult;
    }

    public static List<Class<?>> getRequiredConverters() {
        boolean[] $jacocoInit = $jacocoInit();
        // No type converters are needed because every column maps straight to long or Long. The
        // returned list is empty and immutable.
        List<Class<?>> list = Collections.emptyList();
        $jacocoInit[42] = true;
        return list;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        // After the first call, the cached array is returned directly.
        boolean[] $jacocoData = ServiceTransactionDao_Impl.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // On the first call, this asks the offline coverage runtime for this class's 43-slot probe
        // array and stores it in the static field.
        boolean[] $jacocoData2 = Offline.getProbes(-1294998527554821773L, "com/alnolix/ingp/seafconfdb/room/dao/ServiceTransactionDao_Impl", 43);
        ServiceTransactionDao_Impl.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
