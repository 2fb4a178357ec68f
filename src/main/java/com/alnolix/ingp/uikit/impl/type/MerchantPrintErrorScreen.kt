/*
 * Screen that adds one enum key holding the print error code.
 */
package com.alnolix.ingp.uikit.impl.type

object MerchantPrintErrorScreen : Screen() {
    val PRINT_ERROR_CODE = EnumKey("print_error_code")
}
