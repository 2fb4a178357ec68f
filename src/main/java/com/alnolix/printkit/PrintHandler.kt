/*
 * Turns a host Transaction into receipt input and passes it to the matching TransactionPrintKit
 * method. It can also build settlement input for MerchantPrintKit. startPrintTransaction first
 * converts the transaction using hostIndex, the signature flag, isVerifyPin and the receipt type.
 * It then builds the type-specific input from the host configs, app name, version, release date
 * and language. A null hostIndex, type or transaction, a failed conversion, or an input of the
 * wrong class yields INVALID_PARAM without printing. startPrintSettlement skips the conversion and
 * goes straight to building input.
 */
package com.alnolix.printkit

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.model.PrintingOutput
import com.alnolix.printkit.model.PrintingOutput.FAIL
import com.alnolix.printkit.model.PrintingOutput.INVALID_PARAM
import com.alnolix.printkit.model.PrintingOutput.SUCCESS
import com.alnolix.printkit.model.settlement.PrinterSettlementInput
import com.alnolix.printkit.model.transaction.PrintTransactionInput
import com.alnolix.printkit.types.convertToPrinterTransaction
import com.alnolix.printkit.types.getInputPrintingByType
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.workflow.types.Logger

import unnamed.PrintBatchReport

/**
 * hostIndex is nullable even though it defaults to 0; passing null makes every
 * startPrintTransaction call return INVALID_PARAM.
 */
class PrintHandler constructor(
    private val hostPrintingConfig: List<HostPrintingConfig>? = listOf(),
    private val merchantPrintKit: MerchantPrintKit? = null,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostIndex: Int? = 0,
    private val appVersion: String = "",
    private val releaseDate: String = "",
    private val printingLanguage: String = "en",
    private val appPreferredName: String = "DEMO PAY",
    private val isVerifyPin: Boolean = false
) {

    suspend fun startPrintTransaction(
        inputtedTransaction: Transaction?,
        printingType: PrintReceiptType?,
        isSignatureRequired: Boolean = false
    ): PrintingOutput {
        // Besides rejecting null, this check smart-casts hostIndex to Int for the conversion call
        // below.
        if (hostIndex == null) return INVALID_PARAM
        // The elvis return covers three cases: a null printingType, a null transaction, or a null
        // result from convertToPrinterTransaction. Logging happens only after all three have
        // passed.
        val printerTransaction = printingType?.let {
            inputtedTransaction?.convertToPrinterTransaction(
                hostIndex,
                isSignatureRequired,
                isVerifyPin,
                it
            )
        } ?: return INVALID_PARAM
        Logger.d("Printing receipt : $printingType")
        // Each branch rebuilds the input for its own type. The safe cast sends a null result, or
        // one of another class, to INVALID_PARAM after logging.
        return when (printingType) {
            PrintReceiptType.APPROVED_TRANSACTION -> {
                val input = getInputPrintingByType(
                    PrintReceiptType.APPROVED_TRANSACTION,
                    printerTransaction,
                    hostPrintingConfig,
                    appPreferredName,
                    appVersion, releaseDate,
                    printingLanguage
                ) as? PrintTransactionInput ?: run {
                    Logger.d("#printApprovedTransaction: Input param is invalid")
                    return INVALID_PARAM
                }
                // Whatever the kit returns becomes this method's result unchanged.
                transactionPrintKit.printApprovedTransaction(input)
            }

            PrintReceiptType.DECLINED_TRANSACTION -> {
                val input = getInputPrintingByType(
                    PrintReceiptType.DECLINED_TRANSACTION,
                    printerTransaction,
                    hostPrintingConfig,
                    appPreferredName,
                    appVersion,
                    releaseDate,
                    printingLanguage
                ) as? PrintTransactionInput ?: run {
                    Logger.d("#printDeclinedTransaction: Input param is invalid")
                    return INVALID_PARAM
                }
                transactionPrintKit.printDeclinedTransaction(input)
            }

            PrintReceiptType.COMMUNICATION_ERROR -> {
                val input = getInputPrintingByType(
                    PrintReceiptType.COMMUNICATION_ERROR,
                    printerTransaction,
                    hostPrintingConfig,
                    appPreferredName,
                    appVersion, releaseDate,
                    printingLanguage
                ) as? PrintTransactionInput ?: run {
                    Logger.d("#printCommunicationError: Input param is invalid")
                    return INVALID_PARAM
                }
                transactionPrintKit.printCommunicationError(input)
            }

            PrintReceiptType.BALANCE -> {
                val input = getInputPrintingByType(
                    PrintReceiptType.BALANCE,
                    printerTransaction,
                    hostPrintingConfig,
                    appPreferredName,
                    appVersion, releaseDate,
                    printingLanguage
                ) as? PrintTransactionInput ?: run {
                    Logger.d("#printApprovedBalanceTransaction: Input param is invalid")
                    return INVALID_PARAM
                }
                transactionPrintKit.printApprovedBalanceTransaction(input)
            }

            else -> {
                // A type with no branch above, such as SETTLEMENT, prints nothing here and still
                // reports SUCCESS.
                Logger.d("#startPrintTransaction: Other Printing Type")
                SUCCESS
            }
        }
    }

    /**
     * No transaction or host config is passed, so getInputPrintingByType relies on its own
     * defaults for those. A null batchReportByHost is forwarded as is.
     */
    suspend fun startPrintSettlement(
        batchReportByHost: List<PrintBatchReport>?
    ): PrintingOutput {
        val input = getInputPrintingByType(
            PrintReceiptType.SETTLEMENT,
            applicationPreferredName = appPreferredName,
            appVersion = appVersion,
            dateRelease = releaseDate,
            printLanguage = printingLanguage,
            batchReportByHost = batchReportByHost
        ) as? PrinterSettlementInput ?: run {
            Logger.d("#startPrintSettlement: Input param is invalid")
            return INVALID_PARAM
        }
        // A missing merchantPrintKit yields FAIL, not INVALID_PARAM, which separates an
        // unconfigured kit from bad input.
        return merchantPrintKit?.printSettlement(input) ?: FAIL
    }
}
