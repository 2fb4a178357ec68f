/*
 * Prints a receipt through a SeafPrinter: it checks the printer state first and, when the printer
 * is not ready, takes the user through an error or paper-reload screen before trying again.
 * startPrintTransaction collects a single-value flow that runs printWithState on Dispatchers.IO
 * and turns the emitted Boolean into a PrintingOutput. printWithState calls itself again until a
 * print succeeds, a print fails while the printer reports ready, or the user declines.
 * Out-of-paper states go to reloadPaperPrinting, and other errors go to showPrintErrorDialog.
 * Separately, getMaskConfiguration finds the mask config for a PAN through host-scoped BIN ranges,
 * and formatReceiptForm applies the per-actor masks to the receipt JSON.
 */
package com.alnolix.seafprintkit.helper

import com.google.gson.GsonBuilder
import com.alnolix.ingp.types.iso7812.BinRange
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.model.TransactionReceipt
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.ReceiptModel
import com.alnolix.seafprintkit.printer.SeafPrinter
import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafprintkit.types.PrinterState
import com.alnolix.seafprintkit.types.convertToPrinterError
import com.alnolix.seafworkflow.converter.MaskFormatConverter
import com.alnolix.seafworkflow.types.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object PrintingHelper {

    /**
     * Used only as the timeout of the paper-reload error screen: 30_000 ms is 30 seconds.
     */
    private const val DEFAULT_TIMEOUT_VALUE = 30_000L

    /**
     * Returns true only when the user answers OK and the state is a temperature error. For
     * example, OVERHEAT with OK gives true, so printWithState retries. PAPER-unrelated errors such
     * as any non-temperature state with OK give false, and any non-OK action gives false, which
     * ends printing.
     */
    private suspend fun showPrintErrorDialog(transactionUiKit: TransactionUiKit, printState: PrinterState): Boolean {
        // Decided from the state alone before the screen is shown, so the user's choice can only
        // cancel the retry, never enable it.
        val isNeedContinueToPrint = isTemperaturePrintError(printState)
        val resultAction = transactionUiKit.showPrinterErrorScreen(error = printState.convertToPrinterError())
        return when (resultAction.uiAction) {
            UiAction.OK -> {
                isNeedContinueToPrint
            }
            else -> {
                false
            }
        }
    }

    /**
     * These four states send printWithState to reloadPaperPrinting instead of the generic error
     * dialog.
     */
    private fun isOutOfPaperError(printerState: PrinterState): Boolean {
        Logger.i("#isOutOfPaperError")
        val errorCodes = listOf(
            PrinterState.ERROR_PRINTER_LIFTHEAD,
            PrinterState.ERROR_PRINTER_PAPERENDED,
            PrinterState.ERROR_PRINTER_PAPERENDING,
            PrinterState.ERROR_PRINTER_PENOFOUND
        )
        val isOutOfPaper = errorCodes.any { errorCode -> errorCode == printerState }
        Logger.d("#isOutOfPaperError: errorCode: $printerState, result: $isOutOfPaper")
        return isOutOfPaper
    }

    /**
     * Only OVERHEAT and LOWTEMP qualify, so these are the only errors the generic dialog lets the
     * user retry.
     */
    private fun isTemperaturePrintError(printerState: PrinterState): Boolean {
        Logger.i("#isTemperaturePrintError")
        val errorCodes = listOf(
            PrinterState.ERROR_PRINTER_OVERHEAT,
            PrinterState.ERROR_PRINTER_LOWTEMP
        )
        val isTemperatureError = errorCodes.any { errorCode -> errorCode == printerState }
        Logger.d("#isTemperaturePrintError: errorCode: $printerState, result: $isTemperatureError")
        return isTemperatureError
    }

    /**
     * Returns null when the pan is null or empty, when no range of this host contains it, or when
     * no config matches the chosen range.
     */
    private fun getIssuerIndexByPan(
        cardConfigs: List<CardPrintingConfig>, pan: String?,
        hostIndex: Long?
    ): Long? {
        if (pan.isNullOrEmpty()) return null

        val binRangeList = mutableListOf<BinRange>()

        // Configs of other hosts are left out, and a null prefix becomes an empty string in the
        // BinRange.
        cardConfigs.filter { it.hostIndex == hostIndex }.forEach { cardPrintingConfig ->
            binRangeList.add(
                BinRange(
                    cardPrintingConfig.lowPrefix ?: "",
                    cardPrintingConfig.highPrefix ?: ""
                )
            )
        }

        // Ranges are tried from the highest start down, and the first one whose contains accepts
        // the pan wins. With overlapping ranges starting "4" and "4111", a pan beginning 4111
        // selects the "4111" range.
        val binRangeSelected =
            binRangeList.sortedByDescending { it.start }.firstOrNull { it.contains(pan) }
                ?: return null

        // Maps the chosen range back to its config. If several configs of the host share the same
        // two prefixes, the one earliest in list order supplies the issuer.
        val cardPrintingConfig = cardConfigs.firstOrNull {
            // Only ranges of this host are considered when selecting the range. Configs with a
            // null prefix never match here, because it is compared against
            // the empty string used in its BinRange.
            it.lowPrefix == binRangeSelected.start && it.highPrefix == binRangeSelected.end && it.hostIndex == hostIndex
        }

        return cardPrintingConfig?.issuerIndex
    }

    /**
     * Decodes receiptJsonForm into a ReceiptModel, masks its card number and expiry date with the
     * formats for the given actor, and re-encodes the result. A null config or an actor other than
     * the three listed leaves both formats null, and those nulls are still handed to the
     * converters.
     */
    internal fun TransactionReceipt.formatReceiptForm(
        maskDisplayConfig: MaskPrintingConfig?,
        printActor: PrintActor
    ): String {
        val panFormat: String? = when (printActor) {
            PrintActor.MERCHANT -> maskDisplayConfig?.panMaskForMerchantReceipt
            PrintActor.CUSTOMER -> maskDisplayConfig?.panMaskForCustomerReceipt
            PrintActor.BANK -> maskDisplayConfig?.panMaskForBankReceipt
            else -> null
        }

        val expiryDateFormat: String? = when (printActor) {
            PrintActor.MERCHANT -> maskDisplayConfig?.expiryDateForMerchantReceipt
            PrintActor.CUSTOMER -> maskDisplayConfig?.expiryDateForCustomerReceipt
            PrintActor.BANK -> maskDisplayConfig?.expiryDateForBankReceipt
            else -> null
        }

        val receiptModel = GsonBuilder().create().fromJson(
            receiptJsonForm, ReceiptModel::class.java
        ).apply {
            // Null fields stay null; only values that are present are converted.
            this.cardNo = this.cardNo?.let {
                MaskFormatConverter.convertFormatToDisplay(it, panFormat)
            }

            this.expirationDate = this.expirationDate?.let {
                // The expiry date uses the seafprintkit MaskFormatConverter, named in full here,
                // while the PAN uses the imported seafworkflow one.
                com.alnolix.seafprintkit.converter.MaskFormatConverter.convertToDisplayExpiryDate(
                    it, expiryDateFormat
                )
            }
        }

        // The output is pretty-printed, multi-line JSON, not the compact form it was read from.
        return GsonBuilder().setPrettyPrinting().create().toJson(receiptModel)
    }

    /**
     * When no issuer is found, issuerIndex is null, so the first mask config whose own issuerIndex
     * is null is returned, if there is one.
     */
    fun getMaskConfiguration(
        pan: String,
        hostIndex: Long,
        listCardConfig: List<CardPrintingConfig>,
        listMaskConfig: List<MaskPrintingConfig>
    ): MaskPrintingConfig? {
        val issuerIndex = getIssuerIndexByPan(listCardConfig, pan, hostIndex)
        return listMaskConfig.firstOrNull { it -> it.issuerIndex == issuerIndex }
    }

    /**
     * The result starts as FAIL, so a flow that emits nothing yields FAIL. print emits exactly
     * once, so that single value decides the result.
     */
    suspend fun startPrintTransaction(
        printReceiptType: PrintReceiptType, transactionGSonData: String,
        templateName: String, templatePath: String, printer: SeafPrinter,
        printActor: PrintActor? = null, transactionUiKit: TransactionUiKit
    ): PrintingOutput {
        Logger.d("PrintKit startPrintTransaction")
        var printingResult: PrintingOutput = PrintingOutput.FAIL

        // flowOn moves the flow body, with the printer and UI calls, onto Dispatchers.IO, while
        // collect runs in the caller's context.
        print(
            templateName, templatePath, transactionGSonData,
            printActor, printReceiptType, printer, transactionUiKit
        )
            .flowOn(Dispatchers.IO)
            .collect { isPrintSuccess ->
                if (isPrintSuccess) {
                    Logger.d("startPrintTransaction: receipt is printing successfully!")
                    printingResult = PrintingOutput.SUCCESS
                } else {
                    Logger.d("startPrintTransaction: receipt is printing fail!")
                    printingResult = PrintingOutput.FAIL
                }
            }

        return printingResult
    }

    private suspend fun print(
        templateName: String, templatePath: String,
        transactionData: String, printActor: PrintActor? = null,
        printReceiptType: PrintReceiptType, printer: SeafPrinter,
        transactionUiKit: TransactionUiKit
    ): Flow<Boolean> {
        // The flow is cold: nothing prints until startPrintTransaction collects it.
        return flow {
            Logger.i("#print")
            val printingResult =
                printWithState(
                    templateName, transactionData, templatePath,
                    printActor, printReceiptType, printer, transactionUiKit
                )
            this.emit(printingResult)
        }
    }

    // Retries printing until it succeeds or the user declines to continue
    private suspend fun printWithState(
        template: String,
        data: String,
        path: String,
        printingActor: PrintActor? = null,
        printReceiptType: PrintReceiptType,
        printer: SeafPrinter,
        transactionUiKit: TransactionUiKit
    ): Boolean {
        Logger.d("#printWithState")

        // The state is read again at the start of every attempt, including each nested retry, so a
        // user's fix between attempts is picked up.
        val resultPrintState = printer.getPrinterState()
        Logger.d("state = $resultPrintState")

        if (resultPrintState == PrinterState.SUCCESS) {
            val resultCode = printer.startPrintReceipt(data, template, path)
            Logger.d("resultCode = $resultCode")
            // startPrintReceipt returns an Int, and success is judged by equality with the ordinal
            // of SUCCESS, so this check depends on where SUCCESS is declared in PrinterState.
            if (resultCode == PrinterState.SUCCESS.ordinal) {
                return true
            } else {
                // A failed print with the printer still ready ends printing. Otherwise printing
                // resumes from the top, which shows the printer's error (or paper-reload) screen.
                if (printer.getPrinterState() == PrinterState.SUCCESS) {
                    return false
                }
                // Each retry is a nested call. Repeated failures keep nesting as long as the
                // printer reports a non-ready state and the user keeps confirming.
                return printWithState(
                    template, data, path,
                    printingActor, printReceiptType, printer, transactionUiKit
                )
            }
        } else {
            // Out-of-paper states get the reload flow. Every other state gets the generic dialog,
            // which allows a retry only for temperature errors.
            if (!isOutOfPaperError(resultPrintState)) {
                val continueToPrinting = showPrintErrorDialog(transactionUiKit, resultPrintState)

                if (!continueToPrinting) {
                    return false
                }
            } else {
                val canReloadPaperForContinuePrint = reloadPaperPrinting(
                    resultPrintState, printReceiptType, printingActor, transactionUiKit
                )

                Logger.d("Is can reload paper to continue printing: $canReloadPaperForContinuePrint")

                if (!canReloadPaperForContinuePrint) {
                    return false
                }
            }

            // Reached only after the user agreed to continue, so the printer state is checked
            // again from the top.
            return printWithState(
                template, data, path,
                printingActor, printReceiptType, printer, transactionUiKit
            )
        }
    }

    /**
     * Shows the paper error screen with the 30-second timeout. On OK it shows the printing screen
     * that fits the receipt type and returns true. CANCEL and any other action return false.
     */
    private suspend fun reloadPaperPrinting(
        resultPrintState: PrinterState,
        printReceiptType: PrintReceiptType?,
        printingActor: PrintActor?, transactionUiKit: TransactionUiKit
    ): Boolean {
        val resultAction = transactionUiKit.showPrinterErrorScreen(
            error = resultPrintState.convertToPrinterError(),
            timeoutMillis = DEFAULT_TIMEOUT_VALUE
        )
        Logger.d("reloadPaperPrinting-action: ${resultAction.uiAction.name}")

        return when (resultAction.uiAction) {
            UiAction.OK -> {
                when (printReceiptType) {
                    PrintReceiptType.APPROVED_TRANSACTION -> {
                        showApprovedTransactionPrinting(printingActor, transactionUiKit)
                    }
                    PrintReceiptType.DECLINED_TRANSACTION -> {
                        transactionUiKit.showPrintingDeclinedReceipt()
                    }
                    // A communication-error receipt reuses the declined-receipt printing screen.
                    PrintReceiptType.COMMUNICATION_ERROR -> {
                        transactionUiKit.showPrintingDeclinedReceipt()
                    }
                    PrintReceiptType.DETAIL_REPORT,
                    PrintReceiptType.SUMMARY_REPORT,
                    PrintReceiptType.SETTLEMENT -> {
                        transactionUiKit.showPrintingReceiptScreenForMerchant()
                    }
                    PrintReceiptType.BALANCE -> {
                        transactionUiKit.showPrintingReceiptScreenForCustomer()
                    }
                    else -> {
                        // An unlisted receipt type is only logged. The OK branch still returns
                        // true, so printing retries without a progress screen.
                        Logger.e("reloadPaperPrinting-printReceiptType: $printReceiptType")
                    }
                }
                true
            }
            UiAction.CANCEL -> false
            else -> {
                Logger.e("reloadPaperPrinting-action: ${resultAction.uiAction.name}")
                false
            }
        }
    }

    /**
     * Chooses the printing screen by actor. A null or unlisted actor is only logged, and the log
     * tag names reloadPaperPrinting, the one caller.
     */
    private suspend fun showApprovedTransactionPrinting(
        printingActor: PrintActor?, transactionUiKit: TransactionUiKit
    ) {
        when (printingActor) {
            PrintActor.MERCHANT -> {
                transactionUiKit.showPrintingReceiptScreenForMerchant()
            }
            PrintActor.CUSTOMER -> {
                transactionUiKit.showPrintingReceiptScreenForCustomer()
            }
            PrintActor.BANK -> {
                transactionUiKit.showPrintingReceiptScreenForBank()
            }
            else -> {
                Logger.e("reloadPaperPrinting-printingActor: $printingActor")
            }
        }
    }
}
