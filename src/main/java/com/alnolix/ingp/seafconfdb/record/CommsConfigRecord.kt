/*
 * Row contract for a comms entry: a label and a RANDOM or ROUND_ROBIN policy, both nullable.
 */
package com.alnolix.ingp.seafconfdb.record

// COMMS configuration table
interface CommsConfigRecord {
    var index: Long
    var label: String?
    var commsPolicy: CommsPolicy?

    enum class CommsPolicy {
        RANDOM, ROUND_ROBIN
    }
}
