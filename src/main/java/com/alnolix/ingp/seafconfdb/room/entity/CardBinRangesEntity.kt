/*
 * Each instance is one Room row of the card_bin_ranges table that links a card index to a bin
 * range index under a merchant id. Room fills in the id on insert when it is left at 0.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CardBinRangesRecord

/**
 * Room / database entity for a SEAF card/bin range pair.
 */
@Entity(tableName = CardBinRangesEntity.TABLE_NAME)
data class CardBinRangesEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = TAG_CARD_INDEX)
    override var cardIndex: Long? = null,

    @ColumnInfo(name = TAG_BIN_RANGE_INDEX)
    override var binRangeIndex: Long? = null
) : CardBinRangesRecord {
    companion object {
        const val TABLE_NAME = "card_bin_ranges"
        const val TAG_CARD_INDEX = "card_index"
        const val TAG_BIN_RANGE_INDEX = "bin_range_index"
    }
}
