package com.alnolix.ingp.comms.framing

/**
 * Length prefix encoding:
 *
 * BINARY_BE  : example: for a 2 bytes header and length 0x1234 0x12 0x34 ('.4' in ascii) is generated
 * BINARY_LE  : example: for a 2 bytes header and length 0x1234 0x34 0x12 ('4.' in ascii) is generated
 * BCD        : example: for length 1234 and a 2 bytes header 0x12 0x34 is generated, neither the most significant
 *              nybble nor the LS-nybble shall be greater than 9.
 */
enum class LengthEncoding {
    BINARY_BE,
    BINARY_LE,
    /**
     * BCD stores two decimal digits per byte, so a 2-byte header holds at most 9999.
     */
    BCD
}
