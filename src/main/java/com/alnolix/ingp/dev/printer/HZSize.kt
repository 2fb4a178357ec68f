/*
 * Glyph dot sizes for setHzSize; setFontSize uses DOT16x16 and DOT24x24.
 */
package com.alnolix.ingp.dev.printer

object HZSize {
    const val DOT16x16 = 1
    const val DOT24x24 = 2
    const val DOT24x16 = 3
    const val DOT32x24 = 4
}
