/*
 * Room entity for the host_currency table, where each row links a merchant id to a nullable host
 * index and a nullable currency index, exposed to callers through the HostCurrencyRecord
 * interface.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.HostCurrencyRecord

@Entity(tableName = HostCurrencyEntity.TABLE_NAME)
data class HostCurrencyEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = TAG_HOST_INDEX)
    override var hostIndex: Long? = null,

    @ColumnInfo(name = TAG_CURRENCY_INDEX)
    override var currencyIndex: Long? = null

) : HostCurrencyRecord {
    /**
     * The table and column names are constants so the annotations above and any queries share one
     * spelling.
     */
    companion object {
        const val TABLE_NAME = "host_currency"
        const val TAG_HOST_INDEX = "host_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
