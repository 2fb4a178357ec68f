/*
 * Clears a pending reversal for one acquirer by index. execute asks the host aggregator for that
 * acquirer's transactions and looks for any that is reversed or pending reverse. If none is found,
 * it shows an error screen. Otherwise it runs the clear-reversal host operation, and the success
 * screen appears only on an OK status. Both UI calls cast merchantFunctionUiKit to
 * SeafMerchantFunctionUiKit, so any other implementation fails with ClassCastException.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.clearreversal

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.impl.NotifyMessageType
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.io.MerchantOperationType
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult

class ClearReversalWorkflow(
    private val transactionUiKit: TransactionUiKit,
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val hostAggregator: HostAggregator,
) {
    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        val hostTransactionsSequence = hostAggregator.queryAtHostHandler(acquirerIndex)
        // Only whether a match exists matters: the found transaction is not passed on, because
        // clearing is requested by acquirer index alone.
        val pendingReversalTransaction = hostTransactionsSequence.firstOrNull { it.isReversal() }

        if (pendingReversalTransaction == null) {
            (merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafErrorScreen(
                TransactionErrorCode.NO_PENDING_REVERSAL,
            )
        } else {
            Logger.d("Clear reversal")
            performClearReversal(acquirerIndex)
        }
        // FINISH is returned whether or not a reversal was found or cleared, so callers cannot
        // tell the outcomes apart here.
        return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
    }

    private suspend fun performClearReversal(acquirerIndex: Int) {
        Logger.d("Perform clear reversal")
        // The success screen is reached only when the host reports the clearing OK; a thrown error
        // skips it too.
        if (hostAggregator.performOperation(acquirerIndex, MerchantOperationType.CLEAR_REVERSAL.value) != OperationStatus.OK) return

        (merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafSuccessScreen(
            notifyMessageType = NotifyMessageType.CLEAR_REVERSAL_SUCCESSFUL,
        )
    }

    private fun getFlowResult(result: MerchantFunctionWorkflowResult): MerchantFunctionOutput {
        return MerchantFunctionOutput(workflowResult = result)
    }

    /**
     * A null txnStatus makes both safe calls yield null, which is not equal to true, so such a
     * transaction never counts as a reversal.
     */
    private fun Transaction.isReversal(): Boolean =
        this.txnStatus?.isReversed == true || this.txnStatus?.isPendingReverse == true
}
