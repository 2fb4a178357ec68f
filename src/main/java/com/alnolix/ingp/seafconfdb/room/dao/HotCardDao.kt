/*
 * Declares Room access to the hot_card table. Each insert adds one entity, and reads and deletes
 * act only on the rows whose merchant_id matches.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity

@Dao
internal interface HotCardDao {
    @Insert
    fun insertHotCard(configEntity: HotCardEntity)

    @Query("SELECT * FROM hot_card WHERE merchant_id = :merchantId")
    fun getHotCard(merchantId: Long): List<HotCardEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM hot_card WHERE merchant_id = :merchantId")
    fun getHotCardCursor(merchantId: Long): Cursor

    /**
     * Clears only the hot_card rows of this merchant_id, and a merchant_id with no rows deletes
     * nothing.
     */
    @Query("DELETE FROM hot_card WHERE merchant_id = :merchantId")
    fun deleteHotCard(merchantId: Long)
}
