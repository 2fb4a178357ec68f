/*
 * Turns a host transaction, a list of batch reports or a list of per-currency reports into printer
 * input through getInputPrintingByType, then passes that input to a print kit. Transaction
 * receipts go to transactionPrintKit. Settlement, summary and detail reports go to
 * merchantPrintKit. Every call to getInputPrintingByType gets the same preferred application name
 * and a Triple of version, release date and language. A result of the wrong type is reported as
 * INVALID_PARAM. An absent merchant kit is reported as FAIL, so a caller can tell bad input apart
 * from a missing printer path.
 */
package com.alnolix.seafprintkit

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.report.DetailReportByCurrency
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.report.SummaryReportByCurrency
import com.alnolix.seafprintkit.model.settlement.PrintBatchReport
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction
import com.alnolix.seafprintkit.types.getInputPrintingByType
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.convertToPrinterSeafTransaction

/**
 * The constructor values are fixed for the handler's lifetime. A null hostIndex makes every
 * transaction print return INVALID_PARAM. A null merchantPrintKit makes every settlement and
 * report print return FAIL.
 */
class PrintHandler(
    private val hostPrintingConfig: List<HostPrintingConfig>? = emptyList(),
    private val merchantPrintKit: MerchantPrintKit? = null,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostIndex: Int? = 0,
    private val appVersion: String = "",
    private val releaseDate: String = "",
    private val printingLanguage: String = "en",
    private val appPreferredName: String = "DEMO PAYWAVE",
    private val isVerifyPin: Boolean = false,
    private val msisdn: String = ""
) {

    /**
     * Converts the transaction once, then picks a branch by printingType. Only
     * APPROVED_TRANSACTION, DECLINED_TRANSACTION, COMMUNICATION_ERROR and BALANCE lead to a print.
     * Any other type returns SUCCESS without printing.
     */
    suspend fun startPrintTransaction(
        inputtedTransaction: Transaction,
        printingType: PrintReceiptType,
        isSignatureRequired: Boolean = false
    ): PrintingOutput? {
        // This is declared outside the when and assigned only when the built input is a
        // PrintTransactionInput, so a null value here means the input could not be used.
        var printingInput: PrintTransactionInput? = null
        // When hostIndex is null the let is skipped and the elvis returns INVALID_PARAM before
        // anything is logged. The non-null index, the signature flag, the PIN flag and msisdn are
        // passed into the conversion.
        val printerTransaction: PrinterTransaction = hostIndex?.let {
            inputtedTransaction.convertToPrinterSeafTransaction(it, isSignatureRequired, isVerifyPin, msisdn)
        } ?: return PrintingOutput.INVALID_PARAM
        Logger.d("Printing receipt : $printingType")
        when (printingType) {
            PrintReceiptType.APPROVED_TRANSACTION -> {
                val input = getInputPrintingByType(
                    printingType = PrintReceiptType.APPROVED_TRANSACTION,
                    printerTransaction = printerTransaction,
                    hostPrintingConfig = hostPrintingConfig,
                    applicationPreferredName = appPreferredName,
                    printInfo = Triple(appVersion, releaseDate, printingLanguage)
                )

                // A type check is used instead of a cast, so a result of another input type leaves
                // printingInput null rather than throwing.
                if (input is PrintTransactionInput) {
                    printingInput = input
                }

                // printingInput is a local var that nothing else captures, so the compiler
                // smart-casts it to non-null in the else branch.
                if (printingInput == null) {
                    Logger.d("#printApprovedTransaction: Input param is invalid")
                    return PrintingOutput.INVALID_PARAM
                } else {
                    return transactionPrintKit.printApprovedTransaction(printingInput)
                }
            }
            PrintReceiptType.DECLINED_TRANSACTION -> {
                val input = getInputPrintingByType(
                    printingType = PrintReceiptType.DECLINED_TRANSACTION,
                    printerTransaction = printerTransaction,
                    hostPrintingConfig = hostPrintingConfig,
                    applicationPreferredName = appPreferredName,
                    printInfo = Triple(appVersion, releaseDate, printingLanguage)
                )

                // Works the same way as the approved branch: only a PrintTransactionInput is
                // accepted, and the builder is asked for the declined receipt type.
                if (input is PrintTransactionInput) {
                    printingInput = input
                }

                if (printingInput == null) {
                    Logger.d("#printDeclinedTransaction: Input param is invalid")
                    return PrintingOutput.INVALID_PARAM
                } else {
                    return transactionPrintKit.printDeclinedTransaction(printingInput)
                }
            }
            PrintReceiptType.COMMUNICATION_ERROR -> {
                val input = getInputPrintingByType(
                    printingType = PrintReceiptType.COMMUNICATION_ERROR,
                    printerTransaction = printerTransaction,
                    hostPrintingConfig = hostPrintingConfig,
                    applicationPreferredName = appPreferredName,
                    printInfo = Triple(appVersion, releaseDate, printingLanguage)
                )

                // Accepts the communication-error input only when it is a PrintTransactionInput;
                // anything else falls through to INVALID_PARAM.
                if (input is PrintTransactionInput) {
                    printingInput = input
                }

                if (printingInput == null) {
                    Logger.d("#printCommunicationError: Input param is invalid")
                    return PrintingOutput.INVALID_PARAM
                } else {
                    return transactionPrintKit.printCommunicationError(printingInput)
                }
            }
            PrintReceiptType.BALANCE -> {
                val input = getInputPrintingByType(
                    printingType = PrintReceiptType.BALANCE,
                    printerTransaction = printerTransaction,
                    hostPrintingConfig = hostPrintingConfig,
                    applicationPreferredName = appPreferredName,
                    printInfo = Triple(appVersion, releaseDate, printingLanguage)
                )

                // Balance receipts use the same input class as the other transaction receipts but
                // go to printApprovedBalanceTransaction.
                if (input is PrintTransactionInput) {
                    printingInput = input
                }

                if (printingInput == null) {
                    Logger.d("#printApprovedBalanceTransaction: Input param is invalid")
                    return PrintingOutput.INVALID_PARAM
                } else {
                    return transactionPrintKit.printApprovedBalanceTransaction(printingInput)
                }
            }
            else -> {
                Logger.d("#startPrintTransaction: Other Printing Type")
                return PrintingOutput.SUCCESS
            }
        }
    }

    /**
     * No PrinterTransaction or host config is passed; the builder gets only the batch reports for
     * each host together with the shared application info.
     */
    suspend fun startPrintSettlement(
        batchReportByHost: List<PrintBatchReport>
    ): PrintingOutput? {
        // The safe cast turns both a null result and a result of another input class into null,
        // and either case leads to INVALID_PARAM.
        val printingInput = getInputPrintingByType(
            printingType = PrintReceiptType.SETTLEMENT,
            applicationPreferredName = appPreferredName,
            printInfo = Triple(appVersion, releaseDate, printingLanguage),
            batchReportByHost = batchReportByHost
        ) as? PrinterSettlementInput

        if (printingInput == null) {
            Logger.d("#startPrintSettlement: Input param is invalid")
            return PrintingOutput.INVALID_PARAM
        } else {
            // When merchantPrintKit is null, the safe call yields null and the elvis turns that
            // into FAIL.
            return merchantPrintKit?.printSettlement(printingInput) ?: PrintingOutput.FAIL
        }
    }

    suspend fun startPrintSummaryReport(
        summaryReportByCurrencyList: List<SummaryReportByCurrency>
    ): PrintingOutput? {
        // The report builder takes a Pair ordered as summary list first and detail list second, so
        // a summary print sends an empty detail list.
        val printingInput = getInputPrintingByType(
            printingType = PrintReceiptType.SUMMARY_REPORT,
            applicationPreferredName = appPreferredName,
            printInfo = Triple(appVersion, releaseDate, printingLanguage),
            reportData = Pair(summaryReportByCurrencyList, emptyList<DetailReportByCurrency>())
        ) as? PrinterSummaryReportInput

        if (printingInput == null) {
            Logger.d("#startPrintSummaryReport: Input param is invalid")
            return PrintingOutput.INVALID_PARAM
        } else {
            // The kit's result is returned unchanged; only a null merchantPrintKit is turned into
            // FAIL here.
            return merchantPrintKit?.printSummaryReport(printingInput) ?: PrintingOutput.FAIL
        }
    }

    suspend fun startPrintDetailReport(
        detailReportByCurrencyList: List<DetailReportByCurrency>
    ): PrintingOutput? {
        // This mirrors the summary call with the Pair reversed in content: an empty summary list
        // first, then the detail list supplied by the caller.
        val printingInput = getInputPrintingByType(
            printingType = PrintReceiptType.DETAIL_REPORT,
            applicationPreferredName = appPreferredName,
            printInfo = Triple(appVersion, releaseDate, printingLanguage),
            reportData = Pair(emptyList<SummaryReportByCurrency>(), detailReportByCurrencyList)
        ) as? PrinterDetailReportInput

        if (printingInput == null) {
            Logger.d("#startPrintDetailReport: Input param is invalid")
            return PrintingOutput.INVALID_PARAM
        } else {
            // As with the other merchant prints, a missing kit gives FAIL, while a failed cast has
            // already returned INVALID_PARAM.
            return merchantPrintKit?.printDetailReport(printingInput) ?: PrintingOutput.FAIL
        }
    }
}
