package com.alnolix.ingp.dev.security

/**
 * Outcome of a PIN entry on the PIN pad.
 */
enum class PinEntryStatus {
    PIN_AVAILABLE,
    PIN_BYPASS,
    CANCEL,
    TIMEOUT,
    NEXT,
    PINPAD_ERROR,
    MISSING_PAN
}
