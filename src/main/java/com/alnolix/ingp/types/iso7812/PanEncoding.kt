package com.alnolix.ingp.types.iso7812

/**
 * How a primary account number is encoded in a buffer (see Pan.decode).
 */
enum class PanEncoding {
    ASCII,
    BINARY,
    BCD,
    HEX
}
