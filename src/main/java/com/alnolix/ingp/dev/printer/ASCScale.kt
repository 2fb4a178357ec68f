/*
 * Width-by-height scaling codes for ASCII glyphs; Printer.setFontSize passes SC1x1 or SC1x2 to
 * setAscScale.
 */
package com.alnolix.ingp.dev.printer

object ASCScale {
    const val SC1x1 = 1  //--正常大小-- 1  1
    const val SC2x1 = 2  //--2 1-- 2  1
    /**
     * Code 3 exists only here; HZScale skips it.
     */
    const val SC2x1SP = 3
    const val SC1x2 = 4  //--1 2-- 1  2
    const val SC2x2 = 5  //--2 2(WH)宽高增大一倍--2  2
    const val SC1x3 = 6  //--1 3-- 1  3
    const val SC2x3 = 7  //-- 2 3-- 2  3
    const val SC3x1 = 8  //-- 3 1-- 3  1
    const val SC3x2 = 9  //-- 3 2-- 3  2
    const val SC3x3 = 10 //-- 3 3-- 3  3
}
