/*
 * Implements the counter DAO: one insert and three single-row reads on counter_cfg. Each suspend
 * method passes its body to execute. Inside an open transaction execute runs the body directly;
 * otherwise it runs it on the database's transaction or query executor. The reads share
 * queryFirst, which maps only the first row and always closes the cursor.
 */
package com.alnolix.ingp.paymentlauncher.app.room.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alnolix.ingp.paymentlauncher.app.room.entity.CounterEntity
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable

/**
 * Room 2.3.0 DAO implementation of [CounterDao], in the pattern the Room compiler generates. The
 * build runs no annotation processor, so it is written out here; suspend methods run their work on
 * the database's query or transaction executor, as CoroutinesRoom does.
 */
@Suppress("FunctionName", "PropertyName", "LocalVariableName")
class CounterDao_Impl(private val __db: RoomDatabase) : CounterDao {

    private val __insertionAdapterOfCounterEntity = object : EntityInsertionAdapter<CounterEntity>(__db) {
        // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        // OR IGNORE skips a conflicting row instead of throwing.
        override fun createQuery(): String = "INSERT OR IGNORE INTO `counter_cfg` (`row_id`,`name`,`value`) VALUES (nullif(?, 0),?,?)"
        override fun bind(stmt: SupportSQLiteStatement, value: CounterEntity) {
            stmt.bindLong(1, value.rowId.toLong())
            stmt.bindString(2, value.name)
            stmt.bindLong(3, value.value.toLong())
        }
    }

    /**
     * Columns are found by name, so their order in the result does not matter. A column that is
     * not there throws.
     */
    private fun readCounterEntity(c: Cursor) = CounterEntity(
        rowId = c.getInt(c.getColumnIndexOrThrow("row_id")),
        name = c.getString(c.getColumnIndexOrThrow("name")),
        value = c.getInt(c.getColumnIndexOrThrow("value"))
    )

    private suspend fun <R> execute(inTransaction: Boolean, callable: Callable<R>): R {
        // Inside a running transaction the work runs at once on the calling thread and joins that
        // transaction.
        if (__db.isOpen && __db.inTransaction()) return callable.call()
        val executor = if (inTransaction) __db.transactionExecutor else __db.queryExecutor
        return withContext(executor.asCoroutineDispatcher()) { callable.call() }
    }

    private fun <T> queryFirst(statement: SupportSQLiteQuery, read: (Cursor) -> T): T? {
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, statement, false, null)
        try {
            // An empty result gives null, and extra matching rows are ignored. The finally block
            // closes the cursor and releases a pooled query even when read throws.
            return if (_cursor.moveToFirst()) read(_cursor) else null
        } finally {
            _cursor.close()
            (statement as? RoomSQLiteQuery)?.release()
        }
    }

    override suspend fun insert(counterEntity: CounterEntity) = execute(true) {
        __db.assertNotSuspendingTransaction()
        // The insert is committed only if it returns normally. An exception ends the transaction
        // without a commit.
        __db.beginTransaction()
        try {
            __insertionAdapterOfCounterEntity.insert(counterEntity)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override suspend fun getCounterEntity(name: String): CounterEntity? = execute(false) {
        val _statement = RoomSQLiteQuery.acquire("Select * from counter_cfg WHERE name = ?", 1)
        _statement.bindString(1, name)
        queryFirst(_statement, ::readCounterEntity)
    }

    override suspend fun getCounterConfig(): CounterEntity? = execute(false) {
        queryFirst(RoomSQLiteQuery.acquire("Select * from counter_cfg WHERE name = 'counter_app' LIMIT 1", 0), ::readCounterEntity)
    }

    override suspend fun updateCounterConfig(query: SupportSQLiteQuery): Int = execute(false) {
        // The caller supplies the whole statement. The first column of the first row becomes the
        // Int result, and a result with no row gives 0.
        queryFirst(query) { it.getInt(0) } ?: 0
    }
}
