package com.alnolix.ingp.dev.security

/**
 * Usage a key is loaded for.
 */
enum class KeyUsage {
    PIN_ENCRYPTION,
    MESSAGE_AUTHENTICATION,
    KEY_ENCRYPTION,
    DATA_ENCRYPTION
}
