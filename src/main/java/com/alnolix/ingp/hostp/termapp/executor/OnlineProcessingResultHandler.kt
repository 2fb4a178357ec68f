package com.alnolix.ingp.hostp.termapp.executor

import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.isPendingAdvicesProcessing
import com.alnolix.seaf.uikit.type.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Handles communication status updates while an online transaction is being processed.
 * When the [CommsStatus.SEND_SUCCESS] signal is received and the transaction is not being processed
 * as a pending advice, the [isActionSent] flag is set, the receiving screen is launched asynchronously
 * and its resulting action is sent to [channel], and the transaction gets response code "911"
 * and is saved to be reversed.
 */
internal class OnlineProcessingResultHandler(
    private val transaction: Transaction,
    private val isActionSent: Ref.BooleanRef,
    private val receivingUiJob: Ref.ObjectRef<Job?>,
    private val executor: FinancialTransactionExecutor,
    private val channel: Channel<UiAction>,
) : (CommsStatus) -> Unit {
    override fun invoke(status: CommsStatus) {
        LogUtils.d("Commstatus: $status")

        // Only SEND_SUCCESS outside pending-advice processing acts here. Every other status, and
        // any send while advices are pending, is just logged and leaves the flag and job
        // untouched.
        if (status == CommsStatus.SEND_SUCCESS && !transaction.isPendingAdvicesProcessing()) {

            isActionSent.element = true

            // This scope is not tied to the caller, so invoke returns at once and the work below
            // runs on its own.
            CoroutineScope(Dispatchers.Default).launch {
                // The job is kept so the caller can cancel the receiving screen. The code after
                // this launch does not wait for it.
                receivingUiJob.element = launch {

                    val result =
                        executor.seafHostUiKit.showSeafReceivingScreen(executor.hostConfig.logo)
                            .uiAction

                    channel.send(result)
                }

                // Set before saving so the stored reversal record carries "911".
                transaction.setResponseCode("911")

                executor.saveTransactionAsToReverse(transaction)
            }
        }
    }
}
