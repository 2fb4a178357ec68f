package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord

/**
 * Modèle des données des plages de cartes bancaires autorisées sur le terminal
 * @property id
 * @property index
 * @property merchantId
 * @property label
 * @property panLowRange
 * @property panHighRange
 */
@Entity(tableName = BinRangesConfigEntity.TABLE_NAME)
data class BinRangesConfigEntity (
        @PrimaryKey(autoGenerate = true) var id: Long = 0,
        override var index: Long = 0,
        @ColumnInfo(name = "merchant_id") var merchantId: Long = 0,
        @ColumnInfo(name = TAG_LABEL) override var label: String? = null,
        @ColumnInfo(name = TAG_PAN_LOW_RANGE) override var panLowRange: Long? = null,
        @ColumnInfo(name = TAG_PAN_HIGH_RANGE) override var panHighRange: Long? = null
) : BinRangesConfigRecord {
    /**
     * These are compile-time constants so that the Room annotations above can use them as table
     * and column names.
     */
    companion object {
        /**
         * Renaming this changes the stored table, so existing databases would need a Room
         * migration.
         */
        const val TABLE_NAME = "bin_ranges_config"
        const val TAG_APP_INDEX : String = "app_index"
        /**
         * Column names of the PAN bounds; renaming them also changes the schema.
         */
        const val TAG_PAN_LOW_RANGE: String = "pan_low_range"
        const val TAG_PAN_HIGH_RANGE: String = "pan_high_range"
        const val TAG_LABEL: String = "label"
        const val TAG_REF_APPLICATION = "RefApplication"
    }
}
