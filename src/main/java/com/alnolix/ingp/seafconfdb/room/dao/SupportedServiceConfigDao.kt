/*
 * Reads and writes supported_service_config rows for one merchant_id at a time, as a list or as a
 * raw cursor over the same query.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity

@Dao
internal interface SupportedServiceConfigDao {
    /**
     * Room's default insert aborts and throws on a key clash.
     */
    @Insert
    fun insertSupportedServiceConfig(configEntity: SupportedServiceConfigEntity)

    @Query("SELECT * FROM supported_service_config WHERE merchant_id = :merchantId")
    fun getSupportedServiceConfig(merchantId: Long): List<SupportedServiceConfigEntity>

    @Query("SELECT * FROM supported_service_config WHERE merchant_id = :merchantId")
    fun getSupportedServiceConfigCursor(merchantId: Long): Cursor

    @Query("DELETE FROM supported_service_config WHERE merchant_id = :merchantId")
    fun deleteSupportedServiceConfig(merchantId: Long)
}
