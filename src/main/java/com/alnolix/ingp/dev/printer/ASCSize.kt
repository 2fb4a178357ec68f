package com.alnolix.ingp.dev.printer

/**
 * Codes passed to setAscSize; setFontSize uses DOT16x8 and DOT24x12.
 */
object ASCSize {
    const val DOT5x7 = 1   // 5x7 Font
    const val DOT7x7 = 2   // 7x7 Font
    const val DOT16x8 = 3  // 16x8 Font
    const val DOT24x12 = 4 // 24x12 Font
    const val DOT24x8 = 5  // 24x8 Font
    const val DOT32x12 = 6 // 32x12 Font
}
