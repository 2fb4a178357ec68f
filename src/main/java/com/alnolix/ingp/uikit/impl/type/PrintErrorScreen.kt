/*
 * Printer error screen holding the printer error as an enum.
 */
package com.alnolix.ingp.uikit.impl.type

object PrintErrorScreen : Screen() {
    val PRINTER_ERROR = EnumKey("printer_error")
}
