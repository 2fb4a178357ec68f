/*
 * Reads and writes key_management_config, where every query filters on merchant_id, so the rows of
 * different merchants stay apart in one table.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity

@Dao
internal interface KeyManagementConfigDao {
    @Insert
    fun insertKeyManagementConfig(configEntity: KeyManagementConfigEntity)

    @Query("SELECT * FROM key_management_config WHERE merchant_id = :merchantId")
    fun getKeyManagementConfig(merchantId: Long): List<KeyManagementConfigEntity>

    @Query("SELECT * FROM key_management_config WHERE merchant_id = :merchantId")
    fun getKeyManagementConfigCursor(merchantId: Long): Cursor

    /**
     * Removes every row for the merchant, and an id with no rows deletes nothing and does not
     * fail.
     */
    @Query("DELETE FROM key_management_config WHERE merchant_id = :merchantId")
    fun deleteKeyManagementConfig(merchantId: Long)
}
