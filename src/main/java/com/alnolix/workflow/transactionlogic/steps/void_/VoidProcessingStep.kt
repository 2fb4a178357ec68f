/*
 * Voids a stored transaction through the host aggregator and shows failures on the transaction UI.
 * Input is checked first, then beforeTransaction and void run in that order, and either can end
 * the step early. The output's first field holds an error code, or null on success.
 */
package com.alnolix.workflow.transactionlogic.steps.void_

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.convertToHostEntryMode
import com.alnolix.workflow.types.covertToErrorCode
import com.alnolix.workflow.types.covertToTransactionErrorCode

class VoidProcessingStep(private val transactionUiKit: TransactionUiKit, private val hostAggregator: HostAggregator) {

    suspend fun execute(input: VoidProcessingInput): VoidProcessingOutput {

        // Both values feed the host calls below, so if either is null the step ends with the
        // ordinal of UNABLE_SEND_TO_HOST.
        if (input.hostIndex == null || input.invoiceNumber == null) {
            Logger.e("Invalid parameter: Host Index: ${input.hostIndex} " +
                    "Invoice Number: ${input.invoiceNumber}")

            transactionUiKit.showErrorScreen(null,
                null,
                TransactionErrorCode.UNABLE_SEND_TO_HOST)

            return VoidProcessingOutput(TransactionErrorCode.UNABLE_SEND_TO_HOST.ordinal,null, null)
        }

        val beforeTransactionResult = hostAggregator.beforeTransaction(hostId = input.hostIndex)

        beforeTransactionResult.error?.let { error ->

            Logger.e("Reversal Error: $error")

            val errorCode = error.covertToTransactionErrorCode()

            // Only a batch lock shows an error screen here; other pre-transaction errors return
            // just their code.
            if(errorCode == TransactionErrorCode.BATCH_LOCKED) {
                transactionUiKit.showErrorScreen(null,
                    null,
                    errorCode)
            }
            return VoidProcessingOutput(errorCode.ordinal,null, null)
        }

        val result = hostAggregator.void(hostId = input.hostIndex, invoiceNo = input.invoiceNumber)

        result.error?.let {
            Logger.e("Error: $it")

            // The error screen needs the transaction's amount and type, so without a transaction
            // the error is only logged.
            result.transaction?.let { transaction ->
                transactionUiKit.showErrorScreen(
                    transaction.transactionAmount,
                    transaction.transactionType,
                    it.covertToTransactionErrorCode()
                )
            }

            // A failed transaction, if present, is still returned with its entry mode taken from
            // the void input, and the host index stays null.
            return VoidProcessingOutput(result.error.covertToErrorCode(),
                result.transaction?.copy(entryMode = input.voidEntryMode?.convertToHostEntryMode()), null)
        }

        // The host index is returned only on success; with no error and no transaction,
        // covertToErrorCode is called on a null error.
        return result.transaction?.let {
            Logger.d("transaction: $it")

            VoidProcessingOutput(null,
                it.copy(entryMode = input.voidEntryMode?.convertToHostEntryMode()),input.hostIndex)
        } ?:
        VoidProcessingOutput(result.error.covertToErrorCode(),
            result.transaction?.copy(entryMode = input.voidEntryMode?.convertToHostEntryMode()), null)
    }

}
