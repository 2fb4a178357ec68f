/*
 * Reads and writes supported_aids_config, whose list, cursor and delete queries each select rows
 * by merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity

@Dao
internal interface SupportedAidsConfigDao {
    @Insert
    fun insertSupportedAidsConfig(configEntity: SupportedAidsConfigEntity)

    @Query("SELECT * FROM supported_aids_config WHERE merchant_id = :merchantId")
    fun getSupportedAidsConfig(merchantId: Long): List<SupportedAidsConfigEntity>

    @Query("SELECT * FROM supported_aids_config WHERE merchant_id = :merchantId")
    fun getSupportedAidsConfigCursor(merchantId: Long): Cursor

    /**
     * Deletes all of one merchant's rows and leaves the rows of other merchants; a merchant_id
     * with no rows deletes nothing.
     */
    @Query("DELETE FROM supported_aids_config WHERE merchant_id = :merchantId")
    fun deleteSupportedAidsConfig(merchantId: Long)
}
