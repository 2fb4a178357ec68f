/*
 * Sends a balance inquiry or authorization request to the host and turns the outcome into an
 * online or void result. doOnline sets the message type, batch number, status and processing code,
 * then calls processHost with a status callback. When that callback reports a successful send, it
 * opens a receiving screen in a separate coroutine. handleHostResponse then takes one of three
 * paths: send failure, received response, or sent but unanswered. If the screen was opened, the
 * method waits on a channel for the user's action before it returns.
 */
package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.VoidResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.processingCode
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.checkRequestMatchWithResponseMessage
import com.alnolix.ingp.hostp.termapp.util.convertToHostpTransaction
import com.alnolix.ingp.hostp.termapp.util.isPendingAdvicesProcessing
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.seaf.uikit.type.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class NonFinancialTransactionExecutor(
    context: Context,
    idAllocator: IdAllocator,
    hostConfig: HostConfigIso8583,
    uiKit: HostUiKit,
    secureElement: SecureElement?
) : TransactionExecutor(context, idAllocator, hostConfig, uiKit, secureElement) {

    override suspend fun doOnline(transaction: Transaction): OnlineTransactionResult =
        if (!isOnlineDragCapture()) {
            doOnlineWithOfflineDraftCapture(transaction)
        } else {
            doOnlineWithOfflineDraftCapture(transaction)
        }

    private suspend fun doOnlineWithOfflineDraftCapture(transaction: Transaction): OnlineTransactionResult {
        // Balance inquiries get a financial-class request message type; every other transaction
        // type gets an authorization-class one.
        transaction.messageTypeId = if (transaction.transactionType == TransactionType.BALANCE_INQUIRY) {
            buildMti(MtiClass.FINANCIAL, MtiFunction.REQUEST)
        } else {
            buildMti(MtiClass.AUTHORIZATION, MtiFunction.REQUEST)
        }
        transaction.apply {
            batchNum = batchManagement.getCurrentBatchNumber()
            // createHostResult reads this status to pick OnlineTransactionResult, so the casts to
            // that type at both returns below depend on it staying IN_PROGRESS_DO_ONLINE.
            inProgressStatus = InProgressStatus.IN_PROGRESS_DO_ONLINE
            processingCode = transactionType.processingCode
        }

        // Unbuffered channel that hands the receiving screen's user action to this coroutine.
        val channel = Channel<UiAction>()
        var receivingUiJob: Job? = null
        var isActionSent = false
        // processHost invokes this callback with comms statuses. Only SEND_SUCCESS, outside
        // pending-advice processing, sets isActionSent and opens the screen, and the flag is read
        // after processHost returns.
        val onStatus: (CommsStatus) -> Unit = {
            if (it == CommsStatus.SEND_SUCCESS && !transaction.isPendingAdvicesProcessing()) {
                isActionSent = true
                // The new scope is not tied to the caller, so the screen runs alongside the host
                // exchange; its job is kept so it can be cancelled after the action arrives.
                CoroutineScope(Dispatchers.Default).launch {
                    receivingUiJob = launch {
                        val connectionResult = seafHostUiKit.showSeafReceivingScreen(
                            imageLogo = hostConfig.logo
                        )
                        // A null screen result is sent as UiAction.EMPTY so the receive below
                        // still resumes.
                        channel.send(connectionResult?.uiAction ?: UiAction.EMPTY)
                    }
                }
            }
        }
        val hostResponse = processHost(transaction, onStatus)

        // isActionSent is passed as isSendSuccess, so a send that the callback already reported as
        // successful is never handled as a send failure.
        val result = handleHostResponse(hostResponse, transaction, isActionSent)
        // Without the screen nothing ever sends on the channel, so waiting on it here would
        // suspend forever.
        if (!isActionSent) {
            channel.close()
            return result as OnlineTransactionResult
        }
        // wait for the user's action on the receiving screen
        channel.receive()
        receivingUiJob?.cancel()
        channel.close()

        return result as OnlineTransactionResult
    }

    private suspend fun handleHostResponse(
        hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?,
        transaction: Transaction,
        isSendSuccess: Boolean
    ): HostResult {
        LogUtils.d("hostResponse = ${hostResponse?.first?.error}")
        // A send failure counts only if the callback saw no successful send; otherwise the reply
        // is parsed, or the no-response path runs.
        return if (isSendFail(hostResponse) && !isSendSuccess) {
            handleSendFail(transaction)
        } else if (isReceivedResponse(hostResponse)) {
            handleReceivedResponse(hostResponse, transaction)
        } else {
            handleSendSuccessButNoResponse(transaction, hostResponse?.third)
        }
    }

    private suspend fun handleSendFail(
        transaction: Transaction
    ): HostResult {
        // Voids and transactions with a null invoice skip this call; all others pass their invoice
        // and host index to batchApi.setInvoiceNum.
        if (!isVoid(transaction)) {
            transaction.invoice?.let {
                batchApi.setInvoiceNum(it, transaction.hostIndex)
            }
        }

        return createHostResult(transaction, HostError.UNABLE_SEND_TO_HOST)
    }

    private fun handleReceivedResponse(
        hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?,
        transaction: Transaction
    ): HostResult {
        transaction.rrn = hostResponse?.second?.getProperty(37)?.value
        transaction.authIdResponse = hostResponse?.second?.getProperty(38)?.value
        // With field 54 at 21 or more characters, the 12 characters at indices 8 to 19 become the
        // amount; a shorter field 54 falls back to field 4, and a missing field 54 leaves the
        // amount null.
        transaction.hostResponseAmount = hostResponse?.second?.getProperty(54)?.value?.let { hostResponseAmount ->
            if (hostResponseAmount.length >= 21) hostResponseAmount.substring(8, 20)
            else hostResponse.second?.getProperty(4)?.value
        }
        transaction.hostResponseTerminalId = hostResponse?.second?.getProperty(41)?.value
        transaction.responseCode = hostResponse?.second?.getProperty(39)?.value
        // The first six characters become the date and the rest the time, so a 12-character value
        // splits 6/6; a value under six characters makes substring throw.
        hostResponse?.second?.getProperty(12)?.value?.let {
            transaction.localTransactionDate = it.substring(0, 6)
            transaction.localTransactionTime = it.substring(6, it.length)
        }
        checkRequestMatchWithResponseMessage(transaction, hostResponse?.second)
        val isSendSuccess = isOnlineApproved(hostResponse)
        // Approval gives a null error, and a decline gives ONLINE_DECLINED.
        val failReason = if (!isSendSuccess) HostError.ONLINE_DECLINED else null
        return createHostResult(transaction, failReason)
    }

    private suspend fun handleSendSuccessButNoResponse(
        transaction: Transaction,
        error: TagError?
    ): HostResult {
        // A communication error shows the error screen, and any other error, including null, shows
        // the timeout screen; both return UNABLE_RECEIVE_HOST_RESPONSE.
        if (error?.error == HostError.COMMUNICATION_ERROR) {
            uiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR)
        } else {
            uiKit.showTimeoutScreen()
        }
        return createHostResult(transaction, HostError.UNABLE_RECEIVE_HOST_RESPONSE)
    }

    /**
     * The result class follows inProgressStatus, and any status besides the two listed throws
     * IllegalStateException.
     */
    private fun createHostResult(transaction: Transaction, failReason: String?): HostResult =
        when (transaction.inProgressStatus) {
            InProgressStatus.IN_PROGRESS_DO_ONLINE -> OnlineTransactionResult(
                transaction = transaction.convertToHostpTransaction(),
                error = failReason
            )

            InProgressStatus.IN_PROGRESS_VOID -> VoidResult(
                transaction = transaction.convertToHostpTransaction(),
                error = failReason
            )

            else -> throw IllegalStateException("Invalid progress status")
        }
}
