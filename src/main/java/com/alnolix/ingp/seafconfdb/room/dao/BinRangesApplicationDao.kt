/*
 * Declares Room access to the bin_ranges_application rows of one merchant. It can insert a row,
 * read that merchant's rows as a List or an open Cursor, and delete them by merchant id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity

@Dao
internal interface BinRangesApplicationDao {
    @Insert
    fun insertBinRangesApplication(configEntity: BinRangesApplicationEntity)

    /**
     * The query has no ORDER BY, so callers must not rely on row order.
     */
    @Query("SELECT * FROM bin_ranges_application WHERE merchant_id = :merchantId")
    fun getBinRangesApplication(merchantId: Long): List<BinRangesApplicationEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM bin_ranges_application WHERE merchant_id = :merchantId")
    fun getBinRangesApplicationCursor(merchantId: Long): Cursor

    @Query("DELETE FROM bin_ranges_application WHERE merchant_id = :merchantId")
    fun deleteBinRangesApplication(merchantId: Long)
}
