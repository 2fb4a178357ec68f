package com.alnolix.seaf.uikit.view

/**
 * String definition for most commonly used strings
 */
object StringDefinition {

    // Empty
    const val EMPTY = ""

    // Decimal point
    const val DECIMAL_POINT = '.'

    // Not a number string
    const val NaN = "NaN"

    // Empty amount
    const val EMPTY_AMOUNT = "0"

    // Single space
    const val SINGLE_SPACE = " "
}
