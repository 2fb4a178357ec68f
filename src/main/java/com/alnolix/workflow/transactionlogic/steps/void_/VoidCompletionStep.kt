/*
 * Finishes a void after host processing by stopping the EMV session and then choosing one of three
 * outcomes from the input's error code and response transaction. When the error means no host
 * response arrived and both a host index and a transaction are present, it asks the host
 * aggregator to finalise the transaction and returns success or the reversal-failure code from
 * that result. Any other error shows an error screen, prints a declined receipt if a transaction
 * exists, and returns the input error code. With no error, a present transaction gets the success
 * screen and an approved receipt, and a missing one returns an error.
 */
package com.alnolix.workflow.transactionlogic.steps.void_

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.PrintHandler
import com.alnolix.printkit.TransactionPrintKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.types.PrintReceiptType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.types.HostCommunicationHelper
import com.alnolix.workflow.types.Logger

class VoidCompletionStep(
    private val emvSteps: EmvSteps,
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfigs: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String,
) {
    suspend fun execute(
        input: VoidCompletionStepInput
    ): Result<Transaction> {
        // The EMV session is stopped first on every path, before any screen, print or host call.
        emvSteps.stopTransaction()
        val hostIndex = input.hostIndex
        // Built once before branching. Its host index comes from the response transaction's
        // acquirer ID, or -1 when there is no transaction, and a null preferred name becomes an
        // empty string.
        val printHandler = PrintHandler(
            hostPrintingConfig = hostPrintingConfigs,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.responseTransaction?.acquirerID?.toInt() ?: -1,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = input.appPreferredName ?: "",
        )

        val inputErrorCode = input.errorCode
        val inputTransaction = input.responseTransaction
        Logger.d("inputHostIndex: ${hostIndex}, inputErrorCode ${inputErrorCode}, inputTransaction invoice number: ${inputTransaction?.invoiceNumber}")

        // A non-null error code takes precedence even when a response transaction is also present.
        if (inputErrorCode != null) {
            // No host response received: finalise the transaction with the host instead of failing directly
            if (HostCommunicationHelper.isUnableToReceiveResponse(inputErrorCode) && hostIndex != null && inputTransaction != null) {
                // This path shows no screen and prints no receipt, so the finalisation result
                // alone decides the outcome.
                val finalisationHostErrorCode =
                    hostAggregator.performTransactionFinalisation(
                        hostIndex,
                        inputTransaction
                    )
                // Only a null error in the finalisation result counts as success, and the input
                // transaction is returned as it came in.
                if (finalisationHostErrorCode.error == null) {
                    return Result.Success(inputTransaction)

                } else {
                    return Result.Error(CompleteErrorCode.DO_REVERSAL_FAIL.errorCode)
                }
            } else {
                // Reached for every other error, including no-response errors when the host index
                // or transaction is null.
                transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.OTHER)
                // A declined receipt is printed only when a response transaction exists.
                input.responseTransaction?.let {
                    val printingOutput =
                        printHandler.startPrintTransaction(
                            inputtedTransaction = it,
                            printingType = PrintReceiptType.DECLINED_TRANSACTION,
                        )
                }

                // The caller receives the input error code, not a code produced by this step.
                return Result.Error(inputErrorCode)
            }
        } else {
            val inputTransaction = input.responseTransaction
            // With no error code and no transaction, the step still reports failure.
            return if (inputTransaction != null) {
                transactionUiKit.showTransactionResultScreen(
                    transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
                )
                // The approved receipt is printed after the result screen has been shown.
                printHandler.startPrintTransaction(
                    inputtedTransaction = inputTransaction,
                    printingType = PrintReceiptType.APPROVED_TRANSACTION
                )
                Result.Success(inputTransaction)
            } else {
                Result.Error(TransactionErrorCode.OTHER.ordinal)
            }
        }
    }
}
