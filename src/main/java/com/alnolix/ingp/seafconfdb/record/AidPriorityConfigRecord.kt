/*
 * Row contract linking an AID index to a host index with a PRIMARY or SECONDARY rank. Every field
 * except index may be null.
 */
package com.alnolix.ingp.seafconfdb.record

// AID PRIORITY configuration table
interface AidPriorityConfigRecord {
    var index: Long
    var aidIndex: Long?
    var hostIndex: Long?
    var aidPriority: AidPriority?

    enum class AidPriority {
        PRIMARY, SECONDARY
    }
}
