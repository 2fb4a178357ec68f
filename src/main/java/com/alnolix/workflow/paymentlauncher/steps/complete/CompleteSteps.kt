/*
 * Turns the outputs of earlier payment-launcher steps (card detection, amount entry, start
 * transaction, card capture, gratuity, approve code) into one PaymentLauncherResult and picks the
 * next workflow step. execute first collects PAN, expiry, track 2, cardholder name, service code,
 * CVV and host index according to the card's entry mode. It then branches on the selected
 * transaction type. MOTO goes to a manual-entry builder stamped with the current date and time,
 * the listed card transactions go to a common builder, and any other type ends the flow. The
 * result is either EXIT_PAYMENT_LAUNCHER with a result or END_FLOW with null.
 */
package com.alnolix.workflow.paymentlauncher.steps.complete

import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.workflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.workflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no state, so one instance can serve any number of execute calls.
 */
class CompleteSteps {

    /**
     * Runs in two phases: an entry-mode switch that fills the locals below, then a
     * transaction-type switch that either returns early with END_FLOW or builds the result.
     */
    fun execute(input: CompleteInput): CompleteOutput {
        val cardDetectionOutput = input.cardDetectionOutputData
        // These locals start null, and each entry-mode branch fills only the ones it has a source
        // for; any still null are passed as null into the result.
        var track2Data: Track2EquivalentData? = null
        var pan: String? = null
        var cardHolderInRawData: String? = null
        var serviceCode: String? = null
        var expiredCard: String? = null
        var cvv: String? = null
        // Assigned exactly once in every entry-mode branch; -1 means no host index was available.
        val hostIndex: Int


        Logger.d("Entry mode: ${cardDetectionOutput.entryMode}")
        when (cardDetectionOutput.entryMode) {
            EntryMode.FALLBACK,
            EntryMode.MAGSTRIPE,
                -> {
                // Track2EquivalentData is built only when track 2 exists; its expiry is converted
                // to YYMM, while expiredCard below keeps the unconverted track 2 expirationDate.
                track2Data = cardDetectionOutput.magStripeData?.track2?.let {
                    Track2EquivalentData(
                        Pan(it.pan),
                        DateConverter.convertDateToYYMM(it.expirationDate),
                        it.serviceCode,
                        it.discretionaryData
                    )
                }
                pan = track2Data?.pan?.value
                cardHolderInRawData = cardDetectionOutput.magStripeData?.track1?.name
                serviceCode = cardDetectionOutput.magStripeData?.track2?.serviceCode
                expiredCard = cardDetectionOutput.magStripeData?.track2?.expirationDate
                hostIndex = cardDetectionOutput.selectedHostIndex ?:-1
            }

            // Manual entry supplies no track 2, name or service code; this is the only branch that
            // sets cvv.
            EntryMode.MANUAL -> {
                pan = cardDetectionOutput.manualEntryData?.panBlock
                expiredCard = cardDetectionOutput.manualEntryData?.expiredDate
                cvv  = cardDetectionOutput.manualEntryData?.cvv
                hostIndex = cardDetectionOutput.selectedHostIndex ?: -1
            }

            else -> {
                // Every other entry mode reads card data from startTransactionOutput, assigning
                // the outer vars inside the let block. If that output is null, or its
                // selectedAcquirerIndex yields null, hostIndex falls back to -1.
                hostIndex = input.startTransactionOutput?.let {
                    pan = it.pan?.value
                    expiredCard = it.expiredDate
                    track2Data = it.track2EquivalentData
                    cardHolderInRawData = it.cardHolderName
                    it.selectedAcquirerIndex
                } ?: -1

            }
        }

        // Assigned once in each branch that does not return early.
        val paymentLauncherResult: PaymentLauncherResult?

        when (input.amountEntryStepOutput.selectedTxnType) {
                // MOTO converts expiredCard to YYMM here; other types pass it on as collected. A
                // missing expiry or a missing card-detection host index ends the flow with no
                // result. The host comes straight from cardDetectionOutput, so the hostIndex
                // computed above is not used here.
                TransactionType.MOTO -> {
                    // MOTO needs both an expiry date and a host selected at card detection
                    expiredCard = expiredCard?.let { DateConverter.convertDateToYYMM(it) } ?: return CompleteOutput(
                        PaymentLauncherWorkFlow.Step.END_FLOW,
                        null
                    )

                    val hostIdForMoto = cardDetectionOutput.selectedHostIndex ?: return CompleteOutput(
                        PaymentLauncherWorkFlow.Step.END_FLOW,
                        null
                    )

                    // Locale.US keeps the formatted digits ASCII whatever the device locale.
                    val locale = Locale.US
                    // One captured instant feeds both formats, so date and time describe the same
                    // moment; 14:05:09 formats as "140509".
                    val currentTime = Calendar.getInstance().time
                    val formattedDate = SimpleDateFormat("yyMMdd", locale).format(currentTime)
                    val formattedTime = SimpleDateFormat("HHmmss", locale).format(currentTime)


                    paymentLauncherResult = createPaymentLauncherResultForMoto(
                        input = input,
                        hostIndex = hostIdForMoto,
                        track2Data = track2Data,
                        serviceCode = serviceCode,
                        cardHolderNameMagStripe = cardHolderInRawData,
                        pan = pan,
                        cvv = cvv,
                        expiredCard = expiredCard,
                        transactionDate = formattedDate,
                        transactionTime = formattedTime

                    )
                }

                // These types use the hostIndex from the entry-mode switch, which may be -1.
                TransactionType.SALE,
                TransactionType.CASH,
                TransactionType.REFUND,
                TransactionType.BALANCE_INQUIRY,
                TransactionType.VOID,
                TransactionType.PREAUTH,
                TransactionType.PRE_AUTH_COMP,
                TransactionType.VOID_PREAUTH -> {
                    paymentLauncherResult = createCommonPaymentLauncherResult(
                        input,
                        track2Data,
                        serviceCode,
                        cardHolderInRawData,
                        pan,
                        cvv,
                        expiredCard,
                        hostIndex
                    )
                }

                else -> {

                    // Any unlisted transaction type is logged and ends the flow without a result.
                    Logger.e("other transaction: ${input.amountEntryStepOutput.selectedTxnType}")
                    return CompleteOutput(
                        PaymentLauncherWorkFlow.Step.END_FLOW,
                        null
                        )
                }
        }


        // Reached only after one of the builders has produced a result.
        return CompleteOutput(
            PaymentLauncherWorkFlow.Step.EXIT_PAYMENT_LAUNCHER,
            paymentLauncherResult
        )
    }

    /**
     * Copies amounts, currency index and merchant from the amount step, and entry mode from card
     * detection. Application fields come from startTransactionOutput, cardCaptureOutput,
     * gratuityEntryOutput and approveCodeEntryOutput, each becoming null when its output is
     * absent.
     */
    private fun createCommonPaymentLauncherResult(
        input: CompleteInput,
        track2Data: Track2EquivalentData?,
        serviceCode: String?,
        cardHolderNameMagStripe: String?,
        pan: String?,
        cvv: String?,
        expiredCard: String?,
        hostIndex: Int?
    ): PaymentLauncherResult {
        return PaymentLauncherResult(
            entryMode = input.cardDetectionOutputData.entryMode,
            amount = input.amountEntryStepOutput.enteredAmount,
            otherAmount = input.gratuityEntryOutput?.gratuityAmount,
            aid = input.cardCaptureOutput?.aid,
            cardScheme = input.cardCaptureOutput?.cardScheme,
            transactionType = input.amountEntryStepOutput.selectedTxnType,
            selectedHostIndex = hostIndex,
            indexOfSelectedCurrency = input.amountEntryStepOutput.selectedCurrencyIndex.toInt(),
            serviceCodeMagStripe = serviceCode,
            cardHolderName = cardHolderNameMagStripe,
            track2EquivalentData = track2Data,
            primaryAccountNumber = pan,
            expireDate = expiredCard,
            cvv = cvv,
            field63 = "Test63",
            merchantId = input.amountEntryStepOutput.selectedMerchant.merchantId,
            panSequenceNumber = input.startTransactionOutput?.panSequenceNumber,
            firstCvmAction = input.startTransactionOutput?.firstCvmAction,
            auc = input.startTransactionOutput?.auc,
            aidExpiryDate = input.startTransactionOutput?.aidExpiryDate,
            aidVersionNumber = input.startTransactionOutput?.aidVersionNumber,
            selectedApplication = input.selectedApplication,
            approveCode = input.approveCodeEntryOutput?.approveCode,
            isLastAidExisted = input.cardCaptureOutput?.isLastAidExisted
        )
    }

    /**
     * Forces entryMode MANUAL and type MOTO whatever the detected entry mode, sets aid and
     * cardScheme to null, and adds the date and time from execute. It passes none of the
     * startTransactionOutput, cardCaptureOutput or approve-code fields used by the common builder.
     */
    private fun createPaymentLauncherResultForMoto(
        input: CompleteInput,
        track2Data: Track2EquivalentData?,
        serviceCode: String?,
        cardHolderNameMagStripe: String?,
        pan: String?,
        cvv: String?,
        expiredCard: String?,
        hostIndex: Int,
        transactionDate: String,
        transactionTime: String

    ) = PaymentLauncherResult(
            entryMode = EntryMode.MANUAL,
            amount = input.amountEntryStepOutput.enteredAmount,
            otherAmount = input.gratuityEntryOutput?.gratuityAmount,
            aid = null,
            cardScheme = null,
            transactionType = TransactionType.MOTO,
            selectedHostIndex = hostIndex,
            indexOfSelectedCurrency = input.amountEntryStepOutput.selectedCurrencyIndex.toInt(),
            serviceCodeMagStripe = serviceCode,
            cardHolderName = cardHolderNameMagStripe,
            track2EquivalentData = track2Data,
            primaryAccountNumber = pan,
            expireDate = expiredCard,
            cvv = cvv,
            field63 = "Test63",
            transactionDate = transactionDate,
            transactionTime = transactionTime,
            merchantId = input.amountEntryStepOutput.selectedMerchant.merchantId,
            selectedApplication = input.selectedApplication,

    )
}
