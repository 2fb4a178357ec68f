/*
 * One hot card row: a pan, a sequence number and a label, keyed by index.
 */
package com.alnolix.ingp.seafconfdb.record

interface HotCardRecord
{
    var index: Long
    var primaryAccountNumber: String?
    var sequenceNumber: String?
    var label: String?
}
