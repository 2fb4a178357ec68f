/*
 * Room entity for the vccs_currency table, with each row tying a merchantId to a vccsIndex and
 * currencyIndex pair. Only the two nullable indexes override VccsCurrencyRecord members. id and
 * merchantId exist in the entity alone, and id is generated on insert when left at 0.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.VccsCurrencyRecord

@Entity(tableName = VccsCurrencyEntity.TABLE_NAME)
data class VccsCurrencyEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,
    @ColumnInfo(name = TAG_VCCS_INDEX)
    override var vccsIndex: Long? = null,
    @ColumnInfo(name = TAG_CURRENCY_INDEX)
    override var currencyIndex: Long? = null
) : VccsCurrencyRecord {
    companion object {
        internal const val TABLE_NAME = "vccs_currency"

        /**
         * Only the two record indexes get shared name constants, while merchant_id is spelled
         * inline in its annotation.
         */
        internal const val TAG_VCCS_INDEX = "vccs_index"
        internal const val TAG_CURRENCY_INDEX = "currency_index"
    }
}
