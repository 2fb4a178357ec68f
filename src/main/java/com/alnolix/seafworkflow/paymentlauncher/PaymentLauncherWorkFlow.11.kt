package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionInput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode

/**
 * Holds the outputs of earlier steps; each stays null until its step has set it.
 * transactionCounter must be assigned before createStartTransactionInput runs, or reading it
 * throws UninitializedPropertyAccessException.
 */
class PaymentLauncherWorkFlow {

    lateinit var transactionCounter: TransactionCounter

    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var cardDetectionOutputData: CardDetectionOutputData? = null
    private var cardCaptureOutput: CardCaptureOutput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null


    private suspend fun createStartTransactionInput(): StartTransactionInput? {
        val selectedAcquirerIndex = selectTransactionOutput?.selectedCurrencyIndex
        val enteredAmount = selectTransactionOutput?.enteredAmount
        val transactionType = selectTransactionOutput?.selectedTxnType
        val entryMode = cardDetectionOutputData?.entryMode
        val aid = cardCaptureOutput?.aid
        //get acquirer index list from acquirer config list
        val acquirerIndexList = selectTransactionOutput?.acquirerAcquirerConfigList?.map { it.index }
        // Computed before the null checks, so it gets the raw nullable values; a null transaction
        // type yields false.
        val isForceOnline = isNeedForceOnline(entryMode, transactionType)

        // If any required value is missing, no input is built and the caller gets null.
        if (selectedAcquirerIndex == null) return null
        if (enteredAmount == null) return null
        if (entryMode == null) return null
        if (transactionType == null) return null
        if (aid == null) return null
        if (acquirerIndexList == null) return null

        val gratuityAmount = gratuityEntryOutput?.gratuityAmount
        // Gratuity is optional and passed through as null when that step produced nothing.
        val totalAmount = calculateTotalAmount(enteredAmount, gratuityAmount)

        val selectedHostIndex = getSelectedHostIndex(cardDetectionOutputData, cardCaptureOutput)
        Logger.d("host index = $selectedHostIndex")
        val (pan, expiredDate, cvv) = getCardInfo(entryMode)

        // The sequence counter is read for the selected host, and its value is passed on as an
        // Int.
        val transactionCounter = transactionCounter.getTransactionSequenceCounter(selectedHostIndex)
        // A Pan is built only when the card data supplied a PAN.
        val panBlock: Pan? = pan?.let { Pan(it) }
        return StartTransactionInput(
            selectedAcquirerIndex = selectedAcquirerIndex,
            amount = totalAmount,
            localTransactionType = transactionType,
            aid = aid,
            entryMode = entryMode,
            hostIndex = selectedHostIndex,
            globalTransactionCounter = transactionCounter.toInt(),
            cvv = cvv,
            expiredDate = expiredDate,
            panBlock = panBlock,
            acquirerIndexList = acquirerIndexList,
            cardScheme = cardCaptureOutput?.cardScheme ?: CardScheme.EMV_SCHEME,
            forceOnline = isForceOnline
        )
    }

    private fun isNeedForceOnline(entryMode: EntryMode?, transactionType: TransactionType?): Boolean {
        var forceOnline = false
        when (transactionType) {
            // Returns directly, so the debug log below is written only for the other types.
            TransactionType.PURCHASE, TransactionType.AUTH-> {
                return when (entryMode) {
                    EntryMode.CONTACT -> true
                    EntryMode.FALL_FORWARD -> true
                    else -> false
                }
            }

            TransactionType.REFUND, TransactionType.SALE_COMPLETION -> {
                forceOnline = true
            }

            TransactionType.LAST_RECEIPT, TransactionType.REPEAT_RECEIPT -> {
                forceOnline = false
            }

            TransactionType.BALANCE_INQUIRY -> {
                forceOnline = true
            }

            TransactionType.TIP_ADJUST -> {
                forceOnline = true
            }

            TransactionType.VOID ->{
                forceOnline = true
            }

            TransactionType.PRE_AUTH, TransactionType.PREAUTH_COMPLETION  -> {
                forceOnline = true
            }

            TransactionType.NONE -> {
                forceOnline = false
            }

            null -> {
                forceOnline = false
            }
        }
        Logger.d(
            """
            transactionType = $transactionType
            entryMode = $entryMode
            forceOnline = $forceOnline
        """.trimIndent()
        )
        return forceOnline
    }

    /**
     * The Triple order is (pan, expiredDate, cvv); the destructuring in
     * createStartTransactionInput depends on that order.
     */
    private fun getCardInfo(entryMode: EntryMode): Triple<String?,String?,String?> {
        return when(entryMode){
            EntryMode.MANUAL -> {
                val pan = cardDetectionOutputData?.manualEntryData?.panBlock
                val cvv = cardDetectionOutputData?.manualEntryData?.cvv
                val expiredDate = cardDetectionOutputData?.manualEntryData?.expiredDate
                Triple(pan, expiredDate, cvv)
            }
            // Only the PAN is taken from the track 2 data. The expiry comes from track 1 as
            // stored, and no CVV is available.
            EntryMode.FALL_FORWARD, EntryMode.CONTACT -> {
                val track2 = cardDetectionOutputData?.magStripeData?.track2
                val track2EquivalentData = track2?.let {
                    Track2EquivalentData(
                        Pan(it.pan),
                        DateConverter.convertDateToYYMM(it.expirationDate),
                        it.serviceCode,
                        it.discretionaryData
                    )
                }
                val pan = track2EquivalentData?.pan?.value
                val expiredDate = cardDetectionOutputData?.magStripeData?.track1?.expirationDate
                Triple(pan, expiredDate, null)
            }
            else -> {
                // Other entry modes provide no PAN, expiry or CVV here.
                Triple(null, null, null)
            }
        }
    }

}
