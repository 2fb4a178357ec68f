package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.io.CardCaptureInput
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationInput
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryInput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingInput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingOutput
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationInput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationOutput
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput

/**
 * Holds the step collaborators of the payment launch flow together with the per-transaction
 * results they hand on. Every collaborator except enterEcoNetNumberSteps is required and non-null.
 */
class PaymentLauncherWorkFlow(
    startTransactionSteps: StartTransactionSteps,
    transactionCounter: TransactionCounter,
    amountEntrySteps: AmountEntrySteps,
    preAuthTransactionValidationSteps: PreAuthTransactionValidationSteps,
    gratuitySteps: GratuitySteps,
    cardDetectionSteps: CardDetectionSteps,
    expireDateValidationStep: ExpireDateValidationStep,
    cardCaptureSteps: CardCaptureSteps,
    passwordEntrySteps: PasswordEntrySteps,
    paymentSettingSteps: PaymentSettingSteps,
    completeSteps: CompleteSteps,
    endFlowSteps: EndFlowSteps,
    remoteSdeProvider: RemoteSdeProvider,
    remoteMerchantSelect: RemoteMerchantSelect,
    selectApplicationSteps: SelectApplicationSteps,
    enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = null
) {
    /**
     * Each intermediate input and output starts as null, so any read before the matching step has
     * stored a value must handle null.
     */
    private var approveCodeEntryOutput: ApproveCodeEntryOutput? = null
    private var cardCaptureInput: CardCaptureInput? = null
    private var cardCaptureOutput: CardCaptureOutput? = null
    private var cardDetectionInputData: CardDetectionInputData? = null
    private var cardDetectionOutputData: CardDetectionOutputData? = null
    /**
     * Kept as a nullable String, so an absent number (null) and an empty string are separate
     * states.
     */
    private var ecoNetNumber: String? = null
    private var expireDateValidationInput: ExpireDateValidationInput? = null
    private var gratuityEntryInput: GratuityEntryInput? = null
    private var gratuityEntryOutput: GratuityEntryOutput? = null
    private var paymentLauncherResult: PaymentLauncherResult? = null
    private var paymentSettingInput: PaymentSettingInput? = null
    private var paymentSettingOutput: PaymentSettingOutput? = null
    private var selectApplicationInput: SelectApplicationInput? = null
    private var selectApplicationOutput: SelectApplicationOutput? = null
    private var selectTransactionOutput: SelectTransactionOutput? = null
    private var startTransactionOutput: StartTransactionOutput? = null

    /**
     * The setter only assigns the field. Replacing a step affects later reads of this property and
     * does nothing else: no state is reset and no validation runs.
     */
    var startTransactionSteps: StartTransactionSteps = startTransactionSteps
        set(value) { field = value }

    var transactionCounter: TransactionCounter = transactionCounter
        set(value) { field = value }

    var amountEntrySteps: AmountEntrySteps = amountEntrySteps
        set(value) { field = value }

    var preAuthTransactionValidationSteps: PreAuthTransactionValidationSteps =
        preAuthTransactionValidationSteps
        set(value) { field = value }

    var gratuitySteps: GratuitySteps = gratuitySteps
        set(value) { field = value }

    var cardDetectionSteps: CardDetectionSteps = cardDetectionSteps
        set(value) { field = value }

    var expireDateValidationStep: ExpireDateValidationStep = expireDateValidationStep
        set(value) { field = value }

    var cardCaptureSteps: CardCaptureSteps = cardCaptureSteps
        set(value) { field = value }

    var passwordEntrySteps: PasswordEntrySteps = passwordEntrySteps
        set(value) { field = value }

    var paymentSettingSteps: PaymentSettingSteps = paymentSettingSteps
        set(value) { field = value }

    var completeSteps: CompleteSteps = completeSteps
        set(value) { field = value }

    var endFlowSteps: EndFlowSteps = endFlowSteps
        set(value) { field = value }

    var remoteSdeProvider: RemoteSdeProvider = remoteSdeProvider
        set(value) { field = value }

    var remoteMerchantSelect: RemoteMerchantSelect = remoteMerchantSelect
        set(value) { field = value }

    var selectApplicationSteps: SelectApplicationSteps = selectApplicationSteps
        set(value) { field = value }

    /**
     * This step is optional and defaults to null, so every use has to check for null before
     * calling it.
     */
    var enterEcoNetNumberSteps: EnterEcoNetNumberSteps? = enterEcoNetNumberSteps
        set(value) { field = value }

    /**
     * The reference is fixed, but the list's contents stay mutable. ArrayList keeps insertion
     * order, allows duplicate AIDs and is not synchronized, so it must not be changed from more
     * than one thread at once.
     */
    private val listSelectedAid: ArrayList<Aid> = ArrayList()

    companion object {
        // As a const val, this value is copied into every caller at compile time, so changing it
        // only takes effect in code that is recompiled.
        const val INVALID_INT_VALUE = -1
    }
}
