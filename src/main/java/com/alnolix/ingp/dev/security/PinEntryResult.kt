/*
 * Carries a pin-entry status; pinBlock, error and keyType default to null.
 */
package com.alnolix.ingp.dev.security

data class PinEntryResult(
    val status: PinEntryStatus,
    val pinBlock: ByteArray? = null,
    val error: Int? = null,
    val keyType: Int? = null
)
