/*
 * Prints a transaction receipt and recovers from printer errors through operator screens. It also
 * picks the mask configuration for a card and masks a stored receipt. The public print entry
 * collects a one-shot flow on the IO dispatcher. Each attempt reads the printer state, prints when
 * ready, and otherwise shows an error screen and retries by calling itself. Paper-out states get a
 * timed screen that waits for paper to be reloaded, followed by a "printing" screen chosen by
 * receipt type and actor. Temperature errors resume on OK, and all other errors end the attempt
 * with false.
 */
package com.alnolix.ingp.printkit.helper

import com.google.gson.GsonBuilder
import com.alnolix.ingp.printkit.converter.MaskFormatConverter
import com.alnolix.ingp.printkit.extension.convertToPrinterError
import com.alnolix.ingp.printkit.printer.IPrinter
import com.alnolix.ingp.types.iso7812.BinRange
import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.model.ReceiptModel
import com.alnolix.printkit.model.TransactionReceipt
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafprintkit.types.PrinterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object PrintingHelper {

    /**
     * Passed as the timer of the paper-out screen only; the screen for other errors is shown
     * without a timer.
     */
    private const val DEFAULT_TIMEOUT_VALUE = 30_000L // 30s

    /**
     * Show the error-dialog if any printer error occurs
     */
    private suspend fun showPrintErrorDialog(
        transactionUiKit: TransactionUiKit,
        printState: PrinterState
    ): Boolean {
        // The screen is shown for every non-paper error, but only a temperature error can resume
        // printing. For example, OK on any state outside the two temperature states still returns
        // false.
        val isNeedContinueToPrint = isTemperaturePrintError(printState)
        val printerError = printState.convertToPrinterError()
        val resultAction =
            transactionUiKit.showPrinterErrorScreen(printError = printerError)

        return resultAction.uiAction == UiAction.OK && isNeedContinueToPrint
    }

    /**
     * A match sends printWithState to the paper-reload path instead of the general error dialog.
     */
    private fun isOutOfPaperError(printerState: PrinterState): Boolean {
        Logger.i("#isOutOfPaperError")
        val paperOutErrorStates = arrayListOf<PrinterState>(
            PrinterState.ERROR_PRINTER_LIFTHEAD,
            PrinterState.ERROR_PRINTER_PAPERENDED,
            PrinterState.ERROR_PRINTER_PAPERENDING,
            PrinterState.ERROR_PRINTER_PENOFOUND
        )
        val printerErrorCode: Boolean = paperOutErrorStates.any { it == printerState }
        Logger.d("#isOutOfPaperError: errorCode: $printerState, result: $printerErrorCode")
        return printerErrorCode
    }

    /**
     * Only these two states let an OK on the error screen resume printing.
     */
    private fun isTemperaturePrintError(printerState: PrinterState): Boolean {
        Logger.i("#isTemperaturePrintError")
        val paperOutErrorStates = arrayListOf<PrinterState>(
            PrinterState.ERROR_PRINTER_OVERHEAT,
            PrinterState.ERROR_PRINTER_LOWTEMP
        )
        val printerErrorCode: Boolean = paperOutErrorStates.any { it == printerState }
        Logger.d("#isTemperaturePrintError: errorCode: $printerState, result: $printerErrorCode")
        return printerErrorCode
    }


    /**
     * Returns null for a null or empty PAN, when no range of the given host contains the PAN, or
     * when no config maps back to the chosen range. Null prefixes become empty strings before a
     * BinRange is built.
     */
    private fun getIssuerIndexByPan(
        cardConfigs: List<CardPrintingConfig>,
        pan: String?,
        hostIndex: Long?
    ): Long? {
        if (pan.isNullOrEmpty()) return null

        val binRangeList = mutableListOf<BinRange>()
        cardConfigs.filter { it.hostIndex == hostIndex }.forEach { cardConfig ->
            val lowPrefix = cardConfig.lowPrefix ?: ""
            val highPrefix = cardConfig.highPrefix ?: ""
            binRangeList.add(BinRange(lowPrefix, highPrefix))
        }
        // Sorting by start in descending order tries a range starting at "4111" before one
        // starting at "4". When both contain the PAN, the more specific range wins.
        val binRangeSelected = binRangeList
            .sortedByDescending { binRange: BinRange -> binRange.start }
            .firstOrNull { binRange -> binRange.contains(pan) }

        if (binRangeSelected != null) {
            // Only the ranges of this host were searched, so a wider range of this host is not
            // hidden by a narrower one of another host.
            val cardConfig = cardConfigs.find { config ->
                config.lowPrefix == binRangeSelected.start && config.highPrefix == binRangeSelected.end
                        && config.hostIndex == hostIndex
            }
            return cardConfig?.issuerIndex
        } else {
            return null
        }
    }

    /**
     * Format Receipt form
     */
    internal fun TransactionReceipt.formatReceiptForm(
        maskDisplayConfig: MaskPrintingConfig?, printActor: PrintActor
    ): String {
        // Both formats stay null when the config is null or the actor matches none of the three
        // branches. Null is then handed to the converters as the format.
        var panFormat: String? = null
        var expiryDateFormat: String? = null
        when (printActor) {
            PrintActor.MERCHANT -> {
                panFormat = maskDisplayConfig?.panMaskForMerchantReceipt
                expiryDateFormat = maskDisplayConfig?.expiryDateForMerchantReceipt
            }

            PrintActor.CUSTOMER -> {
                panFormat = maskDisplayConfig?.panMaskForCustomerReceipt
                expiryDateFormat = maskDisplayConfig?.expiryDateForCustomerReceipt
            }

            PrintActor.BANK -> {
                panFormat = maskDisplayConfig?.panMaskForBankReceipt
                expiryDateFormat = maskDisplayConfig?.expiryDateForBankReceipt
            }

            else -> {}
        }
        val gson = GsonBuilder().create()
        // The stored receipt JSON is parsed into a model. The card number and expiry date are
        // rewritten only when present, because the let blocks skip null fields.
        val receiptModel: ReceiptModel =
            gson.fromJson(this.receiptJsonForm, ReceiptModel::class.java)
        receiptModel.cardNo = receiptModel.cardNo?.let {
            MaskFormatConverter.convertFormatToDisplay(it, panFormat)
        }
        receiptModel.expirationDate = receiptModel.expirationDate?.let {
            MaskFormatConverter.convertToDisplayExpiryDate(it, expiryDateFormat)
        }
        // The model is re-serialized with pretty printing, so the output layout differs from the
        // input even when nothing is masked.
        return GsonBuilder().setPrettyPrinting().create().toJson(receiptModel)

    }

    /**
     * Get Mask Config to config on the receipt printing
     */
    fun getMaskConfiguration(
        pan: String,
        hostIndex: Long,
        listCardConfig: List<CardPrintingConfig>,
        listMaskConfig: List<MaskPrintingConfig>
    ): MaskPrintingConfig? {
        // If no issuer is found, issuerIndex is null. The lookup then returns the first mask
        // config whose issuerIndex is also null, if any.
        val issuerIndex = getIssuerIndexByPan(listCardConfig, pan, hostIndex)
        return listMaskConfig.firstOrNull { config -> config.issuerIndex == issuerIndex }
    }

    /**
     * Start to print the receipt
     */
    suspend fun startPrintTransaction(
        printReceiptType: PrintReceiptType,
        transactionGSonData: String,
        templateName: String,
        templatePath: String,
        printer: IPrinter,
        printActor: PrintActor? = null,
        transactionUiKit: TransactionUiKit
    ): PrintingOutput {
        Logger.d("PrintKit startPrintTransaction")

        // The flow emits exactly once, so the collected value is printWithState's single boolean.
        // flowOn moves the whole upstream onto Dispatchers.IO, including error screens and
        // retries.
        var printingResult: PrintingOutput = PrintingOutput.FAIL
        print(
            templateName, templatePath, transactionGSonData, printActor, printReceiptType, printer,
            transactionUiKit
        ).flowOn(Dispatchers.IO).collect {
                value: Boolean ->
            if (value) {
                Logger.d("startPrintTransaction: receipt is printing successfully!")
                printingResult = PrintingOutput.SUCCESS
            } else {
                Logger.d("startPrintTransaction: receipt is printing fail!")
                printingResult = PrintingOutput.FAIL
            }
        }
        return printingResult
    }

    /**
     * Emits the result of printing the receipt
     */
    private suspend fun print(
        templateName: String,
        templatePath: String,
        transactionData: String,
        printActor: PrintActor? = null,
        printReceiptType: PrintReceiptType,
        printer: IPrinter,
        transactionUiKit: TransactionUiKit
    ): Flow<Boolean> = flow {
        Logger.i("#print")

        // All retries and error screens happen inside this one call, and their final outcome is
        // emitted once.
        val printingResult = printWithState(
            templateName, transactionData, templatePath,
            printActor, printReceiptType, printer, transactionUiKit
        )

        emit(printingResult)
    }

    /**
     * @param template: template name
     * @param data: JSON data in string format
     * @param path: The path to the templates folder
     *
     * @return Boolean
     */
    private suspend fun printWithState(
        template: String,
        data: String,
        path: String,
        printingActor: PrintActor? = null,
        printReceiptType: PrintReceiptType,
        printer: IPrinter,
        transactionUiKit: TransactionUiKit
    ): Boolean {
        Logger.d("#printWithState")
        // The state is read again at the start of every attempt, so a retry follows whatever state
        // the printer has reached since the last one. Only SUCCESS counts as ready.
        val resultPrintState: PrinterState = printer.printerState
        Logger.d("state = $resultPrintState")
        if (resultPrintState == PrinterState.SUCCESS) {
            val resultCode =
                printer.startPrintReceipt(
                    receiptJson = data,
                    templateFileName = template,
                    templatesFolder = path
                )

            Logger.d("resultCode = $resultCode")
            // startPrintReceipt returns an int, which is compared with the position of SUCCESS in
            // the PrinterState enum. Any other code is judged by reading the printer state again.
            return if (resultCode == PrinterState.SUCCESS.ordinal) { //Print success
                true
            } else if (printer.printerState == PrinterState.SUCCESS) { // Printer is ready, so the print itself failed
                false
            } else { // Retry the printing process if the printer hit an error
                // The state after the failed print drives the next attempt. Recursion ends only
                // when a print succeeds, when the printer reports ready after a failed print, or
                // when an error screen is declined.
                printWithState(
                    template, data, path, printingActor, printReceiptType, printer,
                    transactionUiKit
                )
            }
        } else { // The printer hit some error
            // Paper-out states go to the reload screen; every other error goes to the general
            // error dialog.
            if (!isOutOfPaperError(resultPrintState)) {
                /**
                 * The printer hit some error other than OutOfPaper,
                 * such as a temperature error
                 */
                val continueToPrinting =
                    showPrintErrorDialog(transactionUiKit, resultPrintState)
                // A resumed attempt starts over with a fresh state read, so it may print or hit
                // another error.
                return if (continueToPrinting) { //Can continue to print the receipt
                    printWithState(
                        template, data, path, printingActor, printReceiptType,
                        printer, transactionUiKit
                    )
                } else {    //Cannot continue to print the receipt
                    false
                }

            } else {
                /** The printer hit the PrinterError-OutOfPaper that shown on the screen to waiting
                 * for the operator to reload paper,
                 */
                val canReloadPaperForContinuePrint = reloadPaperPrinting(
                    resultPrintState, printReceiptType, printingActor, transactionUiKit
                )
                Logger.d("Is can reload paper to continue printing: $canReloadPaperForContinuePrint")
                // The operator confirmed the reload and a printing screen is already shown, so
                // printing is attempted again with the same data.
                return if (!canReloadPaperForContinuePrint) {
                    false
                } else {
                    printWithState(
                        template, data, path, printingActor, printReceiptType, printer,
                        transactionUiKit
                    )
                }
            }
        }
    }

    /**
     * Show the screen of Printing Error with PaperOut.
     * Waiting for the operator to reload paper to continue printing the receipt
     */
    private suspend fun reloadPaperPrinting(
        resultPrintState: PrinterState,
        printReceiptType: PrintReceiptType?,
        printingActor: PrintActor?,
        transactionUiKit: TransactionUiKit
    ): Boolean {
        // The state is converted to the error passed to the screen. The screen waits for the
        // operator for at most DEFAULT_TIMEOUT_VALUE.
        val printerError: PrinterError? = resultPrintState.convertToPrinterError()
        val resultAction = transactionUiKit.showPrinterErrorScreen(
            printError = printerError,
            timer = DEFAULT_TIMEOUT_VALUE
        )
        Logger.d("reloadPaperPrinting-action: ${resultAction.uiAction.name}")

        // Only OK continues. CANCEL, and any other action, returns false; the other actions are
        // also logged as errors.
        when (resultAction.uiAction) {
            UiAction.OK -> {}
            UiAction.CANCEL -> return false
            else -> {
                Logger.e("reloadPaperPrinting-action: ${resultAction.uiAction.name}")
                return false
            }
        }

        // Before the retry, the screen matching the receipt is shown. Declined and
        // communication-error receipts share one screen; reports and settlement use the merchant
        // screen; balance uses the customer screen. An unmatched type is only logged and still
        // returns true.
        when (printReceiptType) {
            PrintReceiptType.APPROVED_TRANSACTION -> {
                showApprovedTransactionPrinting(printingActor, transactionUiKit)
            }

            PrintReceiptType.DECLINED_TRANSACTION -> {
                transactionUiKit.showPrintingDeclinedReceipt()
            }

            PrintReceiptType.COMMUNICATION_ERROR -> {
                transactionUiKit.showPrintingDeclinedReceipt()
            }

            PrintReceiptType.DETAIL_REPORT, PrintReceiptType.SUMMARY_REPORT,
            PrintReceiptType.SETTLEMENT
            -> {
                transactionUiKit.showPrintingReceiptScreenForMerchant()
            }

            PrintReceiptType.BALANCE -> {
                transactionUiKit.showPrintingReceiptScreenForCustomer()
            }

            else -> Logger.e("reloadPaperPrinting-printReceiptType: $printReceiptType")
        }
        return true
    }

    /**
     * Shows the printing screen for the actor of an approved receipt. A null or unmatched actor is
     * only logged, so no screen is shown, but the reload still counts as confirmed.
     */
    private suspend fun showApprovedTransactionPrinting(
        printingActor: PrintActor?,
        transactionUiKit: TransactionUiKit
    ) {
        when (printingActor) {
            PrintActor.CUSTOMER -> {
                transactionUiKit.showPrintingReceiptScreenForCustomer()
            }

            PrintActor.BANK -> {
                transactionUiKit.showPrintingReceiptScreenForBank()
            }

            PrintActor.MERCHANT -> {
                transactionUiKit.showPrintingReceiptScreenForMerchant()
            }

            else -> Logger.e("reloadPaperPrinting-printingActor: $printingActor")
        }
    }

}
