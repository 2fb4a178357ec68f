/*
 * Reads and writes pin_key_config rows scoped by merchant_id, as a list or as a cursor over
 * identical SQL.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity

@Dao
internal interface PinKeyConfigDao {
    @Insert
    fun insertPinKeyConfig(configEntity: PinKeyConfigEntity)

    @Query("SELECT * FROM pin_key_config WHERE merchant_id = :merchantId")
    fun getPinKeyConfig(merchantId: Long): List<PinKeyConfigEntity>

    /**
     * Room does not close the returned cursor, so the caller owns it.
     */
    @Query("SELECT * FROM pin_key_config WHERE merchant_id = :merchantId")
    fun getPinKeyConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM pin_key_config WHERE merchant_id = :merchantId")
    fun deletePinKeyConfig(merchantId: Long)
}
