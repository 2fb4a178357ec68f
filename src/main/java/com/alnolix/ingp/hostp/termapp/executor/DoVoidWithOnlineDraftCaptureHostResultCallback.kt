/*
 * Reacts to a communication status by starting the void's host-result step. Shared references let
 * the caller see that the action was sent and reach the receiving-screen job. The channel carries
 * the user's screen action back.
 */
package com.alnolix.ingp.hostp.termapp.executor

import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.util.isPendingAdvicesProcessing
import com.alnolix.seaf.uikit.type.UiAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class DoVoidWithOnlineDraftCaptureHostResultCallback constructor(
    private val executor: FinancialTransactionExecutor,
    private val transaction: Transaction,
    private val isActionSent: Ref.BooleanRef,
    private val receivingUiJob: Ref.ObjectRef<Job>,
    private val channel: Channel<UiAction>,
) : Function1<CommsStatus, Unit> {

    override fun invoke(status: CommsStatus) {
        // Any other status does nothing here, and so does a successful send while pending advices
        // are processing.
        if (status == CommsStatus.SEND_SUCCESS && !isPendingAdvicesProcessing(transaction)) {
            isActionSent.element = true
            // invoke is not suspending, so a new scope is created. The block's launch then runs as
            // a child of this coroutine.
            CoroutineScope(Dispatchers.Default).launch {
                executor.doVoidWithOnlineDraftCaptureHostResultBlock(
                    scope = this,
                    receivingUiJob = receivingUiJob,
                    transaction = transaction,
                    channel = channel
                )
            }
        }
    }
}
