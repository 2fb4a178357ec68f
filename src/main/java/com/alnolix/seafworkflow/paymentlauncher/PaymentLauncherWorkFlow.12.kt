package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.toSeafStep
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteInput
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.EndFlowInput
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.types.EntryMode

class PaymentLauncherWorkFlow {

    /**
     * Readable from outside but assigned only here; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var endFlowSteps: EndFlowSteps
        private set
    private lateinit var completeSteps: CompleteSteps

    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    private var cardCaptureOutput: CardCaptureOutput? = null
    private var cardDetectionOutputData: CardDetectionOutputData? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var paymentLauncherResult: PaymentLauncherResult? = null
    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var selectApplicationOutput: SelectApplicationOutput? = null
    private var startTransactionOutput: StartTransactionOutput? = null

    private var ecoNetNumber: String? = null

    // Returns -1 when no host index is available.
    private fun getSelectedHostIndex(
        cardDetectionData: CardDetectionOutputData?,
        cardCaptureOutput: CardCaptureOutput?,
    ): Int {
        Logger.d("entry mode = ${cardCaptureOutput?.entryMode}")
        // Magstripe, manual and fallback entries take the host index from card detection; every
        // other mode, including a null entry mode, uses the captured acquirer's index.
        return when (cardCaptureOutput?.entryMode) {
            EntryMode.MAGSTRIPE,
            EntryMode.MANUAL,
            EntryMode.FALLBACK -> {
                cardDetectionData?.selectedHostIndex ?: -1
            }

            else -> {
                cardCaptureOutput?.selectedAcquirer?.index ?: -1
            }
        }
    }

    private fun calculateTotalAmount(
        amount: Amount,
        gratuityAmount: Amount?,
    ): Amount {
        return if (gratuityAmount == null) {
            amount
        } else {
            // Only the raw values are summed, so the gratuity must share the base amount's decimal
            // shift and currency; e.g. 1000 + 150 at shift 2 gives 11.50.
            Amount(
                amount.value + gratuityAmount.value,
                amount.decimalShift,
                amount.currencyCode,
            )
        }
    }

    private fun performCompleteStep(): Step {

        // Without amount or card detection data the complete step cannot run, so the flow ends.
        val amountOutputData = selectTransactionOutput ?: return Step.END_FLOW

        val cardDetectionData = cardDetectionOutputData ?: return Step.END_FLOW

        val completeInput = CompleteInput(
            amountOutputData,
            approveCodeEntryOutput,
            gratuityEntryOutput,
            cardDetectionData,
            cardCaptureOutput,
            startTransactionOutput,
            selectApplicationOutput?.selectedApplication,
        )

        // completeSteps must be assigned before this point, or the lateinit access throws.
        val completeOutput = completeSteps.execute(completeInput)

        val result1 = completeOutput.paymentLauncherResult?.copy(preferredName = cardCaptureOutput?.appPreferredName)
        // If the complete step returns no result, this clears any earlier paymentLauncherResult to
        // null.
        paymentLauncherResult = result1?.copy(ecoNetTransactionReferenceNumber = ecoNetNumber)

        return completeOutput.nextStep.toSeafStep()
    }

    private suspend fun performEndFlow(): Step {
        val input = EndFlowInput(
            cardDetectionOutputData?.entryMode,
        )

        endFlowSteps.execute(
            input,
        )

        // The launcher exits whatever the end-flow steps did.
        return Step.EXIT_PAYMENT_LAUNCHER
    }

    private fun prepareDataToTipAdjustmentStep(): Step {
        // -1 stands in when no merchant is selected.
        val merchantId = selectTransactionOutput?.selectedMerchant?.merchantId ?: -1
        paymentLauncherResult = PaymentLauncherResult(
            launcherOption = SelectLauncherOption.TRANSACTION,
            transactionLauncherOption = TransactionType.TIP_ADJUSTMENT,
            merchantId = merchantId,
            posRecoveryIDTrxImported = "Test",
        )
        return Step.END_FLOW
    }

    companion object
}
