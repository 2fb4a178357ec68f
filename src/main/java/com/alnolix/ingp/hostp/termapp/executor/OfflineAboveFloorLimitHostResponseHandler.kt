package com.alnolix.ingp.hostp.termapp.executor

import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.seaf.uikit.type.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Handles communication status updates for a void with offline draft capture above the
 * floor limit.
 *
 * It sets the [isActionSent] flag to `true` when the communication status
 * indicates a successful send operation, launches a coroutine in the default dispatcher
 * to show a receiving screen and send its resulting action to [channel], and saves the
 * transaction to be reversed.
 */
internal class OfflineAboveFloorLimitHostResponseHandler(
    private val isActionSent: Ref.BooleanRef,
    private val receivingUiJob: Ref.ObjectRef<Job?>,
    private val executor: FinancialTransactionExecutor,
    private val transaction: Transaction,
    private val channel: Channel<UiAction>,
) : (CommsStatus) -> Unit {
    override fun invoke(status: CommsStatus) {
        // Unlike the online handler, there is no pending-advice check; every SEND_SUCCESS triggers
        // this, and other statuses are ignored.
        if (status == CommsStatus.SEND_SUCCESS) {
            // Set synchronously, so the caller sees it as soon as invoke returns, before the
            // coroutine runs.
            isActionSent.element = true

            CoroutineScope(Dispatchers.Default).launch {
                // The job is stored for cancellation by the caller. The save below runs without
                // waiting for the screen.
                receivingUiJob.element = launch {

                    val result =
                        executor.seafHostUiKit.showSeafReceivingScreen(executor.hostConfig.logo)
                            .uiAction

                    channel.send(result)
                }

                // The response code is not changed here; the transaction is saved as it stands.
                executor.saveTransactionAsToReverse(transaction = transaction)
            }
        }
    }
}
