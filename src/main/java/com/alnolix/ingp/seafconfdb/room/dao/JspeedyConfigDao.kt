/*
 * Reads and writes jspeedy_config rows scoped by merchant_id: insert one row, read a merchant's
 * rows as a list or as a cursor over the same query, or delete them all.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity

@Dao
internal interface JspeedyConfigDao {
    @Insert
    fun insertJspeedyConfig(configEntity: JspeedyConfigEntity)

    @Query("SELECT * FROM jspeedy_config WHERE merchant_id = :merchantId")
    fun getJspeedyConfig(merchantId: Long): List<JspeedyConfigEntity>

    /**
     * Returns the same rows as getJspeedyConfig, and the caller must close the cursor it gets
     * back.
     */
    @Query("SELECT * FROM jspeedy_config WHERE merchant_id = :merchantId")
    fun getJspeedyConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM jspeedy_config WHERE merchant_id = :merchantId")
    fun deleteJspeedyConfig(merchantId: Long)
}
