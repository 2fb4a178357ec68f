/*
 * Defines the Room table for CAPK configuration rows, implementing CapkConfigRecord so a stored
 * row can be used directly as a record; every column name except id and index comes from a string
 * constant.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord

@Entity(tableName = CapkConfigEntity.TABLE_NAME)
data class CapkConfigEntity(
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,
        override var index: Long = 0,
        @ColumnInfo(name = "merchant_id")
        var merchantId: Long = 0,
        @ColumnInfo(name = TAG_ISSUER)
        override var issuer: String? = null,
        @ColumnInfo(name = TAG_RID)
        override var rid: String? = null,
        @ColumnInfo(name = TAG_RID_INDEX)
        override var ridIndex: String? = null,
        @ColumnInfo(name = TAG_EXPONENT)
        override var exponent: String? = null,
        @ColumnInfo(name = TAG_MODULUS)
        override var modulus: String? = null,
        @ColumnInfo(name = TAG_SHA1)
        override var sha1: String? = null,
        @ColumnInfo(name = TAG_KEY_TYPE)
        override var keyType: CapkConfigRecord.KeyType? = null,
        @ColumnInfo(name = TAG_EXPIRY_DATE)
        override var expiryDate: String? = null
): CapkConfigRecord {
    companion object {
        const val TABLE_NAME: String = "capk_config"

        const val TAG_ISSUER = "issuer"
        const val TAG_RID = "rid"
        const val TAG_RID_INDEX = "rid_index"
        const val TAG_EXPONENT = "exponent"
        const val TAG_MODULUS = "modulus"
        const val TAG_SHA1 = "sha1"
        const val TAG_KEY_TYPE = "key_type"
        const val TAG_EXPIRY_DATE = "expiry_date"
    }
}
