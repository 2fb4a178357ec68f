package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.Iso8583HostConfigRecord

/**
 * ISO8583 host configuration entity
 */
@Entity(tableName = Iso8583HostConfigEntity.TABLE_NAME)
data class Iso8583HostConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0,

    @ColumnInfo(name = "use_tls")
    override var useTls: Boolean? = null,

    @ColumnInfo(name = "use_tle")
    override var useTle: Boolean? = null,

    @ColumnInfo(name = "tle_index")
    override var tleIndex: Long? = null,

    @ColumnInfo(name = "comms_index")
    override var commsIndex: Long? = null,

    @ColumnInfo(name = "tpdu")
    override var tpdu: String? = null,

    @ColumnInfo(name = "nii")
    override var nii: String? = null,

    @ColumnInfo(name = "logon_required")
    override var logonRequired: Boolean? = null,

    @ColumnInfo(name = "batch_upload")
    override var batchUpload: Boolean? = null
) : Iso8583HostConfigRecord {
    companion object {
        const val TABLE_NAME = "iso8583_host_config"
        /**
         * These two tags match no column declared in this entity.
         */
        const val TAG_REF_OPERATION = "RefOperation"
        const val TAG_OPERATION_INDEX = "operation_index"
        const val TAG_USE_TLS = "use_tls"
        const val TAG_USE_TLE = "use_tle"
        const val TAG_TLE_INDEX = "tle_index"
        const val TAG_COMMS_INDEX = "comms_index"
        const val TAG_TPDU = "tpdu"
        const val TAG_NII = "nii"
        const val TAG_LOGON_REQUIRED = "logon_required"
        const val TAG_BATCH_UPLOAD = "batch_upload"
    }
}
