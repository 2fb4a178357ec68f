/*
 * Reads and writes quickpass_currency, and the reads and the delete select rows by merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity

@Dao
internal interface QuickpassCurrencyDao {
    /**
     * Room's default insert aborts and throws on a key conflict, so an existing row is never
     * replaced here.
     */
    @Insert
    fun insertQuickpassCurrency(configEntity: QuickpassCurrencyEntity)

    /**
     * Returns all matching rows, or an empty list when there are none.
     */
    @Query("SELECT * FROM quickpass_currency WHERE merchant_id = :merchantId")
    fun getQuickpassCurrency(merchantId: Long): List<QuickpassCurrencyEntity>

    @Query("SELECT * FROM quickpass_currency WHERE merchant_id = :merchantId")
    fun getQuickpassCurrencyCursor(merchantId: Long): Cursor

    @Query("DELETE FROM quickpass_currency WHERE merchant_id = :merchantId")
    fun deleteQuickpassCurrency(merchantId: Long)
}
