package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.OperationRecord

/**
 * Entity class for operation.
 *
 * @property id The primary key.
 * @property index The index.
 * @property operation The operation.
 * @property operationType The operation type.
 */
@Entity(tableName = OperationEntity.TABLE_NAME)
data class OperationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    override var index: Long = 0L,
    @ColumnInfo(name = OperationEntity.TAG_OPERATION)
    override var operation: String? = null,
    @ColumnInfo(name = OperationEntity.TAG_OPERATION_TYPE)
    override var operationType: OperationRecord.OperationType? = null,
) : OperationRecord {
    /** Namespace for [OperationEntity]. */
    companion object {
        /** The table name. */
        const val TABLE_NAME = "operation"

        /** The column name for [operation]. */
        const val TAG_OPERATION = "operation"

        /** The column name for [operationType]. */
        const val TAG_OPERATION_TYPE = "operation_type"
    }
}
