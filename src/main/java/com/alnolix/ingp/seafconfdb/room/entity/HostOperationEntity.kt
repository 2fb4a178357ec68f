/*
 * Room entity for the host_operation table, where each row pairs a nullable host index with a
 * nullable operation index, exposed through HostOperationRecord; unlike host_currency it has no
 * merchant column.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.HostOperationRecord

@Entity(tableName = HostOperationEntity.TABLE_NAME)
data class HostOperationEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = TAG_HOST_INDEX)
    override var hostIndex: Long? = null,

    @ColumnInfo(name = TAG_OPERATION_INDEX)
    override var operationIndex: Long? = null,

    ) : HostOperationRecord {
    /**
     * The host_index name matches host_currency's column, so both tables use the same column name.
     */
    companion object {
        const val TABLE_NAME = "host_operation"
        const val TAG_HOST_INDEX = "host_index"
        const val TAG_OPERATION_INDEX = "operation_index"
    }
}
