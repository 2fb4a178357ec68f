/*
 * Room entity holding one supported service per row, tied to a merchant by merchant_id and exposed
 * via SupportedServiceConfigRecord; the nullable serviceIndex and defaultTransaction columns take
 * their names from the companion constants.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.SupportedServiceConfigRecord

/**
 * Leaving id at its default 0 lets Room generate the key on insert, so rows built without an id
 * are added as new rows.
 */
@Entity(tableName = SupportedServiceConfigEntity.TABLE_NAME)
data class SupportedServiceConfigEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    override var index : Long=0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = TAG_SERVICE_INDEX) override var serviceIndex: Long? =null,
    @ColumnInfo(name = TAG_DEFAULT_TRANSACTION) override var defaultTransaction: Long? = null,
) : SupportedServiceConfigRecord {
    companion object {
        const val TABLE_NAME = "supported_service_config"
        const val TAG_SERVICE_INDEX = "service_index"
        const val TAG_DEFAULT_TRANSACTION = "default_transaction"
    }
}
