/*
 * Declares Room access to the discover_config table, where reads and deletes are keyed by the
 * merchant_id column. Each insert adds one entity under Room's default abort-on-conflict strategy.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity

@Dao
internal interface DiscoverConfigDao {
    @Insert
    fun insertDiscoverConfig(configEntity: DiscoverConfigEntity)

    /**
     * Rows of other merchant_id values are never returned, and no match gives an empty list.
     */
    @Query("SELECT * FROM discover_config WHERE merchant_id = :merchantId")
    fun getDiscoverConfig(merchantId: Long): List<DiscoverConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM discover_config WHERE merchant_id = :merchantId")
    fun getDiscoverConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM discover_config WHERE merchant_id = :merchantId")
    fun deleteDiscoverConfig(merchantId: Long)
}
