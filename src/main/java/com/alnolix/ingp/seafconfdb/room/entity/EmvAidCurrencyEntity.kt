/*
 * Room table rows linking a merchant to an optional EMV AID index and an optional currency index,
 * read through EmvAidCurrencyRecord; leaving id at 0 lets Room assign one on insert.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.EmvAidCurrencyRecord

/** EMV AID currency mapping. */
@Entity(tableName = EmvAidCurrencyEntity.TABLE_NAME)
data class EmvAidCurrencyEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = TAG_EMV_AID_INDEX) override var emvAidIndex: Long? = null,
    @ColumnInfo(name = TAG_CURRENCY_INDEX) override var currencyIndex: Long? = null
) : EmvAidCurrencyRecord {
    companion object {
        const val TABLE_NAME = "emv_aid_currency"
        /**
         * The column annotations above take their names from these constants; currency_index has
         * the same name as in discover_currency, but each table holds its own column.
         */
        const val TAG_EMV_AID_INDEX = "emv_aid_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
