/*
 * Declares Room access to the iso8583_host_config table. It has no filter, so reads return every
 * row and the delete clears the table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity

@Dao
internal interface Iso8583HostConfigDao {
    @Insert
    fun insertIso8583HostConfig(configEntity: Iso8583HostConfigEntity)

    @Query("SELECT * FROM iso8583_host_config")
    fun getIso8583HostConfig(): List<Iso8583HostConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM iso8583_host_config")
    fun getIso8583HostConfigCursor(): Cursor

    /**
     * With no WHERE clause, every row is removed at once.
     */
    @Query("DELETE FROM iso8583_host_config")
    fun deleteIso8583HostConfig()
}
