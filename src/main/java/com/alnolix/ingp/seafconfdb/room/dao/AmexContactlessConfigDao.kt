/*
 * Declares Room access to one merchant's rows of this contactless config table. It offers an
 * insert, a List read and a Cursor read that share one SELECT, and a delete by merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity

@Dao
internal interface AmexContactlessConfigDao {
    @Insert
    fun insertAmexContactlessConfig(configEntity: AmexContactlessConfigEntity)

    /**
     * A merchant with no stored rows gives an empty list, not null, so callers can iterate without
     * a null check.
     */
    @Query("SELECT * FROM amex_contactless_config WHERE merchant_id = :merchantId")
    fun getAmexContactlessConfig(merchantId: Long): List<AmexContactlessConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM amex_contactless_config WHERE merchant_id = :merchantId")
    fun getAmexContactlessConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM amex_contactless_config WHERE merchant_id = :merchantId")
    fun deleteAmexContactlessConfig(merchantId: Long)
}
