package com.alnolix.ingp.emv

/**
 * PIN entry outcome handed to the kernel in cardholder verification.
 */
enum class PinEntryStatus {
    ENTRY_SUCCESS,
    ENTRY_BYPASS,
    ENTRY_EXCEEDED_TRY_LIMIT,
    ENTRY_ERROR,
    ENTRY_INVALID,
    ENTRY_CANCEL,
    ENTRY_TIMEOUT,
    EXECUTE_CDCVM,
    ENTRY_EVENT
}
