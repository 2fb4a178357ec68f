/*
 * Room entity for the paypass_currency table: each row links a merchant to an optional paypass
 * index and currency index, exposed through PaypassCurrencyRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.PaypassCurrencyRecord

@Entity(tableName = PaypassCurrencyEntity.TABLE_NAME)
data class PaypassCurrencyEntity (
    @PrimaryKey(autoGenerate = true)            var id : Long = 0,
    @ColumnInfo(name = "merchant_id")    var merchantId : Long = 0,
    @ColumnInfo(name = TAG_PAYPASS_INDEX)       override var paypassIndex : Long? = null,
    @ColumnInfo(name = TAG_CURRENCY_INDEX)      override var currencyIndex : Long? = null,
    ): PaypassCurrencyRecord {

    companion object {
        const val TABLE_NAME = "paypass_currency"
        /**
         * Both index columns are nullable, so a row may hold neither value.
         */
        const val TAG_PAYPASS_INDEX = "paypass_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
