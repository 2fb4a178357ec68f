/*
 * Reads and writes vccs_config rows keyed by merchant_id through an insert, list and cursor reads,
 * and a delete.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity

@Dao
internal interface VccsConfigDao {
    @Insert
    fun insertVccsConfig(configEntity: VccsConfigEntity)

    @Query("SELECT * FROM vccs_config WHERE merchant_id = :merchantId")
    fun getVccsConfig(merchantId: Long): List<VccsConfigEntity>

    @Query("SELECT * FROM vccs_config WHERE merchant_id = :merchantId")
    fun getVccsConfigCursor(merchantId: Long): Cursor

    /**
     * Removes all rows for that merchant and no others.
     */
    @Query("DELETE FROM vccs_config WHERE merchant_id = :merchantId")
    fun deleteVccsConfig(merchantId: Long)
}
