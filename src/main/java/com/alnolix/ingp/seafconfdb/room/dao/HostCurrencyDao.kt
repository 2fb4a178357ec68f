/*
 * Declares Room access to host_currency rows keyed by merchant_id. It inserts one entity, fetches
 * the rows of a merchant_id as a list or a Cursor, or deletes them.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity

@Dao
internal interface HostCurrencyDao {
    @Insert
    fun insertHostCurrency(configEntity: HostCurrencyEntity)

    @Query("SELECT * FROM host_currency WHERE merchant_id = :merchantId")
    fun getHostCurrency(merchantId: Long): List<HostCurrencyEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM host_currency WHERE merchant_id = :merchantId")
    fun getHostCurrencyCursor(merchantId: Long): Cursor

    /**
     * Deletes only the rows that match merchant_id, so one merchant's rows can be cleared while
     * the rest are kept.
     */
    @Query("DELETE FROM host_currency WHERE merchant_id = :merchantId")
    fun deleteHostCurrency(merchantId: Long)
}
