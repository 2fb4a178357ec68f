/*
 * Each instance is one Room row of the card_host table that links a card index to a host index
 * under a merchant id. Either index column may hold null.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CardHostRecord

/**
 * Room / database entity for a SEAF card/host pair.
 */
@Entity(tableName = CardHostEntity.TABLE_NAME)
data class CardHostEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = TAG_CARD_INDEX)
    override var cardIndex: Long? = null,

    @ColumnInfo(name = TAG_HOST_INDEX)
    override var hostIndex: Long? = null
) : CardHostRecord {
    companion object {
        const val TABLE_NAME = "card_host"
        /**
         * This is the same column name that CardBinRangesEntity uses for its card index.
         */
        const val TAG_CARD_INDEX = "card_index"
        const val TAG_HOST_INDEX = "host_index"
    }
}
