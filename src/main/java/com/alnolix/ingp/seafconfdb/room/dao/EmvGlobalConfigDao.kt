/*
 * Declares Room access to the emv_global_config table. Reads return, as a list or an open Cursor,
 * only the rows of one merchant_id, and the delete clears only those rows.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity

@Dao
internal interface EmvGlobalConfigDao {
    @Insert
    fun insertEmvGlobalConfig(configEntity: EmvGlobalConfigEntity)

    @Query("SELECT * FROM emv_global_config WHERE merchant_id = :merchantId")
    fun getEmvGlobalConfig(merchantId: Long): List<EmvGlobalConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM emv_global_config WHERE merchant_id = :merchantId")
    fun getEmvGlobalConfigCursor(merchantId: Long): Cursor

    /**
     * Other merchant_id values are untouched, and a merchant_id with no rows makes this a no-op.
     */
    @Query("DELETE FROM emv_global_config WHERE merchant_id = :merchantId")
    fun deleteEmvGlobalConfig(merchantId: Long)
}
