/*
 * Enumerates the block modes, each carrying a fixed numeric code.
 */
package com.alnolix.sdk.globalapi

enum class BlockModes (val value: Long) {
    ECB(0),
    CBC(1),
    OFB(2)
}
