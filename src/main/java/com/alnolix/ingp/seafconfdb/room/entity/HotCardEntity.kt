/*
 * Room entity that stores hot card rows, each tied to a merchant id and exposed through
 * HotCardRecord as label, primary account number and sequence number; an id left at 0 lets Room
 * generate the key on insert.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.HotCardRecord

/**
 * Hot Card entity DB
 */
@Entity(tableName = HotCardEntity.TABLE_NAME)
data class HotCardEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,
    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null,
    @ColumnInfo(name = TAG_PRIMARY_ACCOUNT_NUMBER)
    override var primaryAccountNumber: String? = null,
    @ColumnInfo(name = TAG_SEQUENCE_NUMBER)
    override var sequenceNumber: String? = null
) : HotCardRecord {
    /**
     * Names are const so the annotations above can use them; the account number column is
     * "pan_number", not the property name.
     */
    companion object {
        const val TABLE_NAME = "hot_card"
        const val TAG_LABEL = "label"
        const val TAG_PRIMARY_ACCOUNT_NUMBER = "pan_number"
        const val TAG_SEQUENCE_NUMBER = "sequence_number"
    }
}
