/*
 * Collects shared string and character constants, such as the zero amount and decimal point, in
 * one place.
 */
package com.alnolix.ingp.uikit.impl.view

object StringDefinition {

    const val EMPTY = ""
    const val EMPTY_AMOUNT = "0"
    const val HYPHEN = "-"
    const val DECIMAL_POINT = '.'
    const val PASSWORD_SYMBOL = 'X'
    const val SLASH = "/"
    const val PERCENT_CHAR = "%"
    const val SINGLE_SPACE = " "
    const val NaN = "NaN"
}
