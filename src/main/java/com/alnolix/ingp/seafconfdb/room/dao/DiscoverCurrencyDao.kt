/*
 * Declares Room access to discover_currency, scoped by merchant_id. It inserts one row, reads the
 * rows of a merchant_id as a list or a raw Cursor, or deletes them.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity

@Dao
internal interface DiscoverCurrencyDao {
    @Insert
    fun insertDiscoverCurrency(configEntity: DiscoverCurrencyEntity)

    @Query("SELECT * FROM discover_currency WHERE merchant_id = :merchantId")
    fun getDiscoverCurrency(merchantId: Long): List<DiscoverCurrencyEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM discover_currency WHERE merchant_id = :merchantId")
    fun getDiscoverCurrencyCursor(merchantId: Long): Cursor

    /**
     * Only rows whose merchant_id equals the argument are removed, and all other rows stay.
     */
    @Query("DELETE FROM discover_currency WHERE merchant_id = :merchantId")
    fun deleteDiscoverCurrency(merchantId: Long)
}
