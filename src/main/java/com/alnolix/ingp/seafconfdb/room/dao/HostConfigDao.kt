/*
 * Declares Room access to the host_config table, filtered by merchant_id for reads and deletes,
 * with single-entity inserts.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity

@Dao
internal interface HostConfigDao {
    @Insert
    fun insertHostConfig(configEntity: HostConfigEntity)

    /**
     * Yields an empty list, never null, when the merchant_id has no host_config rows.
     */
    @Query("SELECT * FROM host_config WHERE merchant_id = :merchantId")
    fun getHostConfig(merchantId: Long): List<HostConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM host_config WHERE merchant_id = :merchantId")
    fun getHostConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM host_config WHERE merchant_id = :merchantId")
    fun deleteHostConfig(merchantId: Long)
}
