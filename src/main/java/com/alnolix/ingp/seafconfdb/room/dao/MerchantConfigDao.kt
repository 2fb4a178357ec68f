/*
 * Reads and writes merchant_config, which can return the rows of every merchant as well as those
 * of a single merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity

@Dao
internal interface MerchantConfigDao {
    @Insert
    fun insertMerchantConfig(configEntity: MerchantConfigEntity)

    /**
     * This query has no filter, so it returns rows for all merchants, and an empty table gives an
     * empty list.
     */
    @Query("SELECT * FROM merchant_config")
    fun getAllMerchantConfig(): List<MerchantConfigEntity>

    @Query("SELECT * FROM merchant_config WHERE merchant_id = :merchantId")
    fun getMerchantConfig(merchantId: Long): List<MerchantConfigEntity>

    @Query("SELECT * FROM merchant_config WHERE merchant_id = :merchantId")
    fun getMerchantConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM merchant_config WHERE merchant_id = :merchantId")
    fun deleteMerchantConfig(merchantId: Long)
}
