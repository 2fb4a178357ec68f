/*
 * Reads and writes quickpass_config rows per merchant_id through a single-row insert, list and
 * cursor reads, and a delete, all with the same filter.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity

@Dao
internal interface QuickpassConfigDao {
    @Insert
    fun insertQuickpassConfig(configEntity: QuickpassConfigEntity)

    @Query("SELECT * FROM quickpass_config WHERE merchant_id = :merchantId")
    fun getQuickpassConfig(merchantId: Long): List<QuickpassConfigEntity>

    @Query("SELECT * FROM quickpass_config WHERE merchant_id = :merchantId")
    fun getQuickpassConfigCursor(merchantId: Long): Cursor

    /**
     * A merchant_id with no rows makes this delete do nothing.
     */
    @Query("DELETE FROM quickpass_config WHERE merchant_id = :merchantId")
    fun deleteQuickpassConfig(merchantId: Long)
}
