/*
 * Declares the Room queries on the counter_cfg table for inserting a counter, finding one by name
 * and running caller-built update SQL. Every method is suspend, so each call must come from a
 * coroutine.
 */
package com.alnolix.ingp.paymentlauncher.app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.alnolix.ingp.paymentlauncher.app.room.entity.CounterEntity

@Dao
interface CounterDao {

    /**
     * IGNORE skips an insert that hits a constraint conflict and leaves the existing row
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(counterEntity: CounterEntity)

    /**
     * Returns null when no row has that name.
     */
    @Query("Select * from counter_cfg WHERE name = :name")
    suspend fun getCounterEntity(name: String): CounterEntity?

    @Query("Select * from counter_cfg WHERE name = 'counter_app' LIMIT 1")
    suspend fun getCounterConfig(): CounterEntity?

    @RawQuery
    suspend fun updateCounterConfig(query: SupportSQLiteQuery): Int
}
