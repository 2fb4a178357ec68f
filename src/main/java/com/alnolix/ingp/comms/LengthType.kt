/*
 * Names the two message length types, BCD and HEX.
 */
package com.alnolix.ingp.comms

enum class LengthType {
    BCD,
    HEX
}
