/*
 * Room entity that stores named integer counters in the counter_cfg table and exposes them through
 * CounterRecord. A rowId of 0 lets Room generate the key on insert.
 */
package com.alnolix.ingp.paymentlauncher.app.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.paymentlauncher.app.room.record.CounterRecord

@Entity(tableName = CounterEntity.COUNTER_CONFIG_TABLE)
data class CounterEntity(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = COLUMN_ROW_ID)
        override val rowId: Int = 0,

        @ColumnInfo(name = COLUMN_NAME)
        override val name: String = "",

        @ColumnInfo(name = COLUMN_VALUE)
        override val value: Int = 0

) : CounterRecord {
    /**
     * Both the annotations and any queries use these constants, so a table or column is renamed in
     * one place.
     */
    companion object {
        const val COUNTER_CONFIG_TABLE = "counter_cfg"
        const val COLUMN_ROW_ID: String = "row_id"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_VALUE: String = "value"
    }
}
