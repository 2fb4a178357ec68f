/*
 * Maps a links configuration record onto the Room table links_config, with each persisted field
 * overriding a property of LinksConfigRecord. Column names come from the constants in the
 * companion object, so annotations and any code that uses these names share one spelling. Every
 * constructor parameter has a default, so the class can be built with no arguments. An id of 0
 * counts as unset, so Room generates the key when the row is inserted.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord

/**
 * Links configuration entity definition.
 */
@Entity(tableName = LinksConfigEntity.TABLE_NAME)
data class LinksConfigEntity(

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0,
    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null,
    @ColumnInfo(name = TAG_COMMS_NET_TYPE)
    override var commsNetType: LinksConfigRecord.CommsNet? = null,
    @ColumnInfo(name = TAG_TCP_HOST_NAME)
    override var tcpHostName: String? = null,
    @ColumnInfo(name = TAG_TCP_PORT)
    override var tcpPort: Long? = null,
    @ColumnInfo(name = TAG_TCP_TIME_OUT)
    override var tcpTimeOut: Long? = null,
    @ColumnInfo(name = TAG_TCP_APN)
    override var tcpApn: String? = null,
    @ColumnInfo(name = TAG_TCP_FRAMING)
    override var tcpFraming: String? = null,
    @ColumnInfo(name = TAG_DSL_CERT)
    override var dslCert: String? = null,
    @ColumnInfo(name = TAG_DSL_TIME_OUT)
    override var dslTimeOut: Long? = null,
    @ColumnInfo(name = TAG_WS_SERVER_NAME)
    override var wsServerName: String? = null,
    @ColumnInfo(name = TAG_WS_PORT)
    override var wsPort: Long? = null,
    @ColumnInfo(name = TAG_WS_TIME_OUT)
    override var wsTimeOut: Long? = null
) : LinksConfigRecord {

    companion object {
        const val TABLE_NAME: String = "links_config"

        /**
         * The id and index fields have no constant here, so Room names those columns after the
         * properties themselves.
         */
        const val TAG_LABEL = "label"
        const val TAG_COMMS_NET_TYPE = "comms_net_type"
        const val TAG_TCP_HOST_NAME = "tcp_host_name"
        const val TAG_TCP_PORT = "tcp_port"
        const val TAG_TCP_TIME_OUT = "tcp_time_out"
        const val TAG_TCP_APN = "tcp_apn"
        const val TAG_TCP_FRAMING = "tcp_framing"
        const val TAG_DSL_CERT = "dsl_cert"
        const val TAG_DSL_TIME_OUT = "dsl_time_out"
        const val TAG_WS_SERVER_NAME = "ws_server_name"
        const val TAG_WS_PORT = "ws_port"
        const val TAG_WS_TIME_OUT = "ws_time_out"
    }
}
