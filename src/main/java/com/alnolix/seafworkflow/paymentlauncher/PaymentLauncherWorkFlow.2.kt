package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.paymentlauncher.steps.Step
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionAcquirer
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryInput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationInput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput

class PaymentLauncherWorkFlow() {
    /**
     * Each lateinit field must be assigned before it is first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var passwordEntrySteps: PasswordEntrySteps
    lateinit var paymentSettingSteps: PaymentSettingSteps
    lateinit var completeSteps: CompleteSteps
    lateinit var endFlowSteps: EndFlowSteps
    lateinit var remoteSdeProvider: RemoteSdeProvider
    lateinit var remoteMerchantSelect: RemoteMerchantSelect
    lateinit var selectApplicationSteps: SelectApplicationSteps
    /**
     * This is the only collaborator that may stay unset.
     */
    var enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = null

    private var paymentLauncherResult: PaymentLauncherResult? = null

    private var selectTransactionOutput: SelectTransactionOutput? = null

    private var gratuityEntryInput: GratuityEntryInput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null

    private var cardDetectionInputData: CardDetectionInputData? = null
    private var cardDetectionOutputData: CardDetectionOutputData? = null

    private var cardCaptureInput: CardCaptureInput? = null
    private var cardCaptureOutput: CardCaptureOutput? = null

    private var paymentSettingInput: PaymentSettingInput? = null

    private var paymentSettingOutput: PaymentSettingOutput? = null

    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null

    private var startTransactionOutput: StartTransactionOutput? = null

    private var selectApplicationInput: SelectApplicationInput? = null

    private var selectApplicationOutput: SelectApplicationOutput? = null
    
    private val listSelectedAid = arrayListOf<Aid>()

    suspend fun execute(): Result<PaymentLauncherResult>? {
        // A full run never carries data over from an earlier transaction.
        resetData()
        return execute(Step.AMOUNT_ENTRY)
    }

    /**
     * Unlike execute(), no reset happens, so all data from the previous attempt is reused when
     * detection restarts.
     */
    suspend fun executeByFallback(): Result<PaymentLauncherResult>? {
        return execute(Step.CARD_DETECTION)
    }

    suspend fun executeByFallForwardFromTxnLogic(): Result<PaymentLauncherResult>? {
        // Both backups are taken before resetData(), which would otherwise null these fields.
        // copy() keeps the backups apart from the instances being discarded.
        val backupCardDetectInput = cardDetectionInputData?.copy()
        val backupSelectTxnOutput = selectTransactionOutput?.copy()
        resetData()
        // Retry card detection without contactless and device methods
        cardDetectionInputData = backupCardDetectInput?.run {
            copy(availableMethods = availableMethods.toMutableSet().apply {
                remove(DetectionMethod.CONTACTLESS)
                remove(DetectionMethod.DEVICE)
            })
        }
        // Only the transaction selection and the trimmed detection input survive the reset.
        // Gratuity, approve code, selected AIDs and all later outputs start empty.
        selectTransactionOutput = backupSelectTxnOutput?.copy()
        return execute(Step.CARD_DETECTION)
    }

    suspend fun executeRePresentCard(): Result<PaymentLauncherResult>? {
        Logger.d("Card detect input = ${cardDetectionInputData}")
        // Clearing only the card outputs and the result keeps amount, gratuity and payment
        // settings from the first attempt for the re-presented card.
        cardCaptureOutput = null
        cardDetectionOutputData = null
        paymentLauncherResult = null
        // Only contactless remains available when the card is presented again
        cardDetectionInputData = cardDetectionInputData?.run {
            copy(availableMethods = availableMethods.toMutableSet().apply {
                remove(DetectionMethod.CHIP)
                remove(DetectionMethod.MANUAL)
                remove(DetectionMethod.MAGSTRIPE)
                remove(DetectionMethod.DEVICE)
            })
        }
        return execute(Step.CARD_DETECTION)
    }

    suspend fun executeByReSelectAid(): Result<PaymentLauncherResult>? {
        // Reuses every stored output, including the AIDs gathered in listSelectedAid, so only
        // application selection is repeated.
        return execute(Step.RE_SELECT_AID)
    }

    suspend fun executeByEcrPayment(
        selectTxnOutput: SelectTransactionOutput,
        gratuityEntryOutput: GratuityEntryOutput,
        approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    ): Result<PaymentLauncherResult>? {
        // Amount and gratuity come from the caller rather than entry screens, so the flow skips
        // straight to card detection.
        selectTransactionOutput = selectTxnOutput
        this.gratuityEntryOutput = gratuityEntryOutput
        this.approveCodeEntryOutput = approveCodeEntryOutput
        this.cardDetectionInputData = CardDetectionInputData(
            totalAmount = calculateTotalAmount(
                selectTxnOutput.enteredAmount,
                gratuityEntryOutput.gratuityAmount
            ),
            availableMethods = cardDetectionSteps.stepConfig.availableMethods,
            acquirers = selectTransactionOutput?.run {
                // A null acquirer config list gives an empty acquirer list rather than null.
                acquirerAcquirerConfigList?.map {
                    CardDetectionAcquirer(it.index.toInt(), it.label)
                }
            } ?: listOf(),
            selectedTxnType = selectTxnOutput.selectedTxnType,
            isDccSupport = false
        )
        return execute(Step.CARD_DETECTION)
    }

    private fun resetData() {
        paymentLauncherResult = null
        selectTransactionOutput = null
        gratuityEntryInput = null
        gratuityEntryOutput = null
        cardDetectionInputData = null
        cardDetectionOutputData = null
        cardCaptureInput = null
        cardCaptureOutput = null
        paymentSettingInput = null
        paymentSettingOutput = null
        startTransactionOutput = null
        selectApplicationInput = null
        selectApplicationOutput = null
        approveCodeEntryOutput = null
        // The AID list is a val, so it is emptied in place rather than replaced.
        listSelectedAid.clear()
    }

}
