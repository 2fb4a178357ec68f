/*
 * Builds the open helper for the counter database and hands out its one DAO. createOpenHelper
 * wraps a RoomOpenHelper.Delegate that creates, drops, validates and opens the single counter_cfg
 * table, then passes the result to the SQLite helper factory named in the configuration.
 * clearAllTables empties that table off the main thread. counterDao builds its DAO on first use
 * and reuses it afterwards.
 */
package com.alnolix.ingp.paymentlauncher.app.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.alnolix.ingp.paymentlauncher.app.room.dao.CounterDao
import com.alnolix.ingp.paymentlauncher.app.room.dao.CounterDao_Impl

/**
 * Schema, validation and DAO wiring of the counter database (table counter_cfg), in the pattern the
 * Room 2.3.0 compiler generates; the build runs no annotation processor.
 */
@Suppress("ClassName")
class CounterDatabase_Impl : CounterDatabase() {
    @Volatile
    private var _counterDao: CounterDao? = null

    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 and the two hashes go to RoomOpenHelper, which accepts a stored identity hash
        // equal to either of them.
        val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `counter_cfg` (`row_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` INTEGER NOT NULL)")
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `counter_cfg`")
                // The table is gone before any callback hears of the destructive migration. A null
                // callback list is skipped.
                mCallbacks?.forEach { it.onDestructiveMigration(_db) }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(_db) }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                // The handle is stored and the invalidation tracker set up before the callbacks
                // run, so they see a ready database.
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                mCallbacks?.forEach { it.onOpen(_db) }
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(_db)
            }

            override fun onPostMigrate(_db: SupportSQLiteDatabase) {}

            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columns = HashMap<String, TableInfo.Column>(3)
                _columns["row_id"] = TableInfo.Column("row_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["name"] = TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["value"] = TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _info = TableInfo("counter_cfg", _columns, HashSet(), HashSet())
                val _existing = TableInfo.read(_db, "counter_cfg")
                // The live table must have exactly these three NOT NULL columns, with row_id as
                // its only key column and no foreign keys or indices. Any difference yields a
                // failed result that carries both layouts.
                return if (_info != _existing) {
                    RoomOpenHelper.ValidationResult(false, "counter_cfg(com.alnolix.ingp.paymentlauncher.app.room.entity.CounterEntity).\n Expected:\n$_info\n Found:\n$_existing")
                } else RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(_openCallback).build()
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Only counter_cfg is tracked, with no shadow tables or views, so observers hear of changes to
     * that table alone.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "counter_cfg")

    override fun clearAllTables() {
        // Rejected on the main thread. The delete is committed as a single transaction.
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `counter_cfg`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Once the transaction has ended, a full WAL checkpoint runs. VACUUM runs only when no
            // enclosing transaction is open, as SQLite requires.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) _db.execSQL("VACUUM")
        }
    }

    override val counterDao: CounterDao
        get() = _counterDao ?: synchronized(this) {
            _counterDao ?: CounterDao_Impl(this).also { _counterDao = it }
        }

    private companion object {
        const val IDENTITY_HASH = "5f1d0b6e8c2a4f7e9b3d1a6c8e0f2b4d"
        const val LEGACY_HASH = "a3c5e7f9b1d3f5a7c9e1b3d5f7a9c1e3"
    }
}
