package com.alnolix.ingp.dev.security

/**
 * Format of an encrypted key block being loaded.
 */
enum class KeyBlockFormat {
    TDES_ECB,
    TDES_CBC,
    AES192,
    TR31
}
