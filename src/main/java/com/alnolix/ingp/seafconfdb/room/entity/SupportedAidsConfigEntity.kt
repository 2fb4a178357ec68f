/*
 * Room entity storing one supported AID per row for a merchant, exposed through
 * SupportedAidsConfigRecord so callers read index and aid without Room types.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.SupportedAidsConfigRecord

/**
 * With autoGenerate, leaving id at 0 lets Room assign a fresh key on insert.
 */
@Entity(tableName = SupportedAidsConfigEntity.TABLE_NAME)
data class SupportedAidsConfigEntity(

    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    override var index: Long=0,
    @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
    @ColumnInfo(name = "aid") override var aid: String? =null,
) : SupportedAidsConfigRecord{
    companion object {
        const val TABLE_NAME = "supported_aids_config"
        const val TAG_AID = "aid"
    }
}
