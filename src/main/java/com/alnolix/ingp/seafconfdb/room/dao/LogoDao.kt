/*
 * Reads and writes the _logo table with no key filter; getLogo and getLogoCursor run the same
 * query, and deleteLogo empties the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.LogoEntity

@Dao
internal interface LogoDao {
    @Insert
    fun insertLogo(configEntity: LogoEntity)

    @Query("SELECT * FROM _logo")
    fun getLogo(): List<LogoEntity>

    @Query("SELECT * FROM _logo")
    fun getLogoCursor(): Cursor

    @Query("DELETE FROM _logo")
    fun deleteLogo()
}
