package com.alnolix.seafworkflow.transactionlogic.steps.completion

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.isTransactionResponseNOTMatching
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.completion.CompleteErrorCode
import com.alnolix.workflow.transactionlogic.steps.void_.VoidCompletionStepInput
import com.alnolix.workflow.types.HostCommunicationHelper

class VoidCompletionStep(
    private val emvSteps: EmvSteps,
    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val transactionPrintKit: TransactionPrintKit,
    private val hostPrintingConfigs: List<HostPrintingConfig>,
    private val appVersion: String,
    private val releaseDate: String
) {

    companion object {

        /**
         * Written into the result of a copied transaction when no host response arrived, so the
         * receipt prints as declined.
         */
        private const val HOST_RESPONSE_Z3_DECLINED: String = "Z3"

    }

    /**
     * Stops the EMV transaction first, then either reverses, fails with an error code, or returns
     * the approved transaction, printing a receipt on every path that has a transaction.
     */
    suspend fun execute(input: VoidCompletionStepInput): Result<Transaction> {

        //notification to stop EMV read transaction.
        emvSteps.stopTransaction()

        val printHandler = PrintHandler(
            hostPrintingConfig = hostPrintingConfigs,
            transactionPrintKit = transactionPrintKit,
            hostIndex = input.responseTransaction?.acquirerID?.toInt() ?: -1,
            appVersion = appVersion,
            releaseDate = releaseDate,
            appPreferredName = input.appPreferredName ?: ""
        )

        val inputErrorCode = input.errorCode
        val inputTransaction = input.responseTransaction
        val inputHostIndex = input.hostIndex

        Logger.d("inputHostIndex: $inputHostIndex, inputErrorCode $inputErrorCode, inputTransaction invoice number: ${inputTransaction?.invoiceNumber}")

        return when {
            //The error code indicate there was an error from HOST, before we proceed we need to review if there was
            // an approved response from host
            inputErrorCode != null -> {

                //Here the response from Host could not be received
                if (HostCommunicationHelper.isUnableToReceiveResponse(inputErrorCode) && inputHostIndex != null && inputTransaction != null) {

                    //Here we add a DECLINE since the host was not able to provide a well formed response
                    val declinedTransaction = inputTransaction.copy(
                        transactionResult = HOST_RESPONSE_Z3_DECLINED.toByteArray()
                    )

                    // Only the printed copy carries the Z3 result; the unmodified transaction is
                    // what gets finalised.
                    printHandler.startPrintTransaction(
                        inputtedTransaction = declinedTransaction,
                        printingType = PrintReceiptType.DECLINED_TRANSACTION
                    )

                    //Since we didn't receive a response we need to do a reversal
                    doReversal(hostIndex = inputHostIndex, inputTransaction = inputTransaction)

                } else {
                    //We can continue review the inputTransaction since it contains POS Transaction.

                    inputTransaction ?: return Result.Error(inputErrorCode)

                    // Errors other than a missing response, or a missing host index, get no
                    // reversal. The declined receipt prints and the host error code is passed back
                    // unchanged.
                    printHandler.startPrintTransaction(
                        inputtedTransaction = inputTransaction,
                        printingType = PrintReceiptType.DECLINED_TRANSACTION
                    )
                    return Result.Error(inputErrorCode)
                }
            }

            //If HOST didn't respond with an error we need to review if there was a decline or not
            else -> {
                // An online void is recognised only by a non-null authorisation response code, so
                // a declined response without one takes the approved branch.
                val onlineVoid = inputTransaction?.authorisationResponseCode != null
                val isTransactionDeclined =
                    if (inputTransaction == null) false else inputTransaction.isTransactionResponseNOTMatching()
                // The result of this branch is whatever the finalisation returns, so a declined
                // void still yields Success when the reversal goes through.
                if ((onlineVoid && isTransactionDeclined) && inputHostIndex != null && inputTransaction != null) {

                    transactionUiKit.showTransactionResultScreen(
                        amount = inputTransaction.transactionAmount,
                        transactionResultCode = TransactionResultCode.TRANSACTION_DECLINED
                    )

                    printHandler.startPrintTransaction(
                        inputtedTransaction = inputTransaction,
                        printingType = PrintReceiptType.DECLINED_TRANSACTION
                    )
                    doReversal(hostIndex = inputHostIndex, inputTransaction = inputTransaction)
                } else {
                    // Also reached when the host index is null, because the decline-and-reverse
                    // branch needs it.
                    if (inputTransaction == null) {
                        //Transaction information is not present
                        return Result.Error(TransactionErrorCode.OTHER.ordinal)
                    } else {

                        //Print receipt
                        transactionUiKit.showTransactionResultScreen(
                            transactionResultCode = TransactionResultCode.TRANSACTION_SUCCESS
                        )

                        printHandler.startPrintTransaction(
                            inputtedTransaction = inputTransaction,
                            printingType = PrintReceiptType.APPROVED_TRANSACTION
                        )

                        //EVERYTHING was Approved so we don't need to trigger a REVERSAL. We can go ahead an return the SUCCESS TRANSACTION
                        return Result.Success(inputTransaction)
                    }
                }
            }
        }
    }

    private suspend fun doReversal(
        hostIndex: Int,
        inputTransaction: Transaction
    ): Result<Transaction> {
        // Any non-null error counts as failure, and its own code is replaced by DO_REVERSAL_FAIL.
        val isSuccessFinalization = hostAggregator.performTransactionFinalisation(
            hostId = hostIndex,
            transaction = inputTransaction
        ).error == null

        return if (isSuccessFinalization) {
            //Since the finalization has been success full we can continue with our success flow
            Result.Success(inputTransaction)
        } else {
            //Something went wrong
            Result.Error(CompleteErrorCode.DO_REVERSAL_FAIL.errorCode)
        }
    }

}
