package com.alnolix.ingp.dev.security

/**
 * ISO 9564 PIN block format.
 */
enum class PinBlockFormat {
    BLOCK_FORMAT_0,
    BLOCK_FORMAT_3,
    BLOCK_FORMAT_4
}
