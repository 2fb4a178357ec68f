/*
 * Voids an invoice on a chosen host and turns the outcome into a VoidProcessingOutput, showing
 * error screens along the way. execute checks its inputs, then calls
 * hostAggregator.beforeTransaction and then hostAggregator.void in that order, returning early at
 * the first failure. Most errors use the general transaction UI kit, while online declines go
 * through the private helper that maps the host response code to a SEAF error screen. A returned
 * transaction has its entry mode replaced by the one from the input.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.void_

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.mapHostResponseToTransactionErrorCode
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingInput
import com.alnolix.workflow.transactionlogic.steps.void_.VoidProcessingOutput
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.covertToErrorCode
import com.alnolix.workflow.types.covertToTransactionErrorCode

class VoidProcessingStep(
    private val seafTransactionUiKit: SeafTransactionUiKit,
    private val hostAggregator: HostAggregator,
) {
    companion object {
        private const val ONLINE_DECLINED: String = "ONLINE_DECLINED"
        private const val UNABLE_RECEIVE_HOST_RESPONSE: String = "UNABLE_RECEIVE_HOST_RESPONSE"
    }

    /**
     * Read once at construction; generic error screens use it, while SEAF-specific screens go
     * through seafTransactionUiKit directly.
     */
    private val transactionUiKit = seafTransactionUiKit.transactionUiKit

    suspend fun execute(
        input: VoidProcessingInput
    ): VoidProcessingOutput {

        val hostIndex = input.hostIndex
        val invoiceNumber = input.invoiceNumber

        // Both values are needed by the host calls below; a missing one is reported as
        // UNABLE_SEND_TO_HOST, with its ordinal as the output code.
        if (hostIndex == null || invoiceNumber == null) {
            Logger.e("Invalid parameter: Host Index: ${input.hostIndex} Invoice Number: ${input.invoiceNumber}")
            transactionUiKit.showErrorScreen(
                errorCode = TransactionErrorCode.UNABLE_SEND_TO_HOST
            )
            return VoidProcessingOutput(TransactionErrorCode.UNABLE_SEND_TO_HOST.ordinal)
        }

        // This must succeed before the void is sent; any error ends the step here, before the host
        // is asked to void.
        val beforeTransactionResult = hostAggregator.beforeTransaction(hostIndex)

        beforeTransactionResult.error?.let { beforeTransactionError ->

            Logger.e("Reversal Error: $beforeTransactionError")

            val errorCode = beforeTransactionError.covertToTransactionErrorCode()
            // Only BATCH_LOCKED shows a screen; every other pre-transaction error returns its
            // ordinal with no screen.
            when (errorCode) {
                TransactionErrorCode.BATCH_LOCKED -> {
                    transactionUiKit.showErrorScreen(
                        errorCode = errorCode
                    )
                    return VoidProcessingOutput(errorCode.ordinal)
                }
                else -> {
                    return VoidProcessingOutput(errorCode.ordinal)
                }
            }
        }

        val voidResult = hostAggregator.void(hostIndex, invoiceNumber)

        voidResult.error?.let { error ->
            Logger.e("Error: $error")

            when (error) {
                // No error screen when the host response was not received
                UNABLE_RECEIVE_HOST_RESPONSE -> {}
                // A decline shows a screen only when the host returned an authorisation response
                // code.
                ONLINE_DECLINED -> {
                    voidResult.transaction?.authorisationResponseCode?.let {
                        showErrorScreen(it)
                    }
                }
                else -> {
                    voidResult.transaction?.let {
                        transactionUiKit.showErrorScreen(
                            it.transactionAmount,
                            it.transactionType,
                            error.covertToTransactionErrorCode()
                        )
                    }
                }
            }

            // The failure output still carries the transaction, if one came back, with the input's
            // entry mode, so callers can record it.
            return VoidProcessingOutput(
                error.covertToErrorCode(),
                voidResult.transaction?.copy(entryMode = input.voidEntryMode?.let {
                    it.convertToHostEntryMode()
                }),
                hostIndex
            )
        }

        voidResult.transaction?.let { transaction ->
            Logger.d("transaction: ${transaction.toString()}")
            return VoidProcessingOutput(
                transactionData = transaction.copy(entryMode = input.voidEntryMode?.let { it.convertToHostEntryMode() }),
                hostIndex = input.hostIndex
            )
        } ?: return VoidProcessingOutput(
            voidResult.error.covertToErrorCode(),
            null
        )
    }

    private suspend fun showErrorScreen(
        responseCode: String
    ) {
        val errorCode = mapHostResponseToTransactionErrorCode(responseCode)
        // The raw response code is passed to the screen only when it maps to UNDEFINED, so codes
        // with no mapping are still shown to the user; mapped codes show without it.
        val failureResponseCode = if (errorCode == com.alnolix.seaf.uikit.type.TransactionErrorCode.UNDEFINED) {
            responseCode
        } else {
            null
        }
        seafTransactionUiKit.showSeafErrorScreen(
            mapHostResponseToTransactionErrorCode(responseCode),
            failureResponseCode,
        )
    }
}
