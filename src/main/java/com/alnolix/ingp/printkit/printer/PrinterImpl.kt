/*
 * Renders a receipt template with data into images through the receipt builder, queues them on the
 * device printer and starts printing. It also translates the printer's raw integer status into the
 * public PrinterState values. The printer reference may be null. In that case no images are
 * queued, startPrintReceipt returns null and getPrinterState reports UNKNOWN_ERROR.
 */
package com.alnolix.ingp.printkit.printer

import com.alnolix.ingp.dev.printer.Printer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.seafprintkit.types.PrinterState

class PrinterImpl(private val printer: Printer?, private val receiptBuilder: ReceiptBuilder) : IPrinter {

  override suspend fun startPrintReceipt(data: String?, templateName: String?, pathTemplate: String?): Int? {
    // The template path is loaded first, and the images are then generated from templateName and
    // data, so this order has to stay.
    receiptBuilder.loadUrl(pathTemplate)
    val resultImage = receiptBuilder.generateH5Images(templateName, data)
    // If the result is null or empty, nothing is queued, but startPrint is still called below.
    if (!resultImage.isNullOrEmpty()) {
      printer?.addImages(0, resultImage)
    }
    // Passes back the printer's own result code unchanged, or null when there is no printer.
    return printer?.startPrint()
  }

  // Maps the raw printer status code to the public printer state
  override fun getPrinterState(): PrinterState {
    // A null printer makes this value null, so no branch matches it and it falls through to the
    // else branch. For example, a status of 245 gives ERROR_PRINTER_BUFOVERFLOW.
    return when (printer?.printerState) {
      0 -> {
        PrinterState.SUCCESS
      }
      40961 -> {
        PrinterState.ERROR_PRINTER_NOT_INIT
      }
      40962 -> {
        PrinterState.ERROR_PRINTER_PARAM
      }
      248 -> {
        PrinterState.ERROR_PRINTER_BMBLACK
      }
      245 -> {
        PrinterState.ERROR_PRINTER_BUFOVERFLOW
      }
      247 -> {
        PrinterState.ERROR_PRINTER_BUSY
      }
      229 -> {
        PrinterState.ERROR_PRINTER_COMMERR
      }
      226 -> {
        PrinterState.ERROR_PRINTER_CUTPOSITIONERR
      }
      242 -> {
        PrinterState.ERROR_PRINTER_HARDERR
      }
      224 -> {
        PrinterState.ERROR_PRINTER_LIFTHEAD
      }
      227 -> {
        PrinterState.ERROR_PRINTER_LOWTEMP
      }
      225 -> {
        PrinterState.ERROR_PRINTER_LOWVOL
      }
      251 -> {
        PrinterState.ERROR_PRINTER_MOTORERR
      }
      246 -> {
        PrinterState.ERROR_PRINTER_NOBM
      }
      243 -> {
        PrinterState.ERROR_PRINTER_OVERHEAT
      }
      240 -> {
        PrinterState.ERROR_PRINTER_PAPERENDED
      }
      244 -> {
        PrinterState.ERROR_PRINTER_PAPERENDING
      }
      238 -> {
        PrinterState.ERROR_PRINTER_PAPERJAM
      }
      252 -> {
        PrinterState.ERROR_PRINTER_PENOFOUND
      }
      230 -> {
        PrinterState.ERROR_PRINTER_WORKON
      }
      1001 -> {
        PrinterState.ERROR_PRINTER_CANNOT_EXECUTABLE
      }
      1002 -> {
        PrinterState.ERROR_PRINTER_INTERRUPTED
      }
      1003 -> {
        PrinterState.ERROR_PRINTER_HANDLE_INVALID
      }
      100 -> {
        PrinterState.ERROR_REQUEST_EXCEPTION
      }
      99 -> {
        PrinterState.ERROR_SERVICE_CRASH
      }
      else -> {
        // Any status not listed above, including the null case, ends up here.
        PrinterState.UNKNOWN_ERROR
      }
    }
  }
}
