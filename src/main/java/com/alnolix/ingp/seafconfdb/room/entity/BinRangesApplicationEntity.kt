/*
 * Maps rows of the bin_ranges_application Room table, each pairing a bin range index with an
 * application index under a merchant, and exposes them through BinRangesApplicationRecord. Both
 * index columns are nullable, whereas id and merchant_id default to 0.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.BinRangesApplicationRecord

/**
 * Data class and Entity for bin_ranges_application table
 */
@Entity(tableName = BinRangesApplicationEntity.TABLE_NAME)
data class BinRangesApplicationEntity(
        /**
         * id in SQL table
         * [value] : long
         */
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0L,

        /**
         * Relation merchant
         */
        @ColumnInfo(name = "merchant_id")
        var merchantId: Long = 0L,

        @ColumnInfo(name = TAG_BIN_RANGE_INDEX)
        override var binRangeIndex : Long? = null,

        @ColumnInfo(name = TAG_APPLICATION_INDEX)
        override var applicationIndex : Long? = null
): BinRangesApplicationRecord {
    companion object {
        const val TABLE_NAME = "bin_ranges_application"
        /**
         * The annotations above use these constants, so changing one renames the stored column and
         * needs a matching schema change.
         */
        const val TAG_BIN_RANGE_INDEX = "bin_range_index"
        const val TAG_APPLICATION_INDEX = "application_index"
    }
}
