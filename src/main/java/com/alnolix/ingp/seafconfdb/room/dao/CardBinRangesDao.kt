/*
 * Declares Room access to one merchant's card_bin_ranges rows, implemented by
 * CardBinRangesDao_Impl. It provides an insert, a List read and a Cursor read over the same
 * SELECT, and a delete by merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity

@Dao
internal interface CardBinRangesDao {
    @Insert
    fun insertCardBinRanges(configEntity: CardBinRangesEntity)

    @Query("SELECT * FROM card_bin_ranges WHERE merchant_id = :merchantId")
    fun getCardBinRanges(merchantId: Long): List<CardBinRangesEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM card_bin_ranges WHERE merchant_id = :merchantId")
    fun getCardBinRangesCursor(merchantId: Long): Cursor

    @Query("DELETE FROM card_bin_ranges WHERE merchant_id = :merchantId")
    fun deleteCardBinRanges(merchantId: Long)
}
