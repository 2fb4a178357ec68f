/*
 * Defines the Room database over the transaction and batch tables and hands out one shared
 * instance, through which callers reach BatchDao.
 */
package com.alnolix.ingp.hostp.termapp.batch

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.alnolix.ingp.hostp.termapp.batch.dao.BatchDao
import com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity
import com.alnolix.ingp.hostp.termapp.batch.entity.TransactionEntity

@Database(
    entities = [TransactionEntity::class, BatchEntity::class],
    version = 13
)
@TypeConverters(Converters::class)
abstract class BatchDatabase : RoomDatabase() {

    abstract fun getBatchDAO(): BatchDao

    companion object {

        /**
         * Volatile so a database stored by one thread is seen by the unlocked first read on other
         * threads.
         */
        @Volatile
        private var INSTANCE: BatchDatabase? = null

        fun getInstance(context: Context): BatchDatabase {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        BatchDatabase::class.java,
                        "standalone-db"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
