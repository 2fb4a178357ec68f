/*
 * Declares the Room data access for the card_host table. Every read and delete is scoped to one
 * merchant_id, and each insert adds a single row.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity

@Dao
internal interface CardHostDao {
    @Insert
    fun insertCardHost(configEntity: CardHostEntity)

    /**
     * Returns every row whose merchant_id matches, or an empty list when there are none.
     */
    @Query("SELECT * FROM card_host WHERE merchant_id = :merchantId")
    fun getCardHost(merchantId: Long): List<CardHostEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM card_host WHERE merchant_id = :merchantId")
    fun getCardHostCursor(merchantId: Long): Cursor

    @Query("DELETE FROM card_host WHERE merchant_id = :merchantId")
    fun deleteCardHost(merchantId: Long)
}
