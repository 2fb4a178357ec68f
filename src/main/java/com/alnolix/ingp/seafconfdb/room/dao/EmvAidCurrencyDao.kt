/*
 * Declares Room access to emv_aid_currency rows, which are read and deleted per merchant_id and
 * inserted one entity at a time.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity

@Dao
internal interface EmvAidCurrencyDao {
    @Insert
    fun insertEmvAidCurrency(configEntity: EmvAidCurrencyEntity)

    @Query("SELECT * FROM emv_aid_currency WHERE merchant_id = :merchantId")
    fun getEmvAidCurrency(merchantId: Long): List<EmvAidCurrencyEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM emv_aid_currency WHERE merchant_id = :merchantId")
    fun getEmvAidCurrencyCursor(merchantId: Long): Cursor

    @Query("DELETE FROM emv_aid_currency WHERE merchant_id = :merchantId")
    fun deleteEmvAidCurrency(merchantId: Long)
}
