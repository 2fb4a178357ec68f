/*
 * OK and eighteen other statuses. Ordinals follow declaration order, so inserting a constant
 * mid-list shifts the ordinals of all that follow.
 */
package com.alnolix.ingp.dev.security

/**
 * Result of a key operation on the secure element.
 */
enum class KeyStatus {
    OK,
    PROVIDER_ERROR,
    NOT_FOUND,
    INVALID_ID,
    BAD_USAGE,
    WEAK_KEY_VALUE,
    UNKNOWN_ERROR,
    PROVIDER_STATE,
    PROVIDER_BUSY,
    PIN_ENTRY_TOO_VELOCITY,
    NO_ACCESS,
    NOT_ENOUGH_SPACE,
    KCV_MISMATCH,
    INCOMPATIBLE_KEY_SYSTEM,
    ENCRYPT_MAG_TRACK_VELOCITY,
    DUPLICATE_KEY_VALUE,
    DUKPT_NOT_INITIALIZED,
    DUKPT_COUNTER_OVERFLOW,
    BAD_MODE
}
