/*
 * Room entity for the Batch table, one row per batch tied to a host index, with its current
 * number, status and opening time.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus

import java.util.Date

@Entity(tableName = "Batch")
class BatchEntity {
    /**
     * These column names are shared with BatchDao's SQL; BATCH_TABLE carries backticks so it can
     * be pasted straight into a query string.
     */
    companion object {
        const val BATCH_TABLE = "`Batch`"
        const val COLUMN_ROW_ID: String = "id"
        const val COLUMN_OPEN_DATETIME = "opening_datetime"
        const val COLUMN_CURRENT_BATCH_NUM = "current_batch_num"
        const val COLUMN_BATCH_STATUS = "batch_status"
        const val COLUMN_HOST_INDEX = "host_index"
    }

    /**
     * When left at 0, Room lets SQLite generate the key on insert, and insertBatch returns it.
     */
    @ColumnInfo(name = COLUMN_ROW_ID)
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0

    @ColumnInfo(name = COLUMN_CURRENT_BATCH_NUM)
    var currentBatchNum: Int = 0

    @ColumnInfo(name = COLUMN_BATCH_STATUS)
    var batchStatus: BatchStatus = BatchStatus.BATCH_CLOSED

    @ColumnInfo(name = COLUMN_OPEN_DATETIME)
    var openingDatetime: Date = Date(0)

    @ColumnInfo(name = COLUMN_HOST_INDEX)
    var hostIndex: Int =0
}
