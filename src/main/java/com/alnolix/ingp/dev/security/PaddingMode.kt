package com.alnolix.ingp.dev.security

/**
 * Padding applied before block encryption or MAC.
 */
enum class PaddingMode {
    NONE,
    X9_23,
    PKCS7,
    ISO7816_4,
    ISO9797_1_M1,
    FILL_FF
}
