/*
 * Room table rows linking a merchant to an optional discover index and an optional currency index,
 * read through DiscoverCurrencyRecord; leaving id at 0 lets Room assign one on insert.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.DiscoverCurrencyRecord

/** Discover currency mapping entity. */
@Entity(tableName = DiscoverCurrencyEntity.TABLE_NAME)
data class DiscoverCurrencyEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = TAG_DISCOVER_INDEX) override var discoverIndex: Long? = null,
    @ColumnInfo(name = TAG_CURRENCY_INDEX) override var currencyIndex: Long? = null
) : DiscoverCurrencyRecord {
    companion object {
        const val TABLE_NAME = "discover_currency"
        /**
         * The column annotations above take their names from these constants, so changing a value
         * here renames the stored column.
         */
        const val TAG_DISCOVER_INDEX = "discover_index"
        const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
