/*
 * Network transport kinds, with ANY listed alongside the specific ones.
 */
package com.alnolix.ingp.comms

enum class CommsNet {
    ANY,
    WIFI,
    CELL_DATA,
    ETHERNET,
}
