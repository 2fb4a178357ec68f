/*
 * Declares Room access to one merchant's capk_config rows. It has an insert, a List read and an
 * open-Cursor read over the same SELECT, and a delete by merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity

@Dao
internal interface CapkConfigDao {
    /**
     * Room's default ABORT strategy makes a conflicting insert throw rather than overwrite.
     */
    @Insert
    fun insertCapkConfig(configEntity: CapkConfigEntity)

    @Query("SELECT * FROM capk_config WHERE merchant_id = :merchantId")
    fun getCapkConfig(merchantId: Long): List<CapkConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM capk_config WHERE merchant_id = :merchantId")
    fun getCapkConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM capk_config WHERE merchant_id = :merchantId")
    fun deleteCapkConfig(merchantId: Long)
}
