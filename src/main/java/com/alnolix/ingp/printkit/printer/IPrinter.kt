package com.alnolix.ingp.printkit.printer

import com.alnolix.seafprintkit.types.PrinterState

/**
 * Interface providing the entire printing capabilities of the SeaF Print Kit
 */
interface IPrinter {
    /**
     * Print the receipt containing text, image data
     */
    suspend fun startPrintReceipt(data: String?, templateName: String?, pathTemplate: String?): Int?

    /**
     * Get printer device state from SeaF Printer
     */
    fun getPrinterState() : PrinterState
}
