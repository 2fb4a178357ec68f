/*
 * Maps the tle_config Room table to TleConfigRecord, with id assigned by Room on insert when left
 * at 0. index keeps its property name as the column, while label goes to the TAG_LABEL column.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.TleConfigRecord

@Entity(tableName = TleConfigEntity.TABLE_NAME)
data class TleConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null
) : TleConfigRecord {
    /**
     * Constants are internal, so code in this module can name the table and column with the same
     * spelling the annotations use.
     */
    companion object {
        internal const val TABLE_NAME = "tle_config"
        internal const val TAG_LABEL = "label"
    }
}
