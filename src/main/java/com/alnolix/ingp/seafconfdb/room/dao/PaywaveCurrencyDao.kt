/*
 * Reads and writes paywave_currency rows for one merchant_id at a time.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity

@Dao
internal interface PaywaveCurrencyDao {
    @Insert
    fun insertPaywaveCurrency(configEntity: PaywaveCurrencyEntity)

    @Query("SELECT * FROM paywave_currency WHERE merchant_id = :merchantId")
    fun getPaywaveCurrency(merchantId: Long): List<PaywaveCurrencyEntity>

    @Query("SELECT * FROM paywave_currency WHERE merchant_id = :merchantId")
    fun getPaywaveCurrencyCursor(merchantId: Long): Cursor

    /**
     * Clears only this merchant's rows, and because insert does not overwrite, rows must be
     * deleted here before new ones with the same key can be inserted.
     */
    @Query("DELETE FROM paywave_currency WHERE merchant_id = :merchantId")
    fun deletePaywaveCurrency(merchantId: Long)
}
