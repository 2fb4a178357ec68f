/*
 * Declares Room access to the currency table, keyed by merchant id. It has one insert, two reads
 * that return the same rows as a List or an open Cursor, and a delete.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity

@Dao
internal interface AmexCurrencyDao {
    @Insert
    fun insertAmexCurrency(configEntity: AmexCurrencyEntity)

    @Query("SELECT * FROM amex_currency WHERE merchant_id = :merchantId")
    fun getAmexCurrency(merchantId: Long): List<AmexCurrencyEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM amex_currency WHERE merchant_id = :merchantId")
    fun getAmexCurrencyCursor(merchantId: Long): Cursor

    /**
     * Removes every row of that merchant; if no row matches, nothing changes and no error is
     * raised.
     */
    @Query("DELETE FROM amex_currency WHERE merchant_id = :merchantId")
    fun deleteAmexCurrency(merchantId: Long)
}
