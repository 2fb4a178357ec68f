/*
 * Gives each message class a base value that buildMti adds an MtiFunction offset to, so callers
 * use value rather than ordinal.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

enum class MtiClass(val value: Int) {
    UNKNOWN(0x0384),
    AUTHORIZATION(0x044C),
    FINANCIAL(0x04B0),
    SETTLEMENT(0x05DC),
    FILE_ACTIONS(0x012C),
    REVERSAL(0x0578),
    OFFLINE_SALE(0x04C4),
    RECONCILIATION(0x01F4),
    ADMINISTRATIVE(0x0258),
    NETWORK_MANAGEMENT(0x070C),
    NETWORK_MANAGEMENT_RESPONSE(0x0716),
}
