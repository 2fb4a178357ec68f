/*
 * Maps a comms configuration record onto the Room table comms_config. Each row gets its own
 * generated id, kept apart from the record's own index. The label and policy columns take their
 * names from the companion constants.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord

/**
 * Room needs the table name as a compile-time constant, so it is taken from the companion's const
 * value.
 */
@Entity(tableName = CommsConfigEntity.TABLE_NAME)
data class CommsConfigEntity(

    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    // Index
    override var index: Long = 0,

    // Label
    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null,

    // Comms policy
    @ColumnInfo(name = TAG_COMMS_POLICY)
    override var commsPolicy: CommsConfigRecord.CommsPolicy? = null

    // RefLinksConfig
    // Not store
) : CommsConfigRecord{
    companion object {
        const val TABLE_NAME = "comms_config"

        const val TAG_LABEL = "label"
        const val TAG_COMMS_POLICY = "comms_policy"

        const val TAG_LINKS_INDEX = "links_index"
        const val TAG_REF_LINKSCONFIG = "RefLinksConfig"
    }
}
