/*
 * Treats tle_config as a whole table, with a one-row insert, full reads as a list or cursor, and a
 * delete that clears every row.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity

@Dao
internal interface TleConfigDao {
    @Insert
    fun insertTleConfig(configEntity: TleConfigEntity)

    @Query("SELECT * FROM tle_config")
    fun getTleConfig(): List<TleConfigEntity>

    @Query("SELECT * FROM tle_config")
    fun getTleConfigCursor(): Cursor

    @Query("DELETE FROM tle_config")
    fun deleteTleConfig()
}
