/*
 * Builds a complete PaymentLauncherWorkFlow by constructing each of its step objects from the
 * caller's UI kits, device handles, ConfigHolder and services. The class keeps an Android context,
 * a remote SDE provider and a coroutine scope, and hands each to the parts that use it. The
 * context goes to the ID allocator behind the transaction counter, the scope goes to card
 * detection, and the provider goes both to the workflow itself and to the end-flow steps.
 * createPaymentLauncherWorkflow is the entry point, and each other method wraps a single step
 * constructor, picking the matching config section out of ConfigHolder. Several UI kits are cast
 * down to Seaf-specific types, so the caller must pass an AndroidSeafUiKit whose kits are those
 * implementations.
 */
package com.alnolix.ingp.paymentlauncher.app

import android.content.Context

import com.alnolix.config.SelectApplicationConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.enterEcoNetNumber.EnterEcoNetNumberStepsImpl
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider

import kotlinx.coroutines.CoroutineScope

/**
 * context, workflowRemoteSdeProvider and defaultScope stay fixed for the creator's lifetime and
 * are reused by every workflow it builds, while the per-call dependencies arrive as method
 * arguments.
 */
class WorkflowCreator(private val context: Context, private val workflowRemoteSdeProvider: RemoteSdeProvider, private val defaultScope: CoroutineScope) {

    /**
     * Each call constructs a fresh set of step objects around the given dependencies. The two
     * casts of paymentLauncherUiKit and the one cast of merchantFunctionUiKit throw
     * ClassCastException unless the kits are the Seaf implementations. Arguments are evaluated in
     * order, so a failed cast stops construction before the workflow object exists.
     */
    fun createPaymentLauncherWorkflow(
        androidSeafUiKit: AndroidSeafUiKit,
        configHolder: ConfigHolder,
        cardDetection: CardDetection,
        beeper: BeeperAction,
        iccReader: ICCReader,
        emvSteps: EmvSteps,
        launcherSetting: LauncherSetting,
        remoteMerchantSelect: RemoteMerchantSelect,
        hostAggregator: HostAggregator
    ): PaymentLauncherWorkFlow {
        // All arguments are named, so their order here can change freely.
        // configHolder.cardDetectionConfig feeds both ExpireDateValidationStep and
        // CardDetectionSteps, and paymentLauncherUiKit is shared by many steps.
        return PaymentLauncherWorkFlow(
            startTransactionSteps = StartTransactionSteps(
                emvSteps,
                androidSeafUiKit.transactionUiKit,
                androidSeafUiKit.paymentLauncherUiKit,
                configHolder.startTransactionConfig,
                beeper,
                iccReader,
            ),
            completeSteps = CompleteSteps(),
            transactionCounter = TransactionCounterImp(
                IdAllocatorService.getInstance(context)
            ),
            amountEntrySteps = createAmountEntrySteps(
                androidSeafUiKit.paymentLauncherUiKit as SeafPaymentLauncherUiKit,
                configHolder.amountEntryStepConfig
            ),
            preAuthTransactionValidationSteps = createPreAuthTransactionValidationSteps(
                seafUiKit = androidSeafUiKit.paymentLauncherUiKit as SeafPaymentLauncherUiKit,
                hostAggregator = hostAggregator
            ),
            gratuitySteps = createGratuitySteps(
                configHolder,
                androidSeafUiKit.paymentLauncherUiKit
            ),
            cardDetectionSteps = createCardDetectionSteps(
                coroutineScope = defaultScope,
                androidSeafUiKit.paymentLauncherUiKit,
                androidSeafUiKit.secureUiKit,
                cardDetection,
                iccReader,
                configHolder
            ),
            expireDateValidationStep = ExpireDateValidationStep(
                uikit = androidSeafUiKit.paymentLauncherUiKit,
                stepConfig = configHolder.cardDetectionConfig
            ),
            cardCaptureSteps = createCardCaptureSteps(
                emvSteps,
                androidSeafUiKit.paymentLauncherUiKit,
                configHolder
            ),
            passwordEntrySteps = createPasswordEntrySteps(
                androidSeafUiKit.paymentLauncherUiKit,
                configHolder
            ),
            paymentSettingSteps = createPaymentSettingSteps(
                androidSeafUiKit,
                launcherSetting
            ),
            endFlowSteps = createPaymentLauncherEndFlowSteps(
                emvSteps,
                androidSeafUiKit,
                iccReader,
                beeper
            ),
            remoteSdeProvider = workflowRemoteSdeProvider,
            remoteMerchantSelect = remoteMerchantSelect,
            selectApplicationSteps = createSelectApplicationSteps(
                configHolder.selectApplicationConfig
            ),
            enterEcoNetNumberSteps = createEnterEcoNetNumberSteps(
                androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit
            )
        )
    }

    /**
     * This helper is private, unlike the other factory helpers. The kit arrives already cast by
     * the caller, so this only picks EnterEcoNetNumberStepsImpl as the concrete
     * EnterEcoNetNumberSteps.
     */
    private fun createEnterEcoNetNumberSteps(seafMerchantFunctionUiKit: SeafMerchantFunctionUiKit): EnterEcoNetNumberSteps {
        return EnterEcoNetNumberStepsImpl(seafMerchantFunctionUiKit = seafMerchantFunctionUiKit)
    }

    /**
     * Takes the whole ConfigHolder but reads only passwordEntryStepConfig from it.
     */
    fun createPasswordEntrySteps(
        paymentLauncherUiKit: PaymentLauncherUiKit,
        configHolder: ConfigHolder
    ): PasswordEntrySteps {
        return PasswordEntrySteps(
            paymentLauncherUiKit = paymentLauncherUiKit,
            passwordEntryStepConfig = configHolder.passwordEntryStepConfig,
        )
    }

    /**
     * Takes the config section directly rather than ConfigHolder, and requires the Seaf-specific
     * kit, so the caller must cast before calling.
     */
    fun createAmountEntrySteps(
        seafPaymentLauncherUiKit: SeafPaymentLauncherUiKit,
        config: AmountEntryStepConfig
    ): AmountEntrySteps {
        return AmountEntrySteps(
            seafUiKit = seafPaymentLauncherUiKit,
            amountConfig = config
        )
    }

    /**
     * The scope is a parameter rather than the class's defaultScope, so a caller may supply a
     * different one; createPaymentLauncherWorkflow passes defaultScope.
     */
    fun createCardDetectionSteps(
        coroutineScope: CoroutineScope,
        paymentLauncherUiKit: PaymentLauncherUiKit,
        secureUiKit: SecureUiKit,
        cardDetection: CardDetection,
        iccReader: ICCReader,
        configHolder: ConfigHolder
    ): CardDetectionSteps {
        // cardDetectionConfig is the same section that ExpireDateValidationStep receives, so a
        // change to it affects both steps.
        return CardDetectionSteps(
            defaultScope = coroutineScope,
            uiKit = paymentLauncherUiKit,
            secureUiKit = secureUiKit,
            cardDetection = cardDetection,
            iccReader = iccReader,
            cardDetectionConfig = configHolder.cardDetectionConfig,
        )
    }

    /**
     * When called from createPaymentLauncherWorkflow, this shares emvSteps with
     * StartTransactionSteps and EndFlowSteps, so all three work on the same EMV object.
     */
    fun createCardCaptureSteps(
        emvSteps: EmvSteps,
        paymentLauncherUiKit: PaymentLauncherUiKit,
        configHolder: ConfigHolder
    ): CardCaptureSteps {
        return CardCaptureSteps(
            emvSteps = emvSteps,
            stepConfig = configHolder.cardCaptureStepConfig,
            paymentLauncherUIKit = paymentLauncherUiKit
        )
    }

    /**
     * Reads only gratuityConfig from the holder.
     */
    fun createGratuitySteps(
        configHolder: ConfigHolder,
        paymentLauncherUiKit: PaymentLauncherUiKit
    ): GratuitySteps {
        return GratuitySteps(
            config = configHolder.gratuityConfig,
            paymentLauncherUiKit = paymentLauncherUiKit,
        )
    }

    /**
     * Uses the class's workflowRemoteSdeProvider rather than a parameter, so the end-flow steps
     * and the workflow they belong to share one provider.
     */
    fun createPaymentLauncherEndFlowSteps(
        emvSteps: EmvSteps,
        androidSeafUiKit: AndroidSeafUiKit,
        iccReader: ICCReader,
        beeperAction: BeeperAction
    ): EndFlowSteps {
        return EndFlowSteps(
            remoteSdeProvider = workflowRemoteSdeProvider,
            emvSteps = emvSteps,
            paymentLauncherUiKit = androidSeafUiKit.paymentLauncherUiKit,
            iccReader = iccReader,
            beeperAction = beeperAction
        )
    }

    /**
     * Only the paymentLauncherUiKit part of androidSeafUiKit is used, and it is passed uncast,
     * unlike the amount-entry and pre-auth kits.
     */
    fun createPaymentSettingSteps(
        androidSeafUiKit: AndroidSeafUiKit,
        launcherSetting: LauncherSetting,
    ): PaymentSettingSteps {
        return PaymentSettingSteps(
            paymentLauncherUiKit = androidSeafUiKit.paymentLauncherUiKit,
            launcherSetting = launcherSetting,
        )
    }

    /**
     * Needs no UI kit or device, only the select-application config section.
     */
    fun createSelectApplicationSteps(
        selectApplicationConfig: SelectApplicationConfig
    ): SelectApplicationSteps {
        return SelectApplicationSteps(
            selectApplicationConfig = selectApplicationConfig
        )
    }

    /**
     * The parameter order differs from the call site, but that call uses named arguments, so the
     * values still bind correctly.
     */
    fun createPreAuthTransactionValidationSteps(
        hostAggregator: HostAggregator,
        seafUiKit: SeafPaymentLauncherUiKit
    ) : PreAuthTransactionValidationSteps{
        return PreAuthTransactionValidationSteps(
            hostAggregator = hostAggregator,
            seafUiKit = seafUiKit,
        )
    }

}
