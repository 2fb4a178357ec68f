/*
 * Pairs each access mode with an integer; the non-private values are distinct powers of two.
 */
package com.alnolix.ingp.dev.sdk.titan

enum class AccessMode(val value: Int) {
    PRIVATE(0),
    OTHER_READABLE(1),
    OTHER_WRITABLE(2),
    GROUP_READABLE(4),
    GROUP_WRITEABLE(8),
}
