/*
 * Declares Room access to one merchant's bin_ranges_config rows. It offers an insert, a List read
 * and a Cursor read that use identical SQL, and a delete of that merchant's rows.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity

@Dao
internal interface BinRangesConfigDao {
    @Insert
    fun insertBinRangesConfig(configEntity: BinRangesConfigEntity)

    /**
     * The query has no ORDER BY, so rows come back in no guaranteed order.
     */
    @Query("SELECT * FROM bin_ranges_config WHERE merchant_id = :merchantId")
    fun getBinRangesConfig(merchantId: Long): List<BinRangesConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM bin_ranges_config WHERE merchant_id = :merchantId")
    fun getBinRangesConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM bin_ranges_config WHERE merchant_id = :merchantId")
    fun deleteBinRangesConfig(merchantId: Long)
}
