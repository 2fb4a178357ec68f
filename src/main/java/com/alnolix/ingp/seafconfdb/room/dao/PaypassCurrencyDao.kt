/*
 * Reads and writes paypass_currency rows per merchant_id: insert one row, read that merchant's
 * rows as a list or cursor, or delete them all.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity

@Dao
internal interface PaypassCurrencyDao {
    @Insert
    fun insertPaypassCurrency(configEntity: PaypassCurrencyEntity)

    /**
     * A merchant with no rows yields an empty list rather than null.
     */
    @Query("SELECT * FROM paypass_currency WHERE merchant_id = :merchantId")
    fun getPaypassCurrency(merchantId: Long): List<PaypassCurrencyEntity>

    @Query("SELECT * FROM paypass_currency WHERE merchant_id = :merchantId")
    fun getPaypassCurrencyCursor(merchantId: Long): Cursor

    @Query("DELETE FROM paypass_currency WHERE merchant_id = :merchantId")
    fun deletePaypassCurrency(merchantId: Long)
}
