/*
 * Gives the whole process one Room database file, counter-db, that holds CounterEntity rows
 * reached through counterDao. Callers must go through getInstance, which builds the database on
 * first use and returns the same object after that.
 */
package com.alnolix.ingp.paymentlauncher.app.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.alnolix.ingp.paymentlauncher.app.room.dao.CounterDao
import com.alnolix.ingp.paymentlauncher.app.room.entity.CounterEntity

/**
 * Schema export is off, and the builder uses destructive fallback, so raising this version without
 * a migration drops the stored counters.
 */
@Database(entities = [CounterEntity::class], version = 1, exportSchema = false)
abstract class CounterDatabase() : RoomDatabase() {
    abstract val counterDao: CounterDao

    companion object {
        /**
         * Volatile makes a database built by one thread visible to threads that read INSTANCE
         * without the lock.
         */
        @Volatile
        private var INSTANCE: CounterDatabase? = null

        fun getInstance(context: Context): CounterDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            // The second check under the lock stops two threads that both saw null from each
            // building a database.
            synchronized(this) {
                val existing = INSTANCE
                if (existing != null) {
                    return existing
                }
                // applicationContext keeps the long-lived singleton from holding on to a
                // shorter-lived context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    CounterDatabase::class.java, "counter-db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
