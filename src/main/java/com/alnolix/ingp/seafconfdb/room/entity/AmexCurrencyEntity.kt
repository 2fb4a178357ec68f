/*
 * Stores a link between an Amex index and a currency index as a Room table row owned by a
 * merchant, exposed through AmexCurrencyRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.AmexCurrencyRecord

@Entity(tableName = AmexCurrencyEntity.TABLE_NAME)
data class AmexCurrencyEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = AmexCurrencyEntity.TAG_AMEX_INDEX)
    override var amexIndex: Long? = null,

    @ColumnInfo(name = AmexCurrencyEntity.TAG_CURRENCY_INDEX)
    override var currencyIndex: Long? = null
): AmexCurrencyRecord {

    /**
     * These are compile-time constants so the annotations can reference them.
     */
    companion object {
        const val TABLE_NAME = "amex_currency"
        const val TAG_AMEX_INDEX = "amex_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
