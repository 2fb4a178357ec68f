/*
 * Settles the terminal's batch with an ISO 8583 host. doSettlement first runs the pending
 * reversal, advices and tips and checks that the batch has something to settle. It then builds a
 * settlement request carrying the batch totals and sends it. If the host approves, processToHost
 * sends the same Transaction object again as a cut-over advice, with counts and amounts taken from
 * the approved transactions. The batch is locked while the request is built, and it is closed with
 * its counter reset only after both exchanges succeed.
 */
package com.alnolix.ingp.hostp.termapp.executor

import android.content.Context
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.CommsStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostp.termapp.TagError
import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.batch.api.BatchManagement
import com.alnolix.ingp.hostp.termapp.batch.type.BatchStatus
import com.alnolix.ingp.hostp.termapp.batch.type.MtiClass
import com.alnolix.ingp.hostp.termapp.batch.type.MtiFunction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.batch.type.buildMti
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.pdu.fields.IccData
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.checkRequestMatchWithResponseMessage
import com.alnolix.ingp.hostp.termapp.util.convertToHostpTransaction
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostProgress
import com.alnolix.ingp.uikit.HostUiKit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SettlementExecutor(
    context: Context,
    idAllocator: IdAllocator,
    hostConfiguration: HostConfigIso8583,
    uiKit: HostUiKit,
    secureElement: SecureElement?
) : TransactionExecutor(context, idAllocator, hostConfiguration, uiKit, secureElement) {

    companion object {
        // STM Specific Declarations
        private const val STM_FINISH = "000"

        private const val SUCCESS = "success"
        private const val DECLINED = "declined"

        /**
         * An exchange succeeds only when field 39 is in this list and isHostApproved also returns
         * true. Any other code comes back to the caller as the error string.
         */
        private val LIST_STM_APPROVED_RESPONSE_CODE = mutableListOf("000", "500", "501", "502", "503", "504", "913")
        /**
         * Milliseconds the settlement success screen stays up.
         */
        private const val SUCCESS_DIALOG_SCREEN_TIMEOUT: Long = 2000L
    }


    /**
     * Performs Settlement
     */
    override suspend fun doSettlement(isForceUpload: Boolean): SettlementResult {
        val beforeSettlementResult = beforeSettlement()
        // Any other error, such as SETTLEMENT_ERROR or DO_REVERSAL_FAILED, ends settlement before
        // any message is sent.
        beforeSettlementResult.error?.also {
            // A locked batch is settled anyway
            if (it != HostError.BATCH_LOCKED) {
                return SettlementResult(it)
            }
        }

        // With nothing to settle, the error screen is shown but the result carries no error.
        if (batchManagement.isSettlementNeeded().not()) {
            uiKit.showErrorScreen(errorCode = HostErrorCode.EMPTY_BATCH)
            return SettlementResult()
        }

        val transaction = createSettlementTransaction(batchManagement)
        uiKit.showHostProgressScreen(hostProgress = HostProgress.SETTLEMENT_PROCESSING)
        val resultProcessSettlement = processToHost(transaction)
        // A time-out is reported as DECLINED. Any other error passes through as the HostError or
        // response-code string from process, and the request still goes back in transactionList.
        if (!resultProcessSettlement.first) {
            val errorMsg = resultProcessSettlement.second.let {
                if (it == HostError.TIME_OUT) {
                    DECLINED
                } else {
                    it
                }
            }
            return SettlementResult(error = errorMsg, transactionList = listOf(transaction.convertToHostpTransaction()))
        }
        // This runs only after both the settlement request and the cut-over advice succeeded.
        batchManagement.closeBatch()
        batchApi.resetCounter(hostIndex = batchManagement.hostIndex)
        uiKit.showSettlementSuccessScreen(timeoutMillis = SUCCESS_DIALOG_SCREEN_TIMEOUT)
        return SettlementResult(transactionList = listOf(transaction.convertToHostpTransaction()))
    }

    /**
     * Returns SETTLEMENT_ERROR only when checkAndOpenBatch reports BATCH_CLOSED, and
     * DO_REVERSAL_FAILED when the reversal fails. Otherwise it returns an empty HostResult.
     */
    private suspend fun beforeSettlement(): HostResult {
        LogUtils.d("beforeSettlement")
        val checkBatchStatus = batchManagement.checkAndOpenBatch()
        if (checkBatchStatus == BatchStatus.BATCH_CLOSED) {
            return HostResult(HostError.SETTLEMENT_ERROR)
        }
        val resultDoReversal = doReversal()
        // A failed reversal stops settlement, while the results of doAdvice and doTips are not
        // checked. The pending tip adjustments go up with the advices, as before a transaction.
        if (!resultDoReversal) {
            return HostResult(HostError.DO_REVERSAL_FAILED)
        }
        doAdvice()
        doTips()
        return HostResult()
    }

    /**
     * The totals are read before lockBatch, so they reflect the batch as it stood just before
     * locking.
     */
    private suspend fun createSettlementTransaction(batch: BatchManagement): Transaction {
        val transaction = Transaction(TransactionType.SETTLEMENT)
        val batchTotalsForHost = batch.getBatchTotalsForHost(hostConfig = hostConfig)
        batch.lockBatch()
        transaction.apply {
            terminalId = hostConfig.terminalId
            cardAcquiredId = hostConfig.merchantId
            merchantId = hostConfig.merchantId
            reconciliationCurrencyCode = hostConfig.currency.numericCode.toString()
            nii = hostConfig.nii
            tpdu = hostConfig.tpdu
            hostIndex = batch.hostIndex
            messageTypeId = buildMti(MtiClass.SETTLEMENT, MtiFunction.REQUEST)
            batchNum = batch.getCurrentBatchNumber()
            // Batch 42 gives privateUse60 "42" and originalData "000042".
            privateUse60 = batchNum.toString()
            originalData = batchNum.toString().padStart(6, '0')
            additionalDataISO8583 = batchTotalsForHost.toSettlementData()
            // The date uses yyMMdd and the time HHmmss in US digits. Both are overwritten
            // from field 12 when the host returns it.
            localTransactionDate = SimpleDateFormat("yyMMdd", Locale.US).format(Calendar.getInstance().time)
            localTransactionTime = SimpleDateFormat("HHmmss", Locale.US).format(Calendar.getInstance().time)
        }
        return transaction
    }

    /**
     * Copies response fields 37, 38, 4, 41, 39 and 55 onto the transaction, each null when the
     * response lacks it. The return value is whatever checkRequestMatchWithResponseMessage decides
     * about whether the response matches this request.
     */
    private fun isHostApproved(
        hostResponse: Triple<CommsResponse?, HostIso8583Response?, TagError>?, transaction: Transaction
    ): Boolean {
        transaction.apply {
            rrn = hostResponse?.second?.getProperty(37)?.value
            authIdResponse = hostResponse?.second?.getProperty(38)?.value
            hostResponseAmount = hostResponse?.second?.getProperty(4)?.value
            hostResponseTerminalId = hostResponse?.second?.getProperty(41)?.value
            responseCode = hostResponse?.second?.getProperty(39)?.value
            issuerAuthenticationData = (hostResponse?.second?.getProperty(55) as? IccData)?.originalBytes
            // The first six characters of field 12 become the date and the rest the time, so a
            // twelve-character value splits six and six. The value needs at least six characters.
            hostResponse?.second?.getProperty(12)?.value?.also { iccDate ->
                localTransactionDate = iccDate.substring(0, 6)
                localTransactionTime = iccDate.substring(6, iccDate.length)
            }
        }
        return checkRequestMatchWithResponseMessage(transaction,
            hostResponse?.second
        )
    }

    /**
     * Maps one exchange to a Pair of a success flag and a string: SUCCESS, a response code,
     * DECLINED or a HostError value. Each failure shows its own error screen, except the
     * unknown-status case.
     */
    private suspend fun process(transaction: Transaction): Pair<Boolean, String?> {
        LogUtils.d("transaction type = ${transaction.transactionType.name}")
        val result = processHost(transaction)
        // A missing result, a missing connection or a COMMUNICATION_ERROR tag error is treated as
        // a communication failure before the status is examined.
        if (result == null || result.first?.connection == null || result.third.error == HostError.COMMUNICATION_ERROR) {
            uiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR)
            return Pair(false, HostError.COMMUNICATION_ERROR)
        }
        when (result.first?.connection?.status) {
            CommsStatus.NO_CONNECTION,
            CommsStatus.CONNECT_FAIL,
            CommsStatus.CONNECTION_LOST,
            CommsStatus.SEND_FAIL -> {
                uiKit.showErrorScreen(errorCode = HostErrorCode.COMMUNICATION_ERROR)
                return Pair(false, HostError.COMMUNICATION_ERROR)
            }

            // A message that was sent but got no response counts as a time-out rather than a
            // communication error.
            CommsStatus.RECEIVE_RESPONSE_FAIL -> {
                uiKit.showErrorScreen(errorCode = HostErrorCode.TIME_OUT)
                return Pair(false, HostError.TIME_OUT)
            }

            CommsStatus.RECEIVE_RESPONSE_SUCCESS -> {
                val resCode = result.second?.getProperty(39)?.value
                LogUtils.d("processToHost-resCode = $resCode")
                val hostApproved = isHostApproved(result, transaction)
                // Code "500" with a matching response gives (true, "success"), and "051" with a
                // matching response gives (false, "051"). A response that does not match gives
                // (false, "declined") whatever its code.
                val errorResult = if (hostApproved) resCode else DECLINED
                return if (LIST_STM_APPROVED_RESPONSE_CODE.contains(resCode) && hostApproved)
                    Pair(true, SUCCESS)
                else Pair(false, errorResult)
            }

            else -> return Pair(false, HostError.UNKNOWN_ERROR)
        }
    }

    /**
     * Type and MTI are set again because this method also turns the same object into the cut-over
     * advice.
     */
    private suspend fun processToHost(transaction: Transaction): Pair<Boolean, String?> {
        transaction.transactionType = TransactionType.SETTLEMENT
        transaction.messageTypeId = buildMti(MtiClass.SETTLEMENT, MtiFunction.REQUEST)
        LogUtils.d("SETTLEMENT")
        val result = process(transaction)
        if (!result.first) {
            return result
        }
        // Counts and amounts come from every approved transaction of hostConfig.index, read only
        // after the host approved the settlement request.
        val transactionList = batchApi.getAllApprovedTransactions(hostConfig.index)

        // Voided
        val transactionVoidList = transactionList.filter {
            listOf(
                TransactionType.VOID,
                TransactionType.VOID_SALE,
                TransactionType.VOID_CASH,
                TransactionType.VOID_PURCHASE_WITH_CASHBACK,
                TransactionType.VOID_MOTO,
                TransactionType.VOID_PRE_AUTH_COMP,
                TransactionType.VOID_ECO_SALE,
                TransactionType.VOID_SWIPE_INTO_ECOCASH
            ).contains(it.transactionType)
        }

        LogUtils.d("CUT_OVER")
        // The cut-over reuses the settlement Transaction, so fields not overwritten below, such as
        // batchNum and additionalDataISO8583, are sent again unchanged.
        transaction.messageTypeId = buildMti(MtiClass.SETTLEMENT, MtiFunction.ADVICE)
        transaction.transactionType = TransactionType.CUT_OVER
        transaction.creditsNumber = ""
        // The number of void-type transactions is sent as the credits-reversal count.
        transaction.creditsReversalNumberCode = "${transactionVoidList.size}"

        // This list also holds every void type, so a void is counted here and in the void list.
        // One sale and its void give debitsNumber "2" and creditsReversalNumberCode "1".
        val transactionDebitsList = transactionList.filter {
            listOf(
                TransactionType.SALE,
                TransactionType.PURCHASE_WITH_CASHBACK,
                TransactionType.ECO_SALE,
                TransactionType.SWIPE_INTO_ECOCASH,
                TransactionType.CASH,
                TransactionType.MOTO,
                TransactionType.PRE_AUTH_COMP,
                TransactionType.TIP_ADJUSTMENT,
                TransactionType.VOID,
                TransactionType.VOID_SALE,
                TransactionType.VOID_CASH,
                TransactionType.VOID_PURCHASE_WITH_CASHBACK,
                TransactionType.VOID_MOTO,
                TransactionType.VOID_PRE_AUTH_COMP,
                TransactionType.VOID_ECO_SALE,
                TransactionType.VOID_SWIPE_INTO_ECOCASH,
            ).contains(it.transactionType)
        }
        transaction.debitsNumber = "${transactionDebitsList.size}"
        // The debit-reversal and authorization counts are sent as fixed zeros.
        transaction.debitsReversalNumber = "0"
        transaction.authorizationsNumber = "0"
        transaction.creditsAmount = "0"
        // A missing totalAmount adds 0 rather than failing.
        var reversalAmount = 0L
        transactionVoidList.forEach { transactionVoid ->
            // A void counts with its total amount, as in the debits below: a voided cashback sale
            // with its cashback, a voided tipped sale with its tip.
            reversalAmount += transactionVoid.totalAmount?.value ?: 0L
        }
        transaction.creditsReversalAmount = "${reversalAmount}"
        var amount = 0L
        transactionDebitsList.forEach { txn ->
            // Each counts with its total amount, the amount it went to the host with: a cashback
            // sale, voided or not, with its cashback, a tipped sale with its tip.
            amount += txn.totalAmount?.value ?: 0L
        }
        transaction.debitsAmount = "${amount}"
        transaction.debitsReversalAmount = "0"
        transaction.authorizationsReversalNumber = "0"

        // Amount Net Reconciliation Code
        val amountNetReconciliation = reversalAmount - amount
        transaction.amountNetReconciliation = "D" + "${Math.abs(amountNetReconciliation)}".padStart(
            16,
            '0'
        )
        // Fixed fee fields, a sign letter followed by eleven zeros.
        transaction.creditsFeeAmounts = "C00000000000"
        transaction.debitsFeeAmounts = "D00000000000"
        // The cut-over's own result becomes the settlement result, so a failed advice fails the
        // whole settlement even after the request was approved.
        return process(transaction)
    }

}
