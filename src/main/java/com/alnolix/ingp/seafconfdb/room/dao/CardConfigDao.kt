/*
 * Declares Room access to one merchant's card_config rows. It can insert a row, read them as a
 * List or an open Cursor using the same SELECT, and delete them by merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity

@Dao
internal interface CardConfigDao {
    @Insert
    fun insertCardConfig(config: CardConfigEntity)

    @Query("SELECT * FROM card_config WHERE merchant_id = :merchantId")
    fun getCardConfig(merchantId: Long): List<CardConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM card_config WHERE merchant_id = :merchantId")
    fun getCardConfigCursor(merchantId: Long): Cursor

    /**
     * Deletes all rows for the merchant; an id with no rows leaves the table as it was.
     */
    @Query("DELETE FROM card_config WHERE merchant_id = :merchantId")
    fun deleteCardConfig(merchantId: Long)
}
