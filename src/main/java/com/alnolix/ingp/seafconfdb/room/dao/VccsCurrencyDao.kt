/*
 * Room access to the vccs_currency table, scoped by merchant: rows are read as entities or a raw
 * Cursor, inserted one at a time, and cleared per merchant.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity

@Dao
interface VccsCurrencyDao {
    @Query("SELECT * FROM vccs_currency WHERE merchant_id = :merchantId")
    fun getVccsCurrency(merchantId: Long) : List<VccsCurrencyEntity>

    /**
     * The caller owns the returned Cursor and must close it.
     */
    @Query("SELECT * FROM vccs_currency WHERE merchant_id = :merchantId")
    fun getVccsCurrencyCursor(merchantId: Long) : Cursor

    @Insert
    fun insertVccsCurrency(configEntity: VccsCurrencyEntity)

    /**
     * Deletes every row for the merchant; an unknown id deletes nothing.
     */
    @Query("DELETE FROM vccs_currency WHERE merchant_id = :merchantId")
    fun deleteVccsCurrency(merchantId: Long)
}
