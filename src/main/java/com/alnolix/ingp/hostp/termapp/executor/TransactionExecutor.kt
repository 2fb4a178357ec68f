/*
 * Runs one acquirer host's ISO 8583 operations against a local batch store and decides which
 * stored records still have to go to the host. Each public entry point calls an overridable
 * do-hook and then disconnects the shared HostController, so subclasses supply the actual online,
 * void, settlement and logon flows. Before a new transaction, any pending reversal is sent first,
 * and only if that succeeds are offline advices and tip adjustments piggybacked. processHost is
 * the single path to the host: it assigns a STAN and returns the communications status, the parsed
 * response and a tag error as a Triple. Successful host exchanges then update or delete batch rows
 * through batchApi.
 */
package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.VoidResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.BatchDatabase
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.api.BatchApi
import com.alnolix.ingp.hostp.termapp.batch.api.BatchApiImp
import com.alnolix.ingp.hostp.termapp.batch.api.BatchManagement
import com.alnolix.ingp.hostp.termapp.batch.counters.AppCounterService
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.InProgressStatus
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.batch.type.processingCode
import com.alnolix.ingp.hostp.termapp.config.DraftCapture
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.pdu.HostResponseCode
import com.alnolix.ingp.hostp.termapp.protocol.HostController
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.convertToHostpTransaction
import com.alnolix.ingp.types.isYyMmDd
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostProgress
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.seaf.uikit.SeafHostUiKit
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * Acquirer component that performs transactions
 */
open class TransactionExecutor(protected val context: Context,
                          idAllocator: IdAllocator,
                          protected val hostConfig: HostConfigIso8583,
                          protected val uiKit: HostUiKit,
                          protected val secureElement: SecureElement?) {
    // fixme: HostUiKit must not be cast to SeafHostUiKit!
    protected val seafHostUiKit = uiKit as SeafHostUiKit

    /**
     * One controller serves every operation of this instance, so its connection stays open across
     * the calls within an operation and is closed by the disconnect at the end of each public
     * wrapper.
     */
    private val hostController: HostController = HostController(context, seafHostUiKit, hostConfig, secureElement)

    /**
     * Built from the process-wide database and counter-service instances, so STAN and invoice
     * counters are shared with any other executor that uses the same singletons.
     */
    protected val batchApi: BatchApi = BatchApiImp(
            BatchDatabase.getInstance(context).getBatchDAO(),
            AppCounterService.getInstance(idAllocator)
    )

    /**
     * Scoped to this host's index, whereas the reversal lookups and deletions on batchApi used
     * below span all hosts.
     */
    protected val batchManagement: BatchManagement = batchApi.getBatchManagementForHost(hostConfig.index)

    /**
     * Read once from the configuration when the object is built; later changes to hostConfig do
     * not affect it.
     */
    private var shouldDoPiggyback = hostConfig.shouldDoPiggyback

    suspend fun start() {
        TODO("Implement later")
    }

    suspend fun delete() {
        TODO("Implement later")
    }

    /**
     * The order matters: the pending reversal is attempted, or discarded on failure, before the
     * batch is closed and this host's counters are reset.
     */
    suspend fun clearBatch() {
        clearOngoingReversal()
        batchManagement.closeBatch()
        batchApi.resetCounter(hostConfig.index)
    }

    /**
     * Sends at most one pending reversal; the result carries DO_REVERSAL_FAILED when it does not
     * go through.
     */
    suspend fun manualReversal() : HostResult {
        return manualPendingReversal()
    }

    /**
     * Discards pending reversals for every host, not only this one, without contacting any host,
     * and always reports success.
     */
    suspend fun clearReversal() : HostResult {
        batchApi.deleteReversalTransactionsAllHost()
        return HostResult()
    }

    /**
     * Steps run in order: lock check, batch open or close check, the subclass precondition hook,
     * then piggyback. The two early returns leave before the final disconnect, and a failed
     * piggyback does not change the returned result.
     */
    suspend fun beforeTransaction(): HostResult {
        // must check if batch is locked
        if (batchManagement.isBatchLocked()) {
            return HostResult(HostError.BATCH_LOCKED)
        }

        // should check if batch needs to be closed and automatically open batch if not
        val status = batchManagement.checkAndOpenBatch()
        // A batch that checkAndOpenBatch reports as closed needs settlement first, so the caller
        // receives a settlement error.
        if (status == BatchStatus.BATCH_CLOSED) {
            return HostResult(HostError.SETTLEMENT_ERROR)
        }

        // transaction-specific precondition handling
        val result = doBeforeTransaction()

        // with no reversal left pending, stored advices and tip adjustments go up first
        if (result.error == null) {
            doPiggyback()
        }

        // disconnect from host
        hostController.disconnect()

        return result
    }

    /**
     * Returns an empty, error-free result and only closes the connection.
     */
    suspend fun afterTransaction(): HostResult {
        val result = HostResult()
        hostController.disconnect()
        return result
    }

    protected fun disconnect() {
        hostController.disconnect()
    }

    /**
     * Applies the same lock and batch gates as beforeTransaction, then defers to doOffline, which
     * reports WRONG_ACTION unless overridden. This path does not disconnect.
     */
    suspend fun performOffline(transaction: Transaction) : OfflineTransactionResult {
        // must check if batch is locked
        if (batchManagement.isBatchLocked()) {
            return OfflineTransactionResult(null, HostError.BATCH_LOCKED)
        }

        // should check if batch needs to be closed and automatically open batch if not
        val status = batchManagement.checkAndOpenBatch()
        if (status == BatchStatus.BATCH_CLOSED) {
            return OfflineTransactionResult(null, HostError.SETTLEMENT_ERROR)
        }

        return doOffline(transaction)
    }

    /**
     * The connection is closed after the hook returns, whether the result is success or failure.
     * An exception thrown by the hook skips the disconnect.
     */
    suspend fun performOnline(transaction: Transaction) : OnlineTransactionResult {
        val result = doOnline(transaction)
        hostController.disconnect()
        return result
    }

    suspend fun performTransactionFinalisation(transaction: Transaction): FinalizationResult {
        val result = doTransactionFinalisation(transaction)
        hostController.disconnect()
        return result
    }

    suspend fun performVoid(invoiceNumber: Int) : VoidResult{
        val result = doVoid(invoiceNumber)
        hostController.disconnect()
        return result
    }

    suspend fun performSettlement(isForceUpload: Boolean) : SettlementResult {
        val result = doSettlement(isForceUpload)
        hostController.disconnect()
        return result
    }

    /**
     * Deletes every stored pre-authorisation whose local date and time are older than
     * preAuthMaxAge days. Records with a missing or unparseable timestamp are kept.
     */
    suspend fun clearOldPreAuth(preAuthMaxAge: Long) {
        val preAuthTransactions = batchApi.findPreAuthTransaction()
        val oldPreAuths = preAuthTransactions.filter {
            isOldPreAuth(it.localTransactionDate, it.localTransactionTime, preAuthMaxAge)
        }

        for (transaction in oldPreAuths) {
            batchApi.deleteTransaction(transaction)
        }
    }

    /**
     * Joins the stored yyMMdd date and HHmmss time and compares their age with the limit in
     * milliseconds. With preAuthMaxAge 30 the limit is 2,592,000,000 ms, and only a strictly
     * greater age counts as old.
     */
    private fun isOldPreAuth(date: String?, time: String?, preAuthMaxAge: Long): Boolean {
        if (date.isNullOrEmpty()) return false
        if (time.isNullOrEmpty()) return false

        val format = SimpleDateFormat("yyMMdd HHmmss", Locale.ENGLISH)
        // The ParsePosition overload returns null instead of throwing on unparseable text, and
        // that null is treated as not old.
        val datePreAuth: Date = format.parse(date + " " + time, ParsePosition(0)) ?: return false
        val currentDate = Date()
        val dayCount = currentDate.time - datePreAuth.time
        return dayCount > TimeUnit.DAYS.toMillis(preAuthMaxAge)
    }

    suspend fun performLogon(): LogonResult {
        val result = doLogon()
        hostController.disconnect()
        return result
    }

    suspend fun clearOngoingReversal(): HostResult {
        val result = doClearOngoingReversal()
        hostController.disconnect()
        return result
    }

    /**
     * Like the other wrappers, it disconnects after the hook so that no host session stays open
     * after a manual reversal.
     */
    suspend fun manualPendingReversal(): HostResult {
        val result = doManualPendingReversal()
        hostController.disconnect()
        return result
    }


    suspend fun queryAll() = doQueryAll()

    /**
     * Overwrites the transaction's authorizationStan before sending, so the caller's object
     * carries the STAN that was actually used. A null return means the controller produced no
     * result at all, and callers handle that case separately from a send failure.
     */
    protected suspend fun processHost(transaction: Transaction,
                                      commsStatusChangeListener: ((CommsStatus) -> Unit)? = null): Triple<CommsResponse?, HostIso8583Response?, TagError>? {
        // Reversal advices and requests keep the STAN of the transaction they reverse, as stored
        // with it (field 56 names it), and every other message takes the next STAN.
        val stanNumber = when (transaction.messageTypeId) {
            buildMti(MtiClass.REVERSAL, MtiFunction.ADVICE),
            buildMti(MtiClass.REVERSAL, MtiFunction.REQUEST) -> transaction.authorizationStan
            else -> batchApi.getNextStanNumber(transaction.hostIndex)
        }

        // Written back even for reversals, where it is the same value, so the controller always
        // reads the STAN from this field.
        transaction.authorizationStan = stanNumber
        return hostController.process(transaction, commsStatusChangeListener)
    }

    /**
     * Reverse any existing incomplete transaction
     */
    protected open suspend fun doBeforeTransaction(): HostResult {
        // do a reversal of a pending transaction
        if (!doReversal()) {
            // if false the reversal failed -> return error
            return OnlineTransactionResult(null,HostError.DO_REVERSAL_FAILED)
        }
        // Reached when there was no pending reversal or when the single reversal sent was
        // accepted.
        return HostResult()
    }

    /**
     * Subclasses that support offline approval override this; here it always refuses with
     * WRONG_ACTION.
     */
    protected open suspend fun doOffline(transaction: Transaction) : OfflineTransactionResult {
        // TODO No supporting offline at the moment
        return OfflineTransactionResult(null,HostError.WRONG_ACTION)
    }

    protected open suspend fun doOnline(transaction: Transaction) : OnlineTransactionResult {
        return OnlineTransactionResult(null,HostError.WRONG_ACTION)
    }

    protected open suspend fun doTransactionFinalisation(transaction: Transaction): FinalizationResult {
        return FinalizationResult(HostError.WRONG_ACTION)
    }

    protected open suspend fun doVoid(invoiceNumber: Int) : VoidResult{
        return VoidResult(null,HostError.WRONG_ACTION)
    }

    protected open suspend fun doSettlement(isForceUpload: Boolean) : SettlementResult {
        return SettlementResult(HostError.WRONG_ACTION)
    }

    protected open suspend fun doLogon(): LogonResult {
        return LogonResult( HostError.WRONG_ACTION)
    }

    /**
     * Whether or not the reversal goes through, nothing is left pending afterwards: on failure
     * every host's reversal records are deleted, yet the error is still reported to the caller.
     */
    protected open suspend fun doClearOngoingReversal(): HostResult {
        // Try to do reversal, if success clear reversal transaction
        if(doReversal()) return HostResult()

        // Otherwise there are rules of clear ongoing reversal but currently we
        // MUST delete ongoing reversal transaction
        batchApi.deleteReversalTransactionsAllHost()
        return HostResult(HostError.DO_REVERSAL_FAILED)
    }

    protected open suspend fun doManualPendingReversal(): HostResult {
        return if(!doReversal()) HostResult(HostError.DO_REVERSAL_FAILED)
        else HostResult()
    }

    /**
     * Converts each stored transaction for this host into the public Transaction type and keeps
     * the database order; each plus wraps the previous sequence, so the result is lazy over a list
     * already read.
     */
    protected open suspend fun doQueryAll() : Sequence<com.alnolix.ingp.hostp.Transaction> {
        return batchApi.getAllTransactionsForHost(hostConfig.index).asSequence().fold(sequenceOf()) { analyzedSequence, transaction ->
            analyzedSequence + transaction.convertToHostpTransaction()
        }
    }

    /**
     * Approval means response field 39 equals the online-approved code; a missing Triple, response
     * or field counts as not approved.
     */
    protected fun isOnlineApproved(hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?): Boolean {
        return hostResponse?.second?.getProperty(39)?.value == HostResponseCode.ONLINE_APPROVED_VALUE
    }

    protected fun isReceivedResponse(hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?): Boolean {
        return hostResponse?.first?.connection?.status == CommsStatus.RECEIVE_RESPONSE_SUCCESS
    }

    /**
     * Counts as a send failure any state that stopped before a response could arrive, including
     * CONNECT_SUCCESS and CONNECT_PROCESSING, as well as a missing status or the NOT_EXPECTED or
     * NO_CONNECTION errors. A null Triple yields true.
     */
    protected fun isSendFail(hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?): Boolean {
        val status = hostResponse?.first?.connection?.status
        return (status == null
                || status == CommsStatus.CONNECT_PROCESSING
                || status == CommsStatus.CONNECT_FAIL
                || status == CommsStatus.CONNECT_SUCCESS
                || status == CommsStatus.SEND_PROCESSING
                || status == CommsStatus.SEND_FAIL
                || hostResponse?.first?.error == CommsError.NOT_EXPECTED
                || status == CommsStatus.NO_CONNECTION
                || hostResponse?.first?.error == CommsError.NO_CONNECTION)
    }

    /**
     * Narrower than isSendFail: only the NO_CONNECTION status counts, and comms errors are
     * ignored.
     */
    protected fun isConnectionLost(
        hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError?>?
    ): Boolean {
        val status = hostResponse?.first?.connection?.status
        return status == CommsStatus.NO_CONNECTION
    }

    protected suspend fun doReversalTransaction(transactionReversal: Transaction) : Boolean {
        LogUtils.d("doReversal transaction id = ${transactionReversal.id}+ transaction amount = ${transactionReversal.amount}+ transaction type = ${transactionReversal.transactionType}")

        // Process host
        return processIncompleteReversalTransaction(transactionReversal)
    }

    /**
     * An empty reversal list counts as success. Otherwise only the first pending reversal found
     * across all hosts is sent per call, so any further reversals wait for later calls.
     */
    protected suspend fun doReversal() : Boolean {
        LogUtils.d("doReversal")
        val transactionList = getReversalTransaction()

        // check if there are transactions in the list
        if (transactionList.isEmpty()) {
            return true
        }

        val transaction = transactionList.first()
        uiKit.showHostProgressScreen(null, null, HostProgress.REVERSAL)
        delay(300) // fixme: do not know why necessary

        return processIncompleteReversalTransaction(transaction)
    }

    /**
     * Returns true when the reversal no longer blocks new work. A received response of any kind
     * counts as done, because approval is not checked here; send failures and timeouts return
     * false and leave the record in place.
     */
    private suspend fun processIncompleteReversalTransaction(transactionReversal: Transaction): Boolean {
        // Setting the reversal advice MTI here makes processHost keep the reversed transaction's
        // own STAN rather than consume a new one.
        transactionReversal.messageTypeId = buildMti(MtiClass.REVERSAL, MtiFunction.ADVICE)
        // The reversal is stamped with the current batch number of this executor's host before it
        // is sent.
        transactionReversal.batchNum = batchManagement.getCurrentBatchNumber()
        uiKit.showHostProgressScreen(null, null, HostProgress.REVERSAL)

        val hostResponse = processHost(transactionReversal)
        return when {
            // With no controller result, the reversal is reported as done but its record is kept,
            // so it is found again on the next doReversal.
            hostResponse == null -> {
                // TODO process offline
                true
            }
            isSendFail(hostResponse) -> {
                uiKit.showErrorScreen(null, null, HostErrorCode.COMMUNICATION_ERROR)
                false
            }
            !isReceivedResponse(hostResponse) -> {
                // TODO process offline
                uiKit.showTimeoutScreen()
                false
            }
            else -> {
                // TODO check RejectedTransactionException in demo app
                transactionReversal.invoice?.let { batchApi.setInvoiceNum(it, transactionReversal.hostIndex) }
                // Removing the record is what stops doReversal from picking it up again. The
                // invoice number is restored first so that the host's invoice counter takes the
                // reversed transaction's value again.
                deleteTransaction(transactionReversal)
                true
            }
        }
    }

    /**
     * Advices are sent before tips, and both run even when the first fails. The combined flag is
     * returned, although beforeTransaction ignores it.
     */
    private suspend fun doPiggyback(): Boolean {
        if (!shouldDoPiggyback) {
            return true
        }

        val advice = doAdvice()
        val tips = doTips()
        return advice && tips
    }

    /**
     * Offline sales are gathered before to-advise records, and each one gets up to four attempts.
     * The method returns true even when records stay unsent; they remain stored in their current
     * status and are found again on the next piggyback.
     */
    protected suspend fun doAdvice(): Boolean {
        // get offline sale and to-advise transactions
        val listTransactionDoAdvice = mutableListOf<Transaction>()
        listTransactionDoAdvice.addAll(getTransactionByStatus(TransactionStatus.OFFLINE_SALE))
        listTransactionDoAdvice.addAll(getTransactionByStatus(TransactionStatus.TO_ADVISE))
        // Under online draft capture the host captured every online transaction, so nothing is
        // stored to advise; only the sales the card approved offline are left to send.
        if (isOnlineDragCapture() && listTransactionDoAdvice.isEmpty()) {
            return true
        }
        LogUtils.d("doAdvice for offline drag capture")

        uiKit.showHostProgressScreen(null, null, HostProgress.PROCESS_PENDING_ADVICES)
        for (transactionAdvice in listTransactionDoAdvice) {
            // try to advice each transaction
            var countAdvice = 0
            // countAdvice 0 to 3 gives four attempts; a success breaks out early, and after the
            // fourth failure the loop moves on to the next record.
            while (countAdvice < 4) {
                val isSuccess = processIncompleteAdviceTransaction(transactionAdvice)
                if (isSuccess) break
                countAdvice++
            }
        }
        return true
    }

    /**
     * Sends one stored record as a financial advice and marks it approved only on an approved
     * response; error screens are shown for failures, but retrying is left to the caller's loop.
     */
    private suspend fun processIncompleteAdviceTransaction(transactionAdvice: Transaction): Boolean {
        LogUtils.d("processIncompleteAdviceTransaction")

        // The processing code is derived again from the record's own type, so a value left behind
        // by earlier processing is not sent.
        transactionAdvice.processingCode = transactionAdvice.transactionType.processingCode
        transactionAdvice.messageTypeId = buildMti(MtiClass.FINANCIAL, MtiFunction.ADVICE)

        val hostResponse = processHost(transactionAdvice)
        return when {
            hostResponse == null-> true
            isSendFail(hostResponse) -> {
                // TODO Process offline
                uiKit.showErrorScreen(null, null, HostErrorCode.COMMUNICATION_ERROR)
                false
            }
            // A tag error from building or parsing the message is treated the same as a host
            // decline.
            hostResponse.third.error != null || !isOnlineApproved(hostResponse) -> {
                uiKit.showErrorScreen(null, null, HostErrorCode.DO_PENDING_ADVICE_FAILED)
                false
            }
            else -> {
                updateDbAfterApproved(transactionAdvice)
                true
            }
        }
    }

    /**
     * Unlike doAdvice, the first failure stops the loop, so the records after it are not sent
     * until the next run.
     */
    protected suspend fun doTips(): Boolean {
        // get all tips adjust to host
        val transactionList = getTipAdjustedTransaction()
        if (transactionList.isEmpty()) {
            return true
        }

        uiKit.showHostProgressScreen(null, null, HostProgress.TIPS_ADJUSTMENT)

        for (it in transactionList) {
            // Every record is resent as a tip-adjustment advice, and its PAN sequence number is
            // cleared before sending.
            it.panSequenceNumber = null
            it.processingCode = TransactionType.TIP_ADJUSTMENT.processingCode
            it.messageTypeId = buildMti(MtiClass.FINANCIAL, MtiFunction.ADVICE)

            // A null controller result skips this record without updating it, so it stays a
            // pending tip adjustment.
            val hostResponse = processHost(it) ?: continue
            when {
                isSendFail(hostResponse) -> {
                    // TODO Process offline
                    uiKit.showErrorScreen(null, null, HostErrorCode.COMMUNICATION_ERROR)
                    return false
                }
                hostResponse.third.error != null || !isOnlineApproved(hostResponse) -> {
                    uiKit.showErrorScreen(null, null, HostErrorCode.DO_PENDING_ADVICE_FAILED)
                    return false
                }
                else -> updateDbAfterApproved(it)
            }
        }
        return true
    }

    private suspend fun getTransactionByStatus(status: TransactionStatus): List<Transaction> {
        return batchManagement.getTransactionByTxStatus(status)
    }

    private suspend fun getTipAdjustedTransaction(): List<Transaction> {
        return batchManagement.getTipsAdjustmentTransaction()
    }

    private suspend fun getReversalTransaction(): List<Transaction> {
        return batchApi.getReversalTransactionAllHost()
    }

    /**
     * Update db for each transactionAdvice
     */
    protected suspend fun updateDbAfterApproved(transactionAdvice: Transaction) {
        // Clearing the in-progress status and marking the record APPROVED removes it from the
        // OFFLINE_SALE and TO_ADVISE lists that doAdvice reads.
        transactionAdvice.inProgressStatus = InProgressStatus.IN_PROGRESS_NONE
        transactionAdvice.txnStatus = TransactionStatus.APPROVED
        // The record moves into the batch that is current now, which may differ from the one it
        // was first stored in.
        transactionAdvice.batchNum = batchManagement.getCurrentBatchNumber()

        updateTransactionDate(transactionAdvice)
        batchApi.insertOrUpdateTransaction(transactionAdvice)
    }

    /**
     * A non-null date that is not already yyMMdd gets the current two-digit year prefixed, so a
     * four-digit MMdd value becomes six digits. Null dates and complete dates are left unchanged.
     */
    private fun updateTransactionDate(transactionAdvice: Transaction) {
        val localTransactionDate = transactionAdvice.localTransactionDate
        if (localTransactionDate != null && !localTransactionDate.isYyMmDd()) {
            // The substring from 2 to 4 keeps the last two digits of a four-digit year.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
                    .substring(2,4)
            transactionAdvice.localTransactionDate = currentYear + localTransactionDate
        }
    }

    protected suspend fun deleteTransaction(transaction: Transaction) {
        batchApi.deleteTransaction(transaction)
    }

    protected fun isVoid(transaction: Transaction) : Boolean {
        return transaction.inProgressStatus == InProgressStatus.IN_PROGRESS_VOID
    }

    protected fun isPreAuthComp(transaction: Transaction) : Boolean {
        return transaction.transactionType == TransactionType.PRE_AUTH_COMP
    }

    protected fun isVoidPreAuth(transaction: Transaction) : Boolean {
        return transaction.transactionType == TransactionType.VOID_PREAUTH
    }

    suspend fun isBatchLocked(): Boolean = batchManagement.isBatchLocked()


    /**
     * Compares the configured draft-capture mode with ONLINE and logs the mode name on every call.
     */
    protected fun isOnlineDragCapture() : Boolean {
        LogUtils.d("Draft Capture: ${hostConfig.draftCapture.name}")
        return hostConfig.draftCapture == DraftCapture.ONLINE
    }

    /**
     * Contactless MSD and EMV entry use the contactless limit; every other entry mode uses the
     * terminal limit.
     */
    protected fun isAboveFloorLimit(transaction: Transaction) : Boolean {
        val amount = transaction.amount
        LogUtils.d("amount = ${amount?.value}")
        LogUtils.d("hostConfig.clessFloorLimit: ${hostConfig.clessFloorLimit}")
        LogUtils.d("hostConfig.terminalFloorLimit: ${hostConfig.terminalFloorLimit}")
        val floorLimit: Long
        floorLimit = when {
            transaction.entryMode == EntryMode.CLESS_MSD
                    || transaction.entryMode == EntryMode.CLESS_EMV -> {
                hostConfig.clessFloorLimit
            }
            else -> {
                hostConfig.terminalFloorLimit
            }
        }
        // Returns true when the amount is at least the limit. With a limit of 5000, an amount of
        // 5000 gives true and 4999 gives false. A null amount counts as 0, so it is above only a
        // limit of 0 or less.
        return !(floorLimit > (amount?.value ?: 0L))
    }


    /**
     * Stores the transaction as an offline sale awaiting advice in the current batch; doAdvice
     * finds it later through the TO_ADVISE status.
     */
    protected suspend fun saveTransactionAsToAdvice(transaction: Transaction) {
        LogUtils.d("saveTransactionAsToAdvice : transactionType = ${transaction.transactionType}+ amount = ${transaction.amount}")
        transaction.inProgressStatus = InProgressStatus.IN_PROGRESS_OFFLINE_SALE
        transaction.txnStatus = TransactionStatus.TO_ADVISE
        transaction.batchNum = batchManagement.getCurrentBatchNumber()

        updateTransactionDate(transaction)
        batchApi.insertOrUpdateTransaction(transaction)
    }
}
