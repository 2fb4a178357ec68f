/*
 * Maps one row of the paywave_currency Room table, which pairs a nullable paywave index with a
 * nullable currency index under a merchant id, and exposes the two indexes through
 * PaywaveCurrencyRecord.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.PaywaveCurrencyRecord

@Entity(tableName = PaywaveCurrencyEntity.TABLE_NAME)
data class PaywaveCurrencyEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0L,

    @ColumnInfo(name = TAG_PAYWAVE_INDEX)
    override var paywaveIndex: Long? = null,

    @ColumnInfo(name = TAG_CURRENCY_INDEX)
    override var currencyIndex: Long? = null

): PaywaveCurrencyRecord
{
    // These names are const so the @Entity and @ColumnInfo annotations can use them, and changing
    // a value renames the table or column in the schema.
    companion object
    {
        const val TAG_PAYWAVE_INDEX                             = "paywave_index"
        const val TAG_CURRENCY_INDEX                            = "currency_index"

        const val TABLE_NAME                                    = "paywave_currency"
    }
}
