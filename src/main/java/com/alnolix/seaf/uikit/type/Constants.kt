/*
 * Shared literals, such as a masking symbol, a zero amount and separators, held as compile-time
 * constants.
 */
package com.alnolix.seaf.uikit.type

object Constants {
    const val PASSWORD_SYMBOL = 'X'
    const val EMPTY_AMOUNT = "0"
    const val DECIMAL_POINT = '.'
    const val EMPTY = ""
    const val NaN = "NaN"
    const val HYPHEN = "-"
    const val PERCENT_CHAR = "%"
    const val SLASH = "/"
    const val SINGLE_SPACE = " "
}
