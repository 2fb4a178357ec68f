/*
 * Row contract for a link. It has a network type from ANY, WIFI, CELL_DATA or ETHERNET, then
 * separate tcp, dsl and ws setting groups. Every field is nullable, so a row may leave any group
 * unset.
 */
package com.alnolix.ingp.seafconfdb.record

// LINKS configuration table
interface LinksConfigRecord {
    var index: Long
    var label: String?
    var commsNetType: CommsNet?
    var tcpHostName: String?
    var tcpPort: Long?
    var tcpTimeOut: Long?
    var tcpApn: String?
    var tcpFraming: String?
    var dslCert: String?
    var dslTimeOut: Long?
    var wsServerName: String?
    var wsPort: Long?
    var wsTimeOut: Long?

    enum class CommsNet {
        ANY, WIFI, CELL_DATA, ETHERNET
    }
}
