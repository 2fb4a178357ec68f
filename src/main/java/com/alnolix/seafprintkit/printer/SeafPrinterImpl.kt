/*
 * Adapts a nullable Printer and a ReceiptBuilder to SeafPrinter by rendering a template with data
 * into images, queuing them on the printer and starting the print job. It also translates the
 * printer's numeric status code into a PrinterState. When no printer is supplied, printing is
 * skipped and returns null.
 */
package com.alnolix.seafprintkit.printer

import com.alnolix.ingp.dev.printer.Printer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.seafprintkit.types.PrinterState

class SeafPrinterImpl(private val printer: Printer?, private val receiptBuilder: ReceiptBuilder) : SeafPrinter {

    override suspend fun startPrintReceipt(data: String, templateName: String, pathTemplate: String): Int? {
        // The template location is loaded before images are generated from it, so generateH5Images
        // works on this call's template path.
        receiptBuilder.loadUrl(pathTemplate)
        val resultImage = receiptBuilder.generateH5Images(templateName, data)
        // A null or empty image result queues nothing, but startPrint is still called below.
        if (!resultImage.isNullOrEmpty()) {
            printer?.addImages(0,resultImage)
        }

        // Yields startPrint's code, or null when printer is null.
        return printer?.startPrint()
    }

    // Maps the raw status code reported by the printer to a PrinterState
    override fun getPrinterState() : PrinterState {
        // A null printer gives a null status, which matches no branch and falls to UNKNOWN_ERROR;
        // a code of 244, for example, maps to ERROR_PRINTER_PAPERENDING.
        return when (printer?.printerState) {
            0 -> PrinterState.SUCCESS
            40961 -> PrinterState.ERROR_PRINTER_NOT_INIT
            40962 -> PrinterState.ERROR_PRINTER_PARAM
            248 -> PrinterState.ERROR_PRINTER_BMBLACK
            245 -> PrinterState.ERROR_PRINTER_BUFOVERFLOW
            247 -> PrinterState.ERROR_PRINTER_BUSY
            229 -> PrinterState.ERROR_PRINTER_COMMERR
            226 -> PrinterState.ERROR_PRINTER_CUTPOSITIONERR
            242 -> PrinterState.ERROR_PRINTER_HARDERR
            224 -> PrinterState.ERROR_PRINTER_LIFTHEAD
            227 -> PrinterState.ERROR_PRINTER_LOWTEMP
            225 -> PrinterState.ERROR_PRINTER_LOWVOL
            251 -> PrinterState.ERROR_PRINTER_MOTORERR
            246 -> PrinterState.ERROR_PRINTER_NOBM
            243 -> PrinterState.ERROR_PRINTER_OVERHEAT
            240 -> PrinterState.ERROR_PRINTER_PAPERENDED
            244 -> PrinterState.ERROR_PRINTER_PAPERENDING
            238 -> PrinterState.ERROR_PRINTER_PAPERJAM
            252 -> PrinterState.ERROR_PRINTER_PENOFOUND
            230 -> PrinterState.ERROR_PRINTER_WORKON
            1001 -> PrinterState.ERROR_PRINTER_CANNOT_EXECUTABLE
            1002 -> PrinterState.ERROR_PRINTER_INTERRUPTED
            1003 -> PrinterState.ERROR_PRINTER_HANDLE_INVALID
            100 -> PrinterState.ERROR_REQUEST_EXCEPTION
            99 -> PrinterState.ERROR_SERVICE_CRASH
            else -> PrinterState.UNKNOWN_ERROR
        }
    }

}
