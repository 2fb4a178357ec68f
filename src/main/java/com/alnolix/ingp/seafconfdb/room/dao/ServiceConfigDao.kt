/*
 * Treats service_config as one table-wide set: insert a row, read all rows as a list or cursor, or
 * delete them all.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity

@Dao
internal interface ServiceConfigDao {
    @Insert
    fun insertServiceConfig(configEntity: ServiceConfigEntity)

    @Query("SELECT * FROM service_config")
    fun getServiceConfig(): List<ServiceConfigEntity>

    @Query("SELECT * FROM service_config")
    fun getServiceConfigCursor(): Cursor

    @Query("DELETE FROM service_config")
    fun deleteServiceConfig()
}
