/*
 * Reads and writes paywave_config, and every read and delete is filtered on merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity

@Dao
internal interface PaywaveConfigDao {
    /**
     * Inserts one row with Room's default abort strategy, so a key clash throws and the existing
     * row is left in place.
     */
    @Insert
    fun insertPaywaveConfig(configEntity: PaywaveConfigEntity)

    @Query("SELECT * FROM paywave_config WHERE merchant_id = :merchantId")
    fun getPaywaveConfig(merchantId: Long): List<PaywaveConfigEntity>

    @Query("SELECT * FROM paywave_config WHERE merchant_id = :merchantId")
    fun getPaywaveConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM paywave_config WHERE merchant_id = :merchantId")
    fun deletePaywaveConfig(merchantId: Long)
}
