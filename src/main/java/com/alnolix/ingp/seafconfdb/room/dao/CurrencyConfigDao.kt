/*
 * Declares Room access to currency_config rows by merchant_id. Each insert adds one row, and reads
 * and deletes touch only the rows of the given merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity

@Dao
internal interface CurrencyConfigDao {
    @Insert
    fun insertCurrencyConfig(configEntity: CurrencyConfigEntity)

    @Query("SELECT * FROM currency_config WHERE merchant_id = :merchantId")
    fun getCurrencyConfig(merchantId: Long): List<CurrencyConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM currency_config WHERE merchant_id = :merchantId")
    fun getCurrencyConfigCursor(merchantId: Long): Cursor

    /**
     * Removes every row for this merchant_id and leaves the rows of other merchant_id values in
     * place. A merchant_id with no rows deletes nothing.
     */
    @Query("DELETE FROM currency_config WHERE merchant_id = :merchantId")
    fun deleteCurrencyConfig(merchantId: Long)
}
