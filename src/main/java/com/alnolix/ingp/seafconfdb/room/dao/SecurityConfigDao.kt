/*
 * Reads and writes security_config rows keyed by merchant_id, offering an insert, a list read, a
 * cursor read and a delete.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity

@Dao
internal interface SecurityConfigDao {
    @Insert
    fun insertSecurityConfig(configEntity: SecurityConfigEntity)

    @Query("SELECT * FROM security_config WHERE merchant_id = :merchantId")
    fun getSecurityConfig(merchantId: Long): List<SecurityConfigEntity>

    /**
     * Runs the same SQL as getSecurityConfig, and the caller must close the cursor it gets back.
     */
    @Query("SELECT * FROM security_config WHERE merchant_id = :merchantId")
    fun getSecurityConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM security_config WHERE merchant_id = :merchantId")
    fun deleteSecurityConfig(merchantId: Long)
}
