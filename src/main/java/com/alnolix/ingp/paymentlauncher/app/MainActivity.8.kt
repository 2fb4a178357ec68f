package com.alnolix.ingp.paymentlauncher.app

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.device.BeeperAction
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.termapp.PaymentHostIso8583
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.HostAggregatorImpl
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.config.ReportConfig
import com.alnolix.seafprintkit.config.SettlementConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthclearpolicy.PreAuthClearPolicyStep
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.clearreversal.ClearReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.manualreversal.ManualReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.report.ReportWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.settlement.SettlementWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.viewall.ViewAllWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.workingkeydownload.WorkingKeyDownloadWorkflow
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.seafworkflow.transactionlogic.steps.settlement.SettlementProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.FunctionSelectStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.OperationSelectionStep
import com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch.ClearBatchWorkFlow
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import kotlinx.coroutines.CoroutineScope

// Builds the merchant function, transaction and host workflows and steps
// from the UI kit and the configuration holder.
class MainActivity : AppCompatActivity() {

    /**
     * Coroutine scope handed to the consumer-device CVM step, so work that step launches runs in
     * this scope rather than one of its own.
     */
    private val defaultScope: CoroutineScope

    private fun createFunctionSelectStep(): FunctionSelectStep {
        val result = FunctionSelectStep(
            androidSeafUiKit.paymentLauncherUiKit,
            androidSeafUiKit.merchantFunctionUiKit
        )
        return result
    }

    private fun createOperationSelectionStep(configHolder: ConfigHolder) = OperationSelectionStep(
        androidSeafUiKit.paymentLauncherUiKit,
        androidSeafUiKit.merchantFunctionUiKit,
        configHolder.merchantOperationConfig
    )

    /**
     * Every workflow built here shares one host aggregator, so they all work against the same host
     * instances. Each call builds a fresh aggregator and fresh hosts.
     */
    fun createMerchantFunctionWorkflow(
        configHolder: ConfigHolder,
        secureElement: SecureElement,
        merchantPrintKit: MerchantPrintKit,
        transactionPrintKit: TransactionPrintKit
    ): MerchantFunctionWorkflow {
        val aggregator = createHostAggregator(configHolder, secureElement)
        val viewAllWorkflow = createViewAllWorkflow(aggregator, configHolder)
        val clearBatchWorkflow = createClearBatchWorkflow(aggregator)
        val manualReversalWorkflow = createManualReversalWorkflow(aggregator)
        val clearReversalWorkflow = createClearReversalWorkflow(aggregator)
        val settlementConfig = configHolder.settlementConfig
        val preAuthClearPolicyConfig = configHolder.preAuthClearPolicyConfig
        val settlementWorkflow =
            createSettlementWorkflow(aggregator, transactionPrintKit, merchantPrintKit, settlementConfig, preAuthClearPolicyConfig)
        val reportConfig = configHolder.reportConfig
        val reportWorkflow =
            createReportWorkflow(aggregator, merchantPrintKit, reportConfig, transactionPrintKit)
        val workingKeyDownloadWorkflow = createWorkingKeyDownloadWorkflow(aggregator)
        // Arguments are positional, so this order must match the MerchantFunctionWorkflow
        // constructor. Two workflows of the same type would swap silently.
        val result = MerchantFunctionWorkflow(
            viewAllWorkflow,
            clearBatchWorkflow,
            manualReversalWorkflow,
            clearReversalWorkflow,
            settlementWorkflow,
            reportWorkflow,
            workingKeyDownloadWorkflow
        )
        return result
    }

    private fun createWorkingKeyDownloadWorkflow(aggregator: HostAggregator): WorkingKeyDownloadWorkflow {
        // The cast requires merchantFunctionUiKit to be a SeafMerchantFunctionUiKit. Any other
        // implementation throws ClassCastException here when the workflow is built.
        val result = WorkingKeyDownloadWorkflow(androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit, aggregator)
        return result
    }

    private fun createClearBatchWorkflow(aggregator: HostAggregator): ClearBatchWorkFlow {
        val result = ClearBatchWorkFlow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
        return result
    }

    private fun createManualReversalWorkflow(aggregator: HostAggregator): ManualReversalWorkflow {
        val result = ManualReversalWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
        return result
    }

    private fun createClearReversalWorkflow(aggregator: HostAggregator): ClearReversalWorkflow {
        val result = ClearReversalWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
        return result
    }

    private fun createViewAllWorkflow(
        aggregator: HostAggregator,
        configHolder: ConfigHolder
    ): ViewAllWorkflow {
        // The merchant function kit must be a SeafMerchantFunctionUiKit or the cast throws. Only
        // the PAN masking display list is passed, not the whole masking config.
        val result = ViewAllWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit,
            aggregator,
            configHolder.panMaskingDisplayConfig.listPANMaskingDisplayConfig
        )
        return result
    }

    private fun createSettlementWorkflow(
        aggregator: HostAggregator,
        transactionPrintKit: TransactionPrintKit,
        merchantPrintKit: MerchantPrintKit,
        settlementConfig: SettlementConfig,
        preAuthClearPolicyConfig: PreAuthClearPolicyConfig
    ): SettlementWorkflow {
        // This and merchantFunctionUiKit below read the same property, so the workflow and the
        // pre-auth clear policy step receive the same kit object.
        val settlementMerchantFunctionUiKit =
            androidSeafUiKit.merchantFunctionUiKit
        val step = SettlementProcessingStep(aggregator)
        // Requires transactionUiKit to be a SeafTransactionUiKit, otherwise ClassCastException.
        // The policy step below takes the same kit uncast.
        val seafTransactionUiKit =
            androidSeafUiKit.transactionUiKit as SeafTransactionUiKit
        val merchantFunctionUiKit = androidSeafUiKit.merchantFunctionUiKit
        val transactionUiKit = androidSeafUiKit.transactionUiKit
        val preAuthClearPolicyStep = PreAuthClearPolicyStep(
            merchantFunctionUiKit,
            transactionUiKit,
            aggregator,
            preAuthClearPolicyConfig
        )
        // Positional arguments: the two string literals must stay between seafTransactionUiKit and
        // preAuthClearPolicyStep to match the constructor.
        val result = SettlementWorkflow(
            settlementMerchantFunctionUiKit,
            step,
            settlementConfig,
            transactionPrintKit,
            merchantPrintKit,
            seafTransactionUiKit,
            "0.0.25-1",
            "13/03/2023",
            preAuthClearPolicyStep
        )
        return result
    }

    private fun createReportWorkflow(
        aggregator: HostAggregator,
        merchantPrintKit: MerchantPrintKit,
        reportConfig: ReportConfig,
        transactionPrintKit: TransactionPrintKit
    ): ReportWorkflow {
        // The string literals must sit between merchantPrintKit and aggregator. The kit cast
        // throws if the merchant function kit is not the SEAF type.
        val result = ReportWorkflow(
            androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit,
            reportConfig,
            transactionPrintKit,
            merchantPrintKit,
            "0.0.25-1",
            "13/03/2023",
            aggregator
        )
        return result
    }

    private fun createOriginalTransactionValidationStep(
        configHolder: ConfigHolder,
        aggregator: HostAggregator
    ): OriginalTransactionValidationStep {
        // Throws ClassCastException unless the transaction kit is a SeafTransactionUiKit. This
        // step receives the whole PAN masking config, not just its display list.
        val transactionUiKit =
            (androidSeafUiKit.transactionUiKit as SeafTransactionUiKit)
        val originalTransactionValidationConfig =
            configHolder.originalTransactionValidationConfig
        val panMaskingDisplayConfig = configHolder.panMaskingDisplayConfig
        val result = OriginalTransactionValidationStep(
            aggregator,
            transactionUiKit,
            originalTransactionValidationConfig,
            panMaskingDisplayConfig
        )
        return result
    }

    /**
     * Sub-steps get the transactionUiKit parameter, while CardholderVerificationEMVSteps itself
     * gets the activity's kit. If a caller passes a different kit, the two disagree.
     */
    private fun buildCardholderVerificationEMVSteps(
        emvSteps: EmvSteps,
        secureUiKit: SecureUiKit,
        config: ConfigHolder,
        transactionUiKit: TransactionUiKit,
        secureElement: SecureElement,
        logonStep: LogonStep,
        beeper: BeeperAction
    ): CardholderVerificationEMVSteps {
        val cardHolderVerificationEMVConfig =
            config.cardHolderVerificationConfig.cardHolderVerificationEMVConfig
        // These step instances belong to the EMV flow only. The magnetic builder creates its own,
        // so no state is shared between the two flows.
        val checkPinPadAvailableStep = CheckPinPadAvailableStep(secureElement)
        val onlinePinCVMStep = OnlinePinCVMStep(emvSteps)
        val offlinePinCVMStep =
            OfflinePinCVMStep(secureUiKit, transactionUiKit, secureElement, emvSteps)
        val selectCardConfigEmvStep =
            SelectCardConfigEmvStep(cardHolderVerificationEMVConfig)
        val updateEntryModeProfileStep = UpdateEntryModeProfileStep(emvSteps)
        val requestEnterPinOnlineStep =
            RequestEnterPinOnlineStep(secureUiKit, transactionUiKit, secureElement)
        val quickPassCreditAdditionalCVMStep =
            QuickPassCreditAdditionalCVMStep(cardHolderVerificationEMVConfig, emvSteps)
        // The consumer-device step also gets the beeper and defaultScope, so its coroutines follow
        // that scope's lifetime.
        val consumerDeviceCVMStep = ConsumerDeviceCVMStep(emvSteps, transactionUiKit, beeper, defaultScope)
        val result = CardholderVerificationEMVSteps(
            checkPinPadAvailableStep,
            androidSeafUiKit.transactionUiKit,
            secureUiKit,
            logonStep,
            emvSteps,
            secureElement,
            cardHolderVerificationEMVConfig,
            beeper,
            requestEnterPinOnlineStep,
            onlinePinCVMStep,
            offlinePinCVMStep,
            selectCardConfigEmvStep,
            updateEntryModeProfileStep,
            quickPassCreditAdditionalCVMStep,
            consumerDeviceCVMStep
        )
        return result
    }

    /**
     * As in the EMV builder, RequestEnterPinOnlineStep uses the transactionUiKit parameter while
     * the container uses the activity's kit below.
     */
    private fun buildCardholderVerificationMagneticSteps(
        secureUiKit: SecureUiKit,
        transactionUiKit: TransactionUiKit,
        appConfig: ConfigHolder,
        secureElement: SecureElement,
        logonStep: LogonStep
    ): CardholderVerificationMagneticSteps {
        val cardHolderVerificationMagneticConfig =
            appConfig.cardHolderVerificationConfig.cardHolderVerificationMagneticConfig
        val requestEnterPinOnlineStep =
            RequestEnterPinOnlineStep(secureUiKit, transactionUiKit, secureElement)
        val selectCardConfigMagneticStep =
            SelectCardConfigMagneticStep(cardHolderVerificationMagneticConfig)
        val checkPinPadAvailableStep = CheckPinPadAvailableStep(secureElement)
        // The activity's own kit, not the transactionUiKit parameter. The two differ whenever a
        // caller passes another kit.
        val transactionUiKit2 = androidSeafUiKit.transactionUiKit
        val result = CardholderVerificationMagneticSteps(
            checkPinPadAvailableStep,
            secureUiKit,
            logonStep,
            transactionUiKit2,
            secureElement,
            cardHolderVerificationMagneticConfig,
            selectCardConfigMagneticStep,
            requestEnterPinOnlineStep
        )
        return result
    }

    private fun createVoidProcessingStep(
        appConfig: ConfigHolder,
        secureElement: SecureElement
    ): VoidProcessingStep {
        // A separate aggregator with its own host instances, not the one shared by the merchant
        // function workflows. Host state is therefore not shared with them.
        val aggregator = createHostAggregator(appConfig, secureElement)
        val transactionUiKit =
            (androidSeafUiKit.transactionUiKit as SeafTransactionUiKit)
        val result = VoidProcessingStep(transactionUiKit, aggregator)
        return result
    }

    // Builds one ISO 8583 payment host per configured host and combines them in an aggregator
    fun createHostAggregator(configHolder: ConfigHolder, secureElement: SecureElement): HostAggregator {
        val hostConfigs = configHolder.hostConfigIso8583List
        // Used only as the initial capacity. A non-Collection iterable starts at 10 and the list
        // grows as needed. An empty config list gives an aggregator with no hosts.
        val collectionSizeOrDefault = if (hostConfigs is Collection<*>) hostConfigs.size else 10
        val destination = ArrayList<PaymentHostIso8583>(collectionSizeOrDefault)
        val iterator = hostConfigs.iterator()
        // One host per config entry, kept in config order, so the aggregator sees hosts in the
        // same order as hostConfigIso8583List.
        while (iterator.hasNext()) {
            val host = iterator.next()
            // The application context outlives this activity, so hosts that hold it do not keep
            // the activity alive.
            val applicationContext = applicationContext
            // Looked up on every iteration, and each host receives the instance returned for the
            // application context.
            val iDAllocatorService = IdAllocatorService.getInstance(applicationContext)
            val hostUiKit = androidSeafUiKit.hostUiKit
            val paymentHost = PaymentHostIso8583(
                applicationContext,
                iDAllocatorService,
                hostUiKit,
                host,
                secureElement
            )
            destination.add(paymentHost)
        }
        // An ArrayList is always a List, so this cast cannot fail.
        val hosts = destination as List<PaymentHostIso8583>
        val result = HostAggregatorImpl(hosts)
        return result
    }
}
