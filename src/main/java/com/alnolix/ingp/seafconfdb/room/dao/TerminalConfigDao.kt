/*
 * Reads and writes terminal_config rows keyed by merchant_id: insert one row, read a merchant's
 * rows, or delete them.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity

@Dao
internal interface TerminalConfigDao {
    @Insert
    fun insertTerminalConfig(configEntity: TerminalConfigEntity)

    /**
     * A merchant with no rows gives an empty list, never null.
     */
    @Query("SELECT * FROM terminal_config WHERE merchant_id = :merchantId")
    fun getTerminalConfig(merchantId: Long): List<TerminalConfigEntity>

    @Query("SELECT * FROM terminal_config WHERE merchant_id = :merchantId")
    fun getTerminalConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM terminal_config WHERE merchant_id = :merchantId")
    fun deleteTerminalConfig(merchantId: Long)
}
