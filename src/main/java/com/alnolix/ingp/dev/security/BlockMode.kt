package com.alnolix.ingp.dev.security

/**
 * Block cipher mode of data encryption.
 */
enum class BlockMode {
    ECB,
    CBC,
    OFB
}
