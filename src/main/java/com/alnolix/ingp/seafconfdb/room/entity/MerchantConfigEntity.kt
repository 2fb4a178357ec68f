package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.MerchantConfigRecord

/**
 * Entity class for merchant configuration.
 *
 * @property id The primary key.
 * @property merchantId The merchant ID.
 * @property merchantName The merchant name.
 * @property defaultService The default service.
 */
@Entity(tableName = MerchantConfigEntity.TABLE_NAME)
data class MerchantConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @ColumnInfo(name = MerchantConfigEntity.TAG_MERCHANT_ID)
    override var merchantId: Long? = null,
    @ColumnInfo(name = MerchantConfigEntity.TAG_MERCHANT_NAME)
    override var merchantName: String? = null,
    @ColumnInfo(name = MerchantConfigEntity.TAG_DEFAULT_SERVICE)
    override var defaultService: Long? = null,
) : MerchantConfigRecord {
    /** Namespace for [MerchantConfigEntity]. */
    companion object {
        /** The table name. */
        const val TABLE_NAME = "merchant_config"

        /** The column name for [merchantId]. */
        const val TAG_MERCHANT_ID = "merchant_id"

        /** The column name for [merchantName]. */
        const val TAG_MERCHANT_NAME = "merchant_name"

        /** The column name for [defaultService]. */
        const val TAG_DEFAULT_SERVICE = "default_service"
    }
}
