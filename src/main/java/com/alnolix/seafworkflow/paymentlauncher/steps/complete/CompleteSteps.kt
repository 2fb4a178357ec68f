/*
 * Turns the outputs of earlier payment-launcher steps into the final result that leaves the
 * launcher, or ends the flow when no result can be built. execute first gathers card data from the
 * source that matches the entry mode: mag-stripe tracks for swipe and fallback, keyed data for
 * manual entry, and the start-transaction output for every other mode. It then picks a builder by
 * transaction type. Most types share one builder, MOTO gets its own with a stamped local date and
 * time, and unlisted types end the flow. Both builders fill PaymentLauncherResult from these card
 * values plus amount, gratuity, currency index and merchant from the amount-entry output.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.complete

import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CompleteSteps {

    /**
     * Returns EXIT_PAYMENT_LAUNCHER with a result only when the transaction type is listed below
     * and, for MOTO, an expiry and a detected host index are present. Every other path returns
     * END_FLOW with a null result.
     */
    fun execute(
        input: CompleteInput
    ): CompleteOutput {

        val cardDetectionOutput = input.cardDetectionOutputData
        Logger.d("Entry mode: ${cardDetectionOutput.entryMode}")


        //region Retrieve Card info
        var cardHolderName: String? = null
        var primaryAccountNumber: String? = null
        var cvv: String? = null
        var expireDate: String? = null
        var track2EquivalentData: Track2EquivalentData? = null
        var serviceCodeMagStripe: String? = null
        var selectedHostIndex: Int? = null
        when (cardDetectionOutput.entryMode) {

            EntryMode.FALLBACK, EntryMode.MAGSTRIPE -> {
                // Track-2 equivalent data is built only when track 2 was read; its expiry goes
                // through convertDateToYYMM, while expireDate below keeps the raw track value.
                track2EquivalentData = cardDetectionOutput.magStripeData?.track2?.let {
                    Track2EquivalentData(
                        pan = Pan(it.pan),
                        DateConverter.convertDateToYYMM(
                            it.expirationDate
                        ), it.serviceCode, it.discretionaryData
                    )
                }
                // The PAN is taken from the built track-2 object, so it stays null when track 2 is
                // missing even if track 1 was read.
                primaryAccountNumber = track2EquivalentData?.pan?.value
                cardHolderName = cardDetectionOutput.magStripeData?.track1?.name
                serviceCodeMagStripe = cardDetectionOutput.magStripeData?.track2?.serviceCode
                expireDate = cardDetectionOutput.magStripeData?.track2?.expirationDate
                // -1 stands in for a missing host index in the common builder; the MOTO branch
                // ignores this value and reads the detection output directly.
                selectedHostIndex = cardDetectionOutput.selectedHostIndex  ?: -1
            }

            EntryMode.MANUAL -> {
                // Manual entry sets no track-2 data, service code or cardholder name, so those
                // reach the result as null.
                primaryAccountNumber = cardDetectionOutput.manualEntryData?.panBlock
                expireDate = cardDetectionOutput.manualEntryData?.expiredDate
                cvv = cardDetectionOutput.manualEntryData?.cvv
                selectedHostIndex = cardDetectionOutput.selectedHostIndex  ?: -1
            }

            else -> {
                // Every other entry mode reads from the start-transaction output, which may itself
                // be null, leaving each card field null and the host index at -1.
                primaryAccountNumber = input.startTransactionOutput?.pan?.value
                expireDate = input.startTransactionOutput?.expiredDate
                track2EquivalentData = input.startTransactionOutput?.track2EquivalentData
                cardHolderName = input.startTransactionOutput?.cardHolderName
                // Here the host index comes from the selected acquirer index rather than from card
                // detection.
                selectedHostIndex = input.startTransactionOutput?.selectedAcquirerIndex  ?: -1
            }
        }

        val paymentLauncherResult = when (input.amountEntryStepOutput.selectedTxnType) {
            TransactionType.SALE, TransactionType.REFUND, TransactionType.CASH,
            TransactionType.BALANCE_INQUIRY, TransactionType.VOID, TransactionType.PREAUTH,
            TransactionType.PRE_AUTH_COMP, TransactionType.PURCHASE_WITH_CASHBACK, TransactionType.VOID_PREAUTH,
            TransactionType.ECO_SALE, TransactionType.SWIPE_INTO_ECOCASH-> {
                createCommonPaymentLauncherResult(
                    input, track2EquivalentData, serviceCodeMagStripe, Triple(cardHolderName, primaryAccountNumber, expireDate), cvv, selectedHostIndex
                )
            }
            TransactionType.MOTO -> {
                // For MOTO the stored expiry is the raw string (keyed date for manual entry) and
                // is converted to YYMM here; a missing expiry, or a null conversion, ends the
                // flow.
                val expiredDate = if(expireDate == null){
                    null
                } else {
                    DateConverter.convertDateToYYMM(expireDate)
                }

                if(expiredDate == null){
                    return CompleteOutput(
                        PaymentLauncherWorkFlow.Step.END_FLOW, null
                    )
                }

                // MOTO needs a host chosen during card detection; the -1 default and the
                // start-transaction acquirer index are not used, so a missing index ends the flow.
                val selectedHostIndexForMoto = cardDetectionOutput.selectedHostIndex ?: return CompleteOutput(
                    PaymentLauncherWorkFlow.Step.END_FLOW, null
                )

                // Locale.US keeps the digits ASCII whatever the device locale, and both formats
                // read the same instant so date and time stay consistent; a local time of 14:05:09
                // formats as 140509.
                val locale = Locale.US
                val now = Calendar.getInstance().time
                val dateFormat = SimpleDateFormat("yyMMdd", locale)
                val transactionDate = dateFormat.format(now)
                val timeFormat = SimpleDateFormat("HHmmss", locale)
                val transactionTime = timeFormat.format(now)
                createPaymentLauncherResultForMoto(
                    input, track2EquivalentData, serviceCodeMagStripe, Triple(cardHolderName, primaryAccountNumber, expiredDate), cvv, selectedHostIndexForMoto,
                    Pair(transactionDate, transactionTime)
                )
            }
            else -> {
                // Types outside both branches are logged and end the flow without a result.
                Logger.e("other transaction: ${input.amountEntryStepOutput.selectedTxnType}")
                return CompleteOutput(
                    PaymentLauncherWorkFlow.Step.END_FLOW, null
                )
            }
        }

        return CompleteOutput(
            PaymentLauncherWorkFlow.Step.EXIT_PAYMENT_LAUNCHER, paymentLauncherResult
        )
    }

    /**
     * Fixes the launcher option to TERMINALID and copies entry mode, AID, card scheme, approve
     * code and the last-AID flag from earlier step outputs. The PAN sequence number, first CVM
     * action, AID expiry, AID version and AUC come from the start-transaction output and are null
     * whenever that output is absent. The currency index is converted with toInt before it is
     * stored.
     */
    @Suppress("LongParameterList")
    private fun createCommonPaymentLauncherResult(
        input: CompleteInput,
        track2EquivalentData: Track2EquivalentData?,
        serviceCodeMagStripe: String?,
        cardInfo: Triple<String?, String?, String?>,
        cvv: String?,
        selectedHostIndex: Int?
    ): PaymentLauncherResult{
        // cardInfo is ordered name, PAN, expiry, matching the Triple built in execute.
        val cardHolderName = cardInfo.first
        val primaryAccountNumber = cardInfo.second
        val expireDate = cardInfo.third
        return PaymentLauncherResult(
            selectLauncherOption = SelectLauncherOption.TERMINALID,
            entryMode = input.cardDetectionOutputData.entryMode,
            amount = input.amountEntryStepOutput.enteredAmount,
            otherAmount = input.gratuityEntryOutput?.gratuityAmount,
            aid = input.cardCaptureOutput?.aid,
            cardScheme = input.cardCaptureOutput?.cardScheme,
            transactionType = input.amountEntryStepOutput.selectedTxnType,
            selectedHostIndex = selectedHostIndex,
            indexOfSelectedCurrency = input.amountEntryStepOutput.selectedCurrencyIndex.toInt(),
            serviceCodeMagStripe = serviceCodeMagStripe,
            cardHolderName = cardHolderName,
            track2EquivalentData = track2EquivalentData,
            primaryAccountNumber = primaryAccountNumber,
            expireDate = expireDate,
            cvv = cvv,
            merchantId = input.amountEntryStepOutput.selectedMerchant.merchantId,
            panSequenceNumber = input.startTransactionOutput?.panSequenceNumber,
            firstCvmAction = input.startTransactionOutput?.firstCvmAction,
            aidExpiryDate = input.startTransactionOutput?.aidExpiryDate,
            aidVersionNumber = input.startTransactionOutput?.aidVersionNumber,
            auc = input.startTransactionOutput?.auc,
            selectedApplication = input.selectedApplication,
            approveCode = input.approveCodeEntryOutput?.approveCode,
            isLastAidExisted = input.cardCaptureOutput?.isLastAidExisted
        )
    }

    /**
     * Forces entry mode MANUAL and type MOTO whatever the detected entry mode, and sets AID and
     * card scheme to null. Adds the transaction date and time. It does not pass the EMV fields,
     * approve code or last-AID flag that the common builder sets, so those take whatever
     * PaymentLauncherResult supplies when they are omitted.
     */
    @Suppress("LongParameterList")
    private fun createPaymentLauncherResultForMoto(
        input: CompleteInput,
        track2EquivalentData: Track2EquivalentData?,
        serviceCodeMagStripe: String?,
        cardInfo: Triple<String?, String?, String?>,
        cvv: String?,
        selectedHostIndex: Int,
        dateTime: Pair<String, String>
    ): PaymentLauncherResult{
        val cardHolderNameMagStripe = cardInfo.first
        val primaryAccountNumber = cardInfo.second
        // Unlike the common builder, this expiry is already in the YYMM form produced in execute.
        val expireDate = cardInfo.third
        val transactionDate = dateTime.first
        val transactionTime = dateTime.second
        return PaymentLauncherResult(
            selectLauncherOption = SelectLauncherOption.TERMINALID,
            entryMode = EntryMode.MANUAL,
            amount = input.amountEntryStepOutput.enteredAmount,
            otherAmount = input.gratuityEntryOutput?.gratuityAmount,
            aid = null,
            cardScheme = null,
            transactionType = TransactionType.MOTO,
            selectedHostIndex = selectedHostIndex,
            indexOfSelectedCurrency = input.amountEntryStepOutput.selectedCurrencyIndex.toInt(),
            serviceCodeMagStripe = serviceCodeMagStripe,
            cardHolderName = cardHolderNameMagStripe,
            track2EquivalentData = track2EquivalentData,
            primaryAccountNumber = primaryAccountNumber,
            expireDate = expireDate,
            cvv = cvv,
            transactionDate = transactionDate,
            transactionTime = transactionTime,
            merchantId = input.amountEntryStepOutput.selectedMerchant.merchantId,
            selectedApplication = input.selectedApplication,
        )
    }
}
