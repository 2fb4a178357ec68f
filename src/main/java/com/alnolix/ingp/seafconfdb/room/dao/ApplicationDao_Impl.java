/*
 * Stores and reads rows of the application table through a Room database; each row holds an id, an
 * index value, an app name and an app package. The constructor prepares an insertion adapter and a
 * shared statement that empties the whole table. insertApplication and deleteApplication each wrap
 * their statement in a transaction that commits only if setTransactionSuccessful is reached. Reads
 * return every row, either as ApplicationEntity objects or as an open Cursor that the caller must
 * close. Each method also sets a slot in a JaCoCo probe array, which does not change any SQL.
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

import com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class ApplicationDao_Impl implements ApplicationDao {
    /**
     * Coverage flags for this class, fetched once by $jacocoInit and shared by every instance.
     */
    private static transient boolean[] probeData;

    /**
     * Database used by the adapter, the shared statement, each query and each transaction. It is
     * assigned before the two helpers, which take it as their argument.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ApplicationEntity> __insertionAdapterOfApplicationEntity;

    /**
     * Parameterless shared statement used by deleteApplication. Each acquire must be followed by a
     * release so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteApplication;

    public ApplicationDao_Impl(final RoomDatabase __db) {
        boolean[] $jacocoData = $jacocoInit();
        this.__db = __db;
        $jacocoData[0] = true;
        this.__insertionAdapterOfApplicationEntity = new EntityInsertionAdapter<ApplicationEntity>(__db) {
            private transient boolean[] probeData;

            {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[0] = true;
            }

            @Override
            public String createQuery() {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[1] = true;
                // The index column is back-quoted because INDEX is an SQL keyword. OR ABORT turns
                // a constraint conflict into an exception rather than a replacement. nullif(?, 0)
                // stores an id of 0 as NULL, while any other id, such as 3, is bound unchanged.
                return "INSERT OR ABORT INTO `application` (`id`,`index`,`app_name`,`app_package`) VALUES (nullif(?, 0),?,?,?)";
            }

            // Id and index are bound as longs at positions 1 and 2. App name and package are bound
            // as text at positions 3 and 4, or as SQL NULL when the entity field is null. The
            // positions must stay in step with the column list in createQuery.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final ApplicationEntity value) {
                boolean[] $jacocoData = $jacocoInit();
                stmt.bindLong(1, value.getId());
                $jacocoData[2] = true;
                stmt.bindLong(2, value.getIndex());
                $jacocoData[3] = true;
                if (value.getAppName() == null) {
                    $jacocoData[4] = true;
                    stmt.bindNull(3);
                    $jacocoData[5] = true;
                } else {
                    stmt.bindString(3, value.getAppName());
                    $jacocoData[6] = true;
                }
                if (value.getAppPackage() == null) {
                    $jacocoData[7] = true;
                    stmt.bindNull(4);
                    $jacocoData[8] = true;
                } else {
                    stmt.bindString(4, value.getAppPackage());
                    $jacocoData[9] = true;
                }
                $jacocoData[10] = true;
            }

            private boolean[] $jacocoInit() {
                boolean[] $jacocoData = probeData;
                // Fetches this anonymous class's probe array once and caches it in the instance
                // field.
                if ($jacocoData == null) {
                    $jacocoData = Offline.getProbes(5377079702595013735L, "com/alnolix/ingp/seafconfdb/room/dao/ApplicationDao_Impl$1", 12);
                    probeData = $jacocoData;
                }
                return $jacocoData;
            }
        };
        $jacocoData[1] = true;
        this.__preparedStmtOfDeleteApplication = new SharedSQLiteStatement(__db) {
            private transient boolean[] probeData;

            {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[0] = true;
            }

            @Override
            public String createQuery() {
                boolean[] $jacocoData = $jacocoInit();
                $jacocoData[1] = true;
                // There is no WHERE clause, so each execution clears every row in the table.
                String _query = "DELETE FROM application";
                return _query;
            }

            private boolean[] $jacocoInit() {
                boolean[] $jacocoData = probeData;
                if ($jacocoData == null) {
                    $jacocoData = Offline.getProbes(-9021227009662750116L, "com/alnolix/ingp/seafconfdb/room/dao/ApplicationDao_Impl$2", 2);
                    probeData = $jacocoData;
                }
                return $jacocoData;
            }
        };
        $jacocoData[2] = true;
    }

    /**
     * Inserts one entity in its own transaction. If the insert throws, the catch ends the
     * transaction without marking it successful, so it rolls back, and the exception is passed on.
     * A normal finish commits through endTransaction.
     */
    @Override
    public void insertApplication(final ApplicationEntity configEntity) {
        boolean[] $jacocoData = $jacocoInit();
        // Room's check, run before opening the transaction, that rejects this blocking call during
        // a suspending transaction.
        __db.assertNotSuspendingTransaction();
        $jacocoData[3] = true;
        __db.beginTransaction();
        try {
            $jacocoData[4] = true;
            __insertionAdapterOfApplicationEntity.insert(configEntity);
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
     * Clears the table in a transaction. Nothing is bound, so the acquired statement is executed
     * directly. On both paths the statement is released after endTransaction, so it can be
     * acquired again even after a failure.
     */
    @Override
    public void deleteApplication() {
        boolean[] $jacocoData = $jacocoInit();
        __db.assertNotSuspendingTransaction();
        $jacocoData[9] = true;
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApplication.acquire();
        $jacocoData[10] = true;
        __db.beginTransaction();
        try {
            $jacocoData[11] = true;
            _stmt.executeUpdateDelete();
            $jacocoData[12] = true;
            __db.setTransactionSuccessful();
            $jacocoData[13] = true;
        } catch (Throwable e) {
            __db.endTransaction();
            $jacocoData[15] = true;
            __preparedStmtOfDeleteApplication.release(_stmt);
            $jacocoData[16] = true;
            throw e;
        }
        __db.endTransaction();
        $jacocoData[14] = true;
        __preparedStmtOfDeleteApplication.release(_stmt);
        $jacocoData[17] = true;
    }

    /**
     * Loads every row into a list in whatever order SQLite returns them, since the query has no
     * ORDER BY. An empty table gives an empty list.
     */
    @Override
    public List<ApplicationEntity> getApplication() {
        boolean[] $jacocoData = $jacocoInit();
        // Each column is selected explicitly and aliased back to its own name, so the name lookups
        // below find them.
        final String _sql = "SELECT `application`.`id` AS `id`, `application`.`index` AS `index`, `application`.`app_name` AS `app_name`, `application`.`app_package` AS `app_package` FROM application";
        $jacocoData[18] = true;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        $jacocoData[19] = true;
        __db.assertNotSuspendingTransaction();
        $jacocoData[20] = true;
        // The false argument means the cursor is not copied, and null means no cancellation
        // signal. The cursor is closed and the pooled query released on both exit paths.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final List<ApplicationEntity> _result;
        try {
            $jacocoData[21] = true;
            // Column positions are resolved once, before the loop. A missing name throws instead
            // of silently reading another column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            $jacocoData[22] = true;
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            $jacocoData[23] = true;
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
            $jacocoData[24] = true;
            final int _cursorIndexOfAppPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_package");
            $jacocoData[25] = true;
            // Presizing to the row count avoids regrowing the list during the loop.
            _result = new ArrayList<ApplicationEntity>(_cursor.getCount());
            $jacocoData[26] = true;
            while (_cursor.moveToNext()) {
                $jacocoData[27] = true;
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                $jacocoData[28] = true;
                final long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                $jacocoData[29] = true;
                String _tmpAppName;
                // A NULL cell becomes a null field explicitly, so the entity's nullable strings
                // reflect the stored value.
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                    $jacocoData[30] = true;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                    $jacocoData[31] = true;
                }
                String _tmpAppPackage;
                if (_cursor.isNull(_cursorIndexOfAppPackage)) {
                    _tmpAppPackage = null;
                    $jacocoData[32] = true;
                } else {
                    _tmpAppPackage = _cursor.getString(_cursorIndexOfAppPackage);
                    $jacocoData[33] = true;
                }
                final ApplicationEntity _item = new ApplicationEntity(_tmpId, _tmpIndex, _tmpAppName, _tmpAppPackage);
                $jacocoData[34] = true;
                _result.add(_item);
                $jacocoData[35] = true;
            }
            $jacocoData[36] = true;
        } catch (Throwable e) {
            _cursor.close();
            $jacocoData[39] = true;
            _statement.release();
            $jacocoData[40] = true;
            throw e;
        }
        _cursor.close();
        $jacocoData[37] = true;
        _statement.release();
        $jacocoData[38] = true;
        return _result;
    }

    /**
     * Unlike getApplication, this uses SELECT * and returns the open Cursor without reading it.
     * The caller owns the cursor and must close it.
     */
    @Override
    public Cursor getApplicationCursor() {
        boolean[] $jacocoData = $jacocoInit();
        final String _sql = "SELECT * FROM application";
        $jacocoData[41] = true;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        $jacocoData[42] = true;
        final Cursor _tmpResult = __db.query(_statement);
        $jacocoData[43] = true;
        return _tmpResult;
    }

    /**
     * Returns an empty list because every column maps to a long or a String, so no type converters
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        boolean[] $jacocoData = $jacocoInit();
        final List list = Collections.emptyList();
        $jacocoData[44] = true;
        return list;
    }

    /**
     * Fetches the 45-slot probe array for this class on first call and caches it in probeData for
     * later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = probeData;
        if ($jacocoData == null) {
            $jacocoData = Offline.getProbes(5781093695642538092L, "com/alnolix/ingp/seafconfdb/room/dao/ApplicationDao_Impl", 45);
            probeData = $jacocoData;
        }
        return $jacocoData;
    }
}
