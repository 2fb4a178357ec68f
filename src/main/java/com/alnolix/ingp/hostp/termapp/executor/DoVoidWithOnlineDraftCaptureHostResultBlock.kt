/*
 * Launches the receiving screen in the given scope, then records the transaction for reversal
 * without waiting for the screen to finish.
 */
package com.alnolix.ingp.hostp.termapp.executor

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.seaf.uikit.type.UiAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Starts the receiving screen in [scope] and stores the transaction as one to reverse.
 */
suspend fun FinancialTransactionExecutor.doVoidWithOnlineDraftCaptureHostResultBlock(
    scope: CoroutineScope,
    receivingUiJob: Ref.ObjectRef<Job>,
    transaction: Transaction,
    channel: Channel<UiAction>,
) {
    // The job goes into the shared reference so that whoever holds the reference can reach the
    // screen's job.
    receivingUiJob.element = scope.launch { doVoidWithOnlineDraftCaptureReceivingScreen(channel) }

    // launch returns at once, so this runs while the screen coroutine may still be active.
    saveTransactionAsToReverse(transaction)
}
