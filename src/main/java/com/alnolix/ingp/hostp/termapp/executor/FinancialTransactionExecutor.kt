/*
 * Runs financial card transactions for an ISO 8583 host: it stores offline sales, sends online
 * requests and voids, and reverses transactions at finalisation. doOnline and doVoid pick a
 * message type, then use the draft-capture mode and the floor limit to decide whether a record is
 * only written to the batch or sent through processHost. Host replies go through
 * handleHostResponse, which separates send failure, a received reply and no reply, and the batch
 * is then updated from the outcome. The originalVoidTransaction field carries the record being
 * voided from doVoid into the void helpers, and each host path waits on a rendezvous channel with
 * a main-thread job before it returns.
 */
package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.VoidResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.processingCode
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.pdu.HostResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.checkRequestMatchWithResponseMessage
import com.alnolix.ingp.hostp.termapp.util.convertToHostpTransaction
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostUiKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The constructor only forwards its arguments to TransactionExecutor.
 */
open class FinancialTransactionExecutor(
    context: Context,
    idAllocator: IdAllocator,
    hostConfig: HostConfigIso8583,
    uiKit: HostUiKit,
    secureElement: SecureElement?
) : TransactionExecutor(context, idAllocator, hostConfig, uiKit, secureElement) {

    companion object {
        /**
         * Exact length a non-empty approval code must have for isOfflineApproved to accept it.
         */
        private const val LENGTH_OF_APPROVAL_CODE = 6
    }

    /**
     * Record picked for voiding, kept apart from the void itself so updateDbAfterVoided can flag
     * it VOIDED. doVoid sets it, and it is reset to null only after the host void paths finish, so
     * the local-only void paths leave it set until the next doVoid.
     */
    private var originalVoidTransaction: Transaction? = null

    /**
     * Stores the sale straight into the batch as OFFLINE_SALE with no host contact; each call
     * draws a fresh invoice and stamps the current batch number before the insert.
     */
    override suspend fun doOffline(transaction: Transaction): OfflineTransactionResult {
        transaction.messageTypeId = transaction.transactionType.buildMti()
        transaction.batchNum = batchManagement.getCurrentBatchNumber()
        transaction.invoice = batchApi.getNextUniqueInvoice(transaction.hostIndex)
        transaction.txnStatus = TransactionStatus.OFFLINE_SALE
        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_OFFLINE_SALE
        batchApi.insertOrUpdateTransaction(transaction)

        return OfflineTransactionResult(transaction.convertToHostpTransaction())
    }

    /**
     * In offline draft-capture mode, REFUND and PRE_AUTH_COMP are only stored locally, PREAUTH
     * gets an authorization MTI, the sale-like types get a financial MTI, and any other type keeps
     * the MTI it came with. In online mode every type takes its MTI from TransactionType.buildMti.
     * Every type except the two stored locally then goes to the host.
     */
    override suspend fun doOnline(transaction: Transaction): OnlineTransactionResult {
        if(!isOnlineDragCapture()){
            if(transaction.transactionType == TransactionType.REFUND || transaction.transactionType == TransactionType.PRE_AUTH_COMP) {
                return doOnlineWithOfflineDraftCaptureBelowFloorLimit(transaction)
            }else if(transaction.transactionType == TransactionType.PREAUTH) {
                transaction.messageTypeId = buildMti(MtiClass.AUTHORIZATION, MtiFunction.REQUEST)
            }
            if (transaction.transactionType == TransactionType.SALE ||
                transaction.transactionType == TransactionType.PURCHASE_WITH_CASHBACK ||
                transaction.transactionType == TransactionType.CASH ||
                transaction.transactionType == TransactionType.ECO_SALE ||
                transaction.transactionType == TransactionType.SWIPE_INTO_ECOCASH
            ) {
                transaction.messageTypeId = buildMti(MtiClass.FINANCIAL, MtiFunction.REQUEST)
            }
        }else {
            transaction.messageTypeId = transaction.transactionType.buildMti()
        }
        return doOnlineWithDraftCapture(transaction)
    }

    /**
     * Saving the record as TO_REVERSE before the reversal attempt means a failed reversal leaves
     * it marked for reversal in the batch; success returns a null error and failure returns
     * DO_REVERSAL_FAILED.
     */
    override suspend fun doTransactionFinalisation(transaction: Transaction): FinalizationResult {
        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_DO_FINALISATION
        saveTransactionAsToReverse(transaction)

        val error = if (doReversalTransaction(transaction)) {
            null
        } else {
            HostError.DO_REVERSAL_FAILED
        }

        return FinalizationResult(error)
    }

    override suspend fun doVoid(invoiceNumber: Int): VoidResult {
        // The record is loaded once for the field and again for the local value; the local one is
        // the record that prepareVoidTransaction turns into the void.
        originalVoidTransaction = getVoidTransaction(invoiceNumber)

        val transaction = getVoidTransaction(invoiceNumber)?: return VoidResult(
            error = HostError.VOID_TRANSACTION_NOT_FOUND
        )

        // prepareVoidTransaction returns the same object it is given, so the MTI set on
        // transaction below is the one voidTransaction carries. For example, in offline
        // draft-capture mode a void below the floor limit is only written locally. Above the
        // limit, an original still in OFFLINE_SALE status is also settled locally, and any other
        // original is voided with the host, as every void is in online mode.
        return prepareVoidTransaction(transaction).let { voidTransaction ->
            if (!isOnlineDragCapture()) {
                transaction.messageTypeId = buildMti(MtiClass.REVERSAL, MtiFunction.REQUEST)
                if (!isAboveFloorLimit(voidTransaction)) {
                    doVoidWithOfflineDraftCaptureBelowFloorLimit(voidTransaction)
                } else if (originalVoidTransaction?.txnStatus == TransactionStatus.OFFLINE_SALE) {
                    doVoidWithOfflineDraftCaptureAboveFloorLimit(voidTransaction)
                } else {
                    doVoidWithOnlineDraftCapture(voidTransaction)
                }
            } else {
                transaction.messageTypeId = buildMti(MtiClass.REVERSAL, MtiFunction.REQUEST)
                doVoidWithOnlineDraftCapture(voidTransaction)
            }

        }

    }

    /**
     * Records the transaction as OFFLINE_SALE with a fresh invoice and batch number, without
     * contacting the host, and reports it as an online result with no error.
     */
    private suspend fun doOnlineWithOfflineDraftCaptureBelowFloorLimit(transaction: Transaction): OnlineTransactionResult {
        LogUtils.d("doOnlineWithOfflineDraftCaptureBelowFloorLimit")
        transaction.batchNum = batchManagement.getCurrentBatchNumber()
        transaction.invoice = batchApi.getNextUniqueInvoice(transaction.hostIndex)
        transaction.txnStatus = TransactionStatus.OFFLINE_SALE
        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_OFFLINE_SALE

        batchApi.insertOrUpdateTransaction(transaction)

        return OnlineTransactionResult(transaction.convertToHostpTransaction())
    }

    /**
     * The invoice is allocated before sending, so handleSendFail and a decline can hand the same
     * number back through setInvoiceNum. The IN_PROGRESS_DO_ONLINE state set here is what lets
     * createHostResult build the OnlineTransactionResult that the final casts expect.
     */
    private suspend fun doOnlineWithDraftCapture(transaction: Transaction): OnlineTransactionResult {
        LogUtils.d("doOnlineWithDraftCapture")
        transaction.batchNum = batchManagement.getCurrentBatchNumber()
        transaction.invoice = batchApi.getNextUniqueInvoice(transaction.hostIndex)
        LogUtils.d("Got [invoice ${transaction.invoice}] in host [${transaction.hostIndex}]")
        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_DO_ONLINE
        transaction.processingCode = transaction.transactionType.processingCode

        // The Ref boxes are mutable holders that the processHost callback writes and this method
        // reads after processHost returns.
        val receivingUiJob = Ref.ObjectRef<Job?>()
        // Rendezvous channel: the main-thread job's send suspends until the receive below takes
        // it, so this method does not return before that job has reached its send.
        val channel = Channel<Unit>()
        val isActionSent = Ref.BooleanRef()
        // A void pre-auth goes with its own STAN; field 56 names the pre-auth its approval code finds.
        if (isVoidPreAuth(transaction)) transaction.originalTransaction = transaction.authIdResponse?.let { findPreAuthTransaction(it) }

        // The callback may run more than once; the flag lets only its first run launch the UI job.
        val processingResult = processHost(transaction) { commsStatus ->
            // Once the request is on its way, a UI job reports back through the channel
            if (!isActionSent.element) {
                isActionSent.element = true
                receivingUiJob.element = CoroutineScope(Dispatchers.Main).launch {
                    channel.send(Unit)
                }
            }
        }
        // Read before handleHostResponse, because handleReceivedResponse overwrites authIdResponse
        // with field 38 of the reply. This is the code the request carried, and it is used to find
        // the pre-auth to delete.
        val requestApprovalCode = transaction.authIdResponse
        val onlineResult = handleHostResponse(processingResult, transaction, requestApprovalCode,isActionSent.element)

        // If the callback never ran there is no sender, and receive on this channel would suspend
        // forever, so the channel is only closed.
        if (!isActionSent.element) {
            channel.close()
            return onlineResult as OnlineTransactionResult
        }

        // Pairs with the job's send, then cancels the job and closes the channel.
        channel.receive()
        receivingUiJob.element?.cancel()
        channel.close()
        return onlineResult as OnlineTransactionResult
    }

    /**
     * Turns the loaded original into its void in place: it clears id, maps the type to its void
     * counterpart (SALE becomes VOID_SALE, CASH becomes VOID_CASH, and any unlisted type becomes
     * plain VOID) and takes the processing code of the new type. Setting IN_PROGRESS_VOID is what
     * makes createHostResult return a VoidResult. The invoice is left unchanged, so the void
     * shares the original's invoice number.
     */
    private suspend fun prepareVoidTransaction(transaction: Transaction): Transaction {
        transaction.id = 0
        when (transaction.transactionType) {
            TransactionType.SALE -> {
                transaction.transactionType = TransactionType.VOID_SALE
            }
            TransactionType.CASH -> {
                transaction.transactionType = TransactionType.VOID_CASH
            }
            TransactionType.MOTO -> {
                transaction.transactionType = TransactionType.VOID_MOTO
            }
            TransactionType.REFUND -> {
                transaction.transactionType = TransactionType.VOID_REFUND
            }
            TransactionType.PREAUTH -> {
                transaction.transactionType = TransactionType.VOID_PREAUTH
            }
            TransactionType.PRE_AUTH_COMP -> {
                transaction.transactionType = TransactionType.VOID_PRE_AUTH_COMP
            }
            TransactionType.TIP_ADJUSTMENT -> {
                transaction.transactionType = TransactionType.VOID_TIP_ADJUST
            }
            TransactionType.PURCHASE_WITH_CASHBACK -> {
                transaction.transactionType = TransactionType.VOID_PURCHASE_WITH_CASHBACK
            }
            TransactionType.ECO_SALE -> {
                transaction.transactionType = TransactionType.VOID_ECO_SALE
            }
            TransactionType.SWIPE_INTO_ECOCASH -> {
                transaction.transactionType = TransactionType.VOID_SWIPE_INTO_ECOCASH
            }
            else -> {
                transaction.transactionType = TransactionType.VOID
            }
        }

        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_VOID
        transaction.processingCode = transaction.transactionType.processingCode

        return transaction
    }

    /**
     * Sets an authorization MTI, replacing the reversal MTI that doVoid set. When the original is
     * an OFFLINE_SALE, the void is only recorded locally and responseCode is cleared. Otherwise it
     * is sent the way doVoidWithOnlineDraftCapture sends it, with the same channel handshake, and
     * originalVoidTransaction is reset on both return paths.
     */
    private suspend fun doVoidWithOfflineDraftCaptureAboveFloorLimit(transaction: Transaction): VoidResult {
        transaction.messageTypeId = buildMti(MtiClass.AUTHORIZATION, MtiFunction.REQUEST)
        return if (originalVoidTransaction?.txnStatus == TransactionStatus.OFFLINE_SALE) {
            updateDbAfterVoided(transaction)
            transaction.responseCode = null
            VoidResult(transaction.convertToHostpTransaction())
        } else {
            val receivingUiJob = Ref.ObjectRef<Job?>()
            val channel = Channel<Unit>()
            val isActionSent = Ref.BooleanRef()

            val hostResponse = processHost(transaction) { commsStatus ->
                // Once the request is on its way, a UI job reports back through the channel
                if (!isActionSent.element) {
                    isActionSent.element = true
                    receivingUiJob.element = CoroutineScope(Dispatchers.Main).launch {
                        channel.send(Unit)
                    }
                }
            }
            val onlineResult = handleHostResponse(hostResponse, transaction,null, isActionSent.element)

            if (!isActionSent.element) {
                channel.close()
                originalVoidTransaction = null
                return onlineResult as VoidResult
            }

            channel.receive()
            receivingUiJob.element?.cancel()
            channel.close()
            originalVoidTransaction = null

            return onlineResult as VoidResult
        }
    }

    /**
     * Marks the original VOIDED and stores the void as approved without a host round trip;
     * responseCode is cleared after the database write and before the result is built.
     */
    private suspend fun doVoidWithOfflineDraftCaptureBelowFloorLimit(transaction: Transaction): VoidResult {
        updateDbAfterVoided(transaction)
        transaction.responseCode = null

        return VoidResult(transaction.convertToHostpTransaction())
    }

    /**
     * Sends the void to the host and waits for the main-thread job as doOnlineWithDraftCapture
     * does. No approval code is passed, so the pre-auth deletion step in updateDbAfterVoidPreAuth
     * is skipped on this path. originalVoidTransaction is reset on both return paths.
     */
    private suspend fun doVoidWithOnlineDraftCapture(transaction: Transaction): VoidResult {
        val receivingUiJob = Ref.ObjectRef<Job?>()
        val channel = Channel<Unit>()
        val isActionSent = Ref.BooleanRef()

        val hostResult = processHost(transaction) { commsStatus ->
            // Once the request is on its way, a UI job reports back through the channel
            if (!isActionSent.element) {
                isActionSent.element = true
                receivingUiJob.element = CoroutineScope(Dispatchers.Main).launch {
                    channel.send(Unit)
                }
            }
        }
        val onlineResult = handleHostResponse(hostResult, transaction, null, isActionSent.element)

        if (!isActionSent.element) {
            channel.close()
            originalVoidTransaction = null
            return onlineResult as VoidResult

        }
        channel.receive()
        receivingUiJob.element?.cancel()
        channel.close()
        originalVoidTransaction = null
        return onlineResult as VoidResult
    }

    /**
     * isSendSuccess is the callback flag, so a send failure counts only when the callback never
     * ran. Otherwise a received reply is handled next, and any remaining case is treated as sent
     * but unanswered, which leads to a reversal record.
     */
    private suspend fun handleHostResponse(
        hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?,
        transaction: Transaction,
        requestApprovalCode: String? = null,
        isSendSuccess: Boolean,
    ): HostResult {
        // Status and error are read only for logging.
        val hostStatus = hostResponse?.first?.connection?.status
        LogUtils.d("hostStatus = $hostStatus")
        val hostError = hostResponse?.first?.error
        LogUtils.d("hostError = $hostError")

        return when {
            // When the flag is set, a send failure is ignored here and the reply check decides.
            isSendFail(hostResponse) && !isSendSuccess -> {
                return handleSendFail(transaction)
            }

            isReceivedResponse(hostResponse) -> {
                return handleReceivedResponse(hostResponse, transaction, requestApprovalCode)
            }

            else -> handleSendSuccessButNoResponse(transaction, hostResponse?.third)
        }
    }

    /**
     * Only non-void transactions give back their invoice, because a void reuses the original's
     * number. The result carries UNABLE_SEND_TO_HOST, and this method writes no transaction
     * record.
     */
    private suspend fun handleSendFail(transaction: Transaction): HostResult {
        if (!isVoid(transaction)) {
            transaction.invoice?.let { invoice ->
                batchApi.setInvoiceNum(
                    invoiceNum = invoice,
                    hostIndex = transaction.hostIndex
                )
            }
        }

        return createHostResult(transaction, HostError.UNABLE_SEND_TO_HOST)
    }

    /**
     * A COMMUNICATION_ERROR tag shows the error screen, and anything else, including a null tag,
     * shows the timeout screen. The transaction is then stored as TO_REVERSE with a time-out
     * response code, and the result carries UNABLE_RECEIVE_HOST_RESPONSE.
     */
    private suspend fun handleSendSuccessButNoResponse(
        transaction: Transaction,
        tagError: TagError?
    ): HostResult {
        LogUtils.d("handleSendSuccessButNoResponse: tagError = $tagError")
        if (tagError?.error == HostError.COMMUNICATION_ERROR) {
            uiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR)
        } else {
            uiKit.showTimeoutScreen()
        }

        transaction.responseCode = ResponseCode.ACTION_CODE_TIME_OUT
        saveTransactionAsToReverse(transaction)
        return createHostResult(transaction, HostError.UNABLE_RECEIVE_HOST_RESPONSE)
    }

    /**
     * Copies reply fields onto the transaction: 37 as RRN, 38 as approval code, 4 as amount, 41 as
     * terminal id, 39 as response code, and the raw bytes of field 55 when it parses as IccData.
     * Field 12 is split at six characters into date and time, so a value shorter than six
     * characters would make substring throw. The result is built before the batch is updated, and
     * a decline becomes ONLINE_DECLINED.
     */
    private suspend fun handleReceivedResponse(
        triple: Triple<CommsResponse?, HostIso8583Response?, TagError?>?,
        transaction: Transaction,
        requestApprovalCode: String? = null
    ): HostResult {
        transaction.rrn = triple?.second?.getProperty(37)?.value
        transaction.authIdResponse = triple?.second?.getProperty(38)?.value
        transaction.hostResponseAmount = triple?.second?.getProperty(4)?.value
        transaction.hostResponseTerminalId = triple?.second?.getProperty(41)?.value
        transaction.responseCode = triple?.second?.getProperty(39)?.value
        val iccData = triple?.second?.getProperty(55) as? IccData
        transaction.issuerAuthenticationData = iccData?.originalBytes
        val dateTime = triple?.second?.getProperty(12)?.value
        if (dateTime != null) {
            transaction.localTransactionDate = dateTime.substring(0,6)
            transaction.localTransactionTime = dateTime.substring(6,dateTime.length)
        }
        val isAllDERequestResponseMatch = checkRequestMatchWithResponseMessage(transaction, triple?.second)
        val isOnlineApproved = isOnlineApproved(triple)
        val hostError = if (!isOnlineApproved){
            HostError.ONLINE_DECLINED
        }else null
        val result = createHostResult(transaction, hostError)
        updateDbAfterReceivedResponse(transaction,isOnlineApproved,isAllDERequestResponseMatch,requestApprovalCode)
        return result
    }

    /**
     * A decline hands the invoice back and deletes the record. An approval whose data elements do
     * not all match the request changes nothing here. A matching approval goes to the first branch
     * that fits, so a transaction that passes isVoid never reaches the pre-auth branches.
     */
    private suspend fun updateDbAfterReceivedResponse(
        transaction: Transaction,
        isOnlineApproved: Boolean,
        isAllDERequestResponseMatch: Boolean,
        requestApprovalCode: String? = null
    ) {
        when{
            !isOnlineApproved -> {
                transaction.invoice?.let { invoice ->
                    batchApi.setInvoiceNum(
                        invoiceNum = invoice,
                        hostIndex = transaction.hostIndex
                    )
                }
                deleteTransaction(transaction)
            }
            isAllDERequestResponseMatch -> {

                when {
                    isVoid(transaction) -> {
                        updateDbAfterVoided(transaction)
                    }
                    isPreAuthComp(transaction) -> {
                        updateDbAfterPreAuthComp(transaction, requestApprovalCode)
                    }
                    isVoidPreAuth(transaction) -> {
                        updateDbAfterVoidPreAuth(transaction, requestApprovalCode)
                    }
                    else -> saveApprovedTransactionWithDragCapture(transaction)
                }
            }
        }
    }

    /**
     * In offline draft-capture mode, an approved transaction other than PREAUTH is queued as an
     * advice. A PREAUTH, and every transaction in online mode, is stored through
     * updateDbAfterApproved.
     */
    private suspend fun saveApprovedTransactionWithDragCapture(transaction: Transaction) {
        when(!isOnlineDragCapture()){
            true -> {
                if(transaction.transactionType != TransactionType.PREAUTH) {
                    saveTransactionAsToAdvice(transaction)
                }else {
                    updateDbAfterApproved(transaction)
                }
            }
            false -> {
                updateDbAfterApproved(transaction)
            }
        }

    }

    /**
     * True only for a code of exactly six characters: 123456 passes, while 12345 or null does not.
     */
    private fun isOfflineApproved(approvalCode: String?) =
        !approvalCode.isNullOrEmpty() && approvalCode.length == LENGTH_OF_APPROVAL_CODE

    /**
     * Sets TO_REVERSE and writes the record; finalisation and sends that got no reply both use it.
     */
    internal suspend fun saveTransactionAsToReverse(transaction: Transaction) {
        transaction.txnStatus = TransactionStatus.TO_REVERSE
        batchApi.insertOrUpdateTransaction(transaction)
    }

    /**
     * Flags the stored original as voided before saving the void; if no original is held, only the
     * void is stored.
     */
    private suspend fun updateDbAfterVoided(transaction: Transaction) {
        originalVoidTransaction?.let {
            it.isVoided = true
            it.txnStatus = TransactionStatus.VOIDED
            batchApi.updateTransaction(it)
        }

        updateDbAfterApproved(transaction)
    }

    /**
     * Stores the completion, then removes the pre-auth whose approval code the request carried;
     * with a null code the pre-auth stays.
     */
    private suspend fun updateDbAfterPreAuthComp(transaction: Transaction, requestApprovalCode: String?) {
        saveApprovedTransactionWithDragCapture(transaction)
        requestApprovalCode?.let { deletePreAuthTransaction(it) }
    }

    /**
     * A void pre-auth is not kept: its own record and the matching pre-auth are both deleted.
     */
    private suspend fun updateDbAfterVoidPreAuth(transaction: Transaction, requestApprovalCode: String?) {
        deleteTransaction(transaction)
        requestApprovalCode?.let { deletePreAuthTransaction(it) }
    }


    private suspend fun deletePreAuthTransaction(approvalCode: String) {
        findPreAuthTransaction(approvalCode)?.let {
            batchApi.deleteTransaction(it)
        }
    }

    /**
     * Returns the first non-voided pre-auth whose approval code matches exactly, case included; a
     * record with a null code never matches.
     */
    private suspend fun findPreAuthTransaction(approvalCode: String) =
        batchApi.findPreAuthTransaction()
            .firstOrNull { transaction ->
                !transaction.isVoided &&
                        transaction.authIdResponse.equals(approvalCode, false)
            }

    /**
     * Picks the last record with this invoice that is neither voided nor itself a void. If the
     * only original has been voided, the result is null and doVoid reports
     * VOID_TRANSACTION_NOT_FOUND.
     */
    private suspend fun getVoidTransaction(invoiceNumber: Int) : Transaction? {
        return batchApi
            .findTransactionByInvoice(invoiceNumber)
            .filterNot { transaction ->
                transaction.isVoided || transaction.transactionType in listOf(
                    TransactionType.VOID,
                    TransactionType.VOID_SALE,
                    TransactionType.VOID_CASH,
                    TransactionType.VOID_MOTO,
                    TransactionType.VOID_REFUND,
                    TransactionType.VOID_PREAUTH,
                    TransactionType.VOID_PRE_AUTH_COMP,
                    TransactionType.VOID_PURCHASE_WITH_CASHBACK,
                    TransactionType.VOID_TIP_ADJUST,
                    TransactionType.VOID_ECO_SALE,
                    TransactionType.VOID_SWIPE_INTO_ECOCASH
                )
            }.lastOrNull()
    }

    /**
     * Only the online and void in-progress states are accepted. Any other state, such as
     * IN_PROGRESS_DO_FINALISATION, throws, so callers must set the state first.
     */
    private fun createHostResult(transaction: Transaction, error: String?): HostResult {
        return when (transaction.inProgressStatus) {
            InProgressStatus.IN_PROGRESS_DO_ONLINE -> {
                OnlineTransactionResult(transaction.convertToHostpTransaction(), error)
            }
            InProgressStatus.IN_PROGRESS_VOID -> {
                VoidResult(transaction.convertToHostpTransaction(), error)
            }
            else -> throw IllegalStateException("Invalid progress status")
        }
    }

    /**
     * Maps each type to its MTI class. VOID_PREAUTH goes with the financial group, and types not
     * listed, such as VOID_MOTO or VOID_REFUND, fall to UNKNOWN.
     */
    private fun TransactionType.buildMti() = when (this) {
        TransactionType.SALE,
        TransactionType.CASH,
        TransactionType.MOTO,
        TransactionType.REFUND,
        TransactionType.PRE_AUTH_COMP,
        TransactionType.PURCHASE_WITH_CASHBACK,
        TransactionType.ECO_SALE,
        TransactionType.SWIPE_INTO_ECOCASH,
        TransactionType.BALANCE_INQUIRY,
        TransactionType.VOID_PREAUTH -> {
            buildMti(
                cls = MtiClass.FINANCIAL,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.PREAUTH -> {
            buildMti(
                cls = MtiClass.AUTHORIZATION,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.OFFLINE_SALE -> {
            buildMti(
                cls = MtiClass.OFFLINE_SALE,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.VOID_PURCHASE_WITH_CASHBACK,
        TransactionType.VOID_SALE,
        TransactionType.VOID_CASH,
        TransactionType.VOID_ECO_SALE,
        TransactionType.VOID,
        TransactionType.VOID_SWIPE_INTO_ECOCASH -> {
            buildMti(
                cls = MtiClass.REVERSAL,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.SETTLEMENT -> {
            buildMti(
                cls = MtiClass.SETTLEMENT,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.CUT_OVER -> {
            buildMti(
                cls = MtiClass.SETTLEMENT,
                func = MtiFunction.ADVICE
            )
        }
        TransactionType.LOGON -> {
            buildMti(
                cls = MtiClass.NETWORK_MANAGEMENT,
                func = MtiFunction.REQUEST
            )
        }
        TransactionType.BATCH_UPLOAD -> {
            buildMti(
                cls = MtiClass.FILE_ACTIONS,
                func = MtiFunction.ADVICE
            )
        }
        else -> buildMti(
            cls = MtiClass.UNKNOWN,
            func = MtiFunction.REQUEST
        )
    }

    /**
     * Approved only when all request and reply data elements match and field 39 equals the
     * online-approved value.
     */
    private fun isTransactionApproved(transaction: Transaction, hostResponse: HostIso8583Response?): Boolean{
        val isAllDERequestResponseMatch = checkRequestMatchWithResponseMessage(transaction, hostResponse)
        if(isAllDERequestResponseMatch){
            val responseCode  = hostResponse?.getProperty(39)?.value
            if(responseCode == HostResponseCode.ONLINE_APPROVED_VALUE){
                return true
            }
        }
        return false
    }


}
