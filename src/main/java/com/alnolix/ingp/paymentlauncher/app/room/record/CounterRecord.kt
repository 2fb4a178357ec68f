/*
 * Read-only view of a counter row: its id, name and integer value.
 */
package com.alnolix.ingp.paymentlauncher.app.room.record

interface CounterRecord {
    val rowId: Int
    val name: String
    val value: Int
}
