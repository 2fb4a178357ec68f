/*
 * Reads and writes paypass_config rows keyed by merchant_id, and the reads and the delete take the
 * same merchant filter.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity

@Dao
internal interface PaypassConfigDao {
    @Insert
    fun insertPaypassConfig(configEntity: PaypassConfigEntity)

    @Query("SELECT * FROM paypass_config WHERE merchant_id = :merchantId")
    fun getPaypassConfig(merchantId: Long): List<PaypassConfigEntity>

    /**
     * Runs the same SQL as getPaypassConfig but hands back the raw cursor, which the caller must
     * close.
     */
    @Query("SELECT * FROM paypass_config WHERE merchant_id = :merchantId")
    fun getPaypassConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM paypass_config WHERE merchant_id = :merchantId")
    fun deletePaypassConfig(merchantId: Long)
}
