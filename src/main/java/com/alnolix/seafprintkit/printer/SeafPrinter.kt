package com.alnolix.seafprintkit.printer

import com.alnolix.seafprintkit.types.PrinterState

/**
 * Contract for Seaf printer
 */
interface SeafPrinter {
    /**
     * Printer state
     *
     * @see [PrinterState]
     */
    fun getPrinterState(): PrinterState

    /**
     * Allows to print receipt
     *
     * @param data Receipt to print as a string encoded in UTF-8
     * @param templateName Resource name.
     * @param pathTemplate path where the template to print is stored
     */
    suspend fun startPrintReceipt(
        data: String,
        templateName: String,
        pathTemplate: String
    ): Int?
}
