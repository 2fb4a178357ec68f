/*
 * Declares Room access to the issuer_config table. Each insert adds one entity, and reads and
 * deletes are limited to one merchant_id.
 */
package com.alnolix.ingp.seafconfdb.room.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity

@Dao
internal interface IssuerConfigDao {
    @Insert
    fun insertIssuerConfig(configEntity: IssuerConfigEntity)

    @Query("SELECT * FROM issuer_config WHERE merchant_id = :merchantId")
    fun getIssuerConfig(merchantId: Long): List<IssuerConfigEntity>

    /**
     * The caller must close this Cursor; Room does not close it.
     */
    @Query("SELECT * FROM issuer_config WHERE merchant_id = :merchantId")
    fun getIssuerConfigCursor(merchantId: Long): Cursor

    /**
     * Only the issuer_config rows of the given merchant_id are removed, and a merchant_id without
     * rows deletes nothing.
     */
    @Query("DELETE FROM issuer_config WHERE merchant_id = :merchantId")
    fun deleteIssuerConfig(merchantId: Long)
}
