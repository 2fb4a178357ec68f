/*
 * Declares Room access to the aid_priority_config rows of one merchant. It can insert one row,
 * read that merchant's rows as a List or as an open Cursor with the same SELECT, and delete those
 * rows.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity

@Dao
internal interface AidPriorityConfigDao {
    /**
     * With no onConflict set, Room uses ABORT, so a row that clashes with a key throws instead of
     * replacing the stored one.
     */
    @Insert
    fun insertAidPriorityConfig(aidPriorityConfigEntity: AidPriorityConfigEntity)

    @Query("SELECT * FROM aid_priority_config WHERE merchant_id = :merchantId")
    fun getAidPriorityConfig(merchantId: Long): List<AidPriorityConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM aid_priority_config WHERE merchant_id = :merchantId")
    fun getAidPriorityConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM aid_priority_config WHERE merchant_id = :merchantId")
    fun deleteAidPriorityConfig(merchantId: Long)
}
