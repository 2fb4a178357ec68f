/*
 * Stores AID priority settings as a Room table row tied to a merchant. The class implements
 * AidPriorityConfigRecord, so the record's index, aidIndex, hostIndex and aidPriority are
 * persisted directly as columns, named by the companion constants.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord

@Entity(tableName = AidPriorityConfigEntity.TABLE_NAME)
data class AidPriorityConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,

    @ColumnInfo(name = TAG_AID_INDEX)
    override var aidIndex: Long? = null,

    @ColumnInfo(name = TAG_HOST_INDEX)
    override var hostIndex: Long? = null,

    @ColumnInfo(name = TAG_AID_PRIORITY)
    override var aidPriority: AidPriorityConfigRecord.AidPriority? = null
): AidPriorityConfigRecord {

    /**
     * These are compile-time constants so the annotations above can use them as table and column
     * names.
     */
    companion object {
        const val TABLE_NAME = "aid_priority_config"
        const val TAG_AID_INDEX = "aid_index"
        const val TAG_HOST_INDEX = "host_index"
        const val TAG_AID_PRIORITY = "aid_priority"
    }
}
