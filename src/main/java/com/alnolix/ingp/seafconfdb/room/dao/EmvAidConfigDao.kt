/*
 * Declares Room access to the emv_aid_config table. Each insert adds one row, and reads and
 * deletes use only the rows whose merchant_id equals the argument.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity

@Dao
internal interface EmvAidConfigDao {
    @Insert
    fun insertEmvAidConfig(configEntity: EmvAidConfigEntity)

    /**
     * The list form and the Cursor form share one query text, so both see the same rows for a
     * given merchant_id.
     */
    @Query("SELECT * FROM emv_aid_config WHERE merchant_id = :merchantId")
    fun getEmvAidConfig(merchantId: Long): List<EmvAidConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM emv_aid_config WHERE merchant_id = :merchantId")
    fun getEmvAidConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM emv_aid_config WHERE merchant_id = :merchantId")
    fun deleteEmvAidConfig(merchantId: Long)
}
