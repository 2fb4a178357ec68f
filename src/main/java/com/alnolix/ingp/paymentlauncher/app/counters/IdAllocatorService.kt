/*
 * Provides one shared IdAllocator backed by a Room counter table. getInstance builds the service
 * and wires in its DAO. getNext returns a named counter's stored value, inserting a default row
 * first if none exists. set writes a value through a raw UPDATE on counter_cfg. getInstance must
 * come before any other call, because counterDao is assigned only there.
 */
package com.alnolix.ingp.paymentlauncher.app.counters

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.paymentlauncher.app.room.CounterDatabase
import com.alnolix.ingp.paymentlauncher.app.room.dao.CounterDao
import com.alnolix.ingp.paymentlauncher.app.room.entity.CounterEntity
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

class IdAllocatorService private constructor() : IdAllocator {

    private lateinit var counterDao: CounterDao

    companion object {

        @Volatile
        private var instance: IdAllocatorService? = null
        private const val DEFAULT_VALUE = -1

        fun getInstance(context: Context): IdAllocatorService {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock keeps two threads from each building a service.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                val service = IdAllocatorService()
                val database = CounterDatabase.getInstance(context)
                service.counterDao = database.counterDao
                instance = service
                service
            }
        }

    }

    private suspend fun updateCounterConfig(name: String, value: Int) {
        LogUtils.d("Update counter config: name = $name, value = $value")
        // Arguments bind in order, so value fills the SET placeholder and name fills the WHERE
        // one; a name with no row updates nothing.
        val query = SimpleSQLiteQuery("UPDATE counter_cfg "
                + "SET value = ? "
                + "WHERE name == ? ", arrayOf<Any?>(value, name))
        counterDao.updateCounterConfig(query)
    }

    override suspend fun createCounter(name: String, min: Int, max: Int) {
        TODO("Not yet implemented")
    }

    override suspend fun getNext(name: String): Int {
        LogUtils.d("counter name: $name")
        var counterEntity = counterDao.getCounterEntity(name)
        LogUtils.d("Counter Entity: $counterEntity")
        if (counterEntity == null) {
            val emptyCounterEntity = CounterEntity(name = name)
            LogUtils.d("Create new Empty Counter entity: $emptyCounterEntity")
            counterDao.insert(emptyCounterEntity)
            counterEntity = counterDao.getCounterEntity(name)
        }
        // Falls back to -1 only when the row is still missing after the insert.
        return counterEntity?.value ?: DEFAULT_VALUE
    }

    override suspend fun set(name: String, value: Int) {
        // The update needs the row, so a counter set before it was ever read is created first.
        if (counterDao.getCounterEntity(name) == null) counterDao.insert(CounterEntity(name = name))
        updateCounterConfig(name, value)
    }

}
