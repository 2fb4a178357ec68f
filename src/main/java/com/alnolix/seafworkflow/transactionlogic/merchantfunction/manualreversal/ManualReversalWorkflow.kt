/*
 * Runs the manual reversal merchant function for one acquirer. It looks through that acquirer's
 * transactions for one whose status marks it reversed or pending reverse. If one is found, it asks
 * the host aggregator for the manual reversal operation; otherwise it shows a no-pending-reversal
 * error screen. Both screen calls cast the merchant function UI kit to SeafMerchantFunctionUiKit,
 * so the injected kit must be of that type.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.manualreversal

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.TransactionStatus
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

class ManualReversalWorkflow(
    private val transactionUiKit: TransactionUiKit,
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val hostAggregator: HostAggregator
    ) {

    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        // Takes the first matching transaction; the result is null when the list is empty or
        // nothing matches.
        val transaction = hostAggregator.queryAtHostHandler(acquirerIndex).firstOrNull { transaction -> isReversal(transaction) }
        when (transaction) {
            null -> {
                //no reversal Need
                (merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafErrorScreen(TransactionErrorCode.NO_PENDING_REVERSAL)
            }
            else -> {
                //manuai reversalNeed
                Logger.d("Manual reversal")
                performManualReversal(acquirerIndex)
            }
        }
        // FINISH is returned in every case, whether a reversal was found or not.
        return getFlowResult(MerchantFunctionWorkflowResult.FINISH)
    }


    private suspend fun performManualReversal(acquirerIndex: Int) {
        Logger.d("Perform clear reversal")
        // The operation uses the acquirer index passed to execute, not the matched transaction.
        when(this.hostAggregator.performOperation(acquirerIndex, MerchantOperationType.MANUAL_REVERSAL.value)) {
            OperationStatus.OK -> {
                (merchantFunctionUiKit as SeafMerchantFunctionUiKit).showSeafSuccessScreen(notifyMessageType = NotifyMessageType.MANUAL_REVERSAL_SUCCESSFUL)
            }
            else -> {

            }
        }

    }

    private fun getFlowResult(workflowResult: MerchantFunctionWorkflowResult): MerchantFunctionOutput {
        return MerchantFunctionOutput(workflowResult)
    }

    /**
     * The status flags are nullable, so comparing with true treats null as false. For example,
     * isReversed null and isPendingReverse true gives true.
     */
    private fun isReversal(transaction: Transaction): Boolean {
        val txnStatus: TransactionStatus = transaction.txnStatus ?: return false
        return txnStatus.isReversed == true || txnStatus.isPendingReverse == true
    }



}
