/*
 * Stores one pairing of a comms index with a link index as a row of the Room table comms_links.
 * Both indexes are nullable. Each row gets its own generated id, and the entity declares no unique
 * index, so the same pair can be stored in more than one row.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.CommsLinksRecord

@Entity(
    tableName = CommsLinksEntity.TABLE_NAME,
)

data class CommsLinksEntity(

    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    // Comms index
    @ColumnInfo(name = TAG_COMMS_INDEX)
    override var commsIndex: Long? = null,

    // Link index
    @ColumnInfo(name = TAG_LINK_INDEX)
    override var linkIndex: Long? = null

) :CommsLinksRecord
{

    companion object {
        // Database Field Names
        const val TABLE_NAME                             = "comms_links"

        const val TAG_COMMS_INDEX                        = "comms_index"
        const val TAG_LINK_INDEX                         = "link_index"
    }
}
