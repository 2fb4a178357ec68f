package com.alnolix.ingp.paymentlauncher.app

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.secure.client.lib.ErrorCode
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafworkflow.merchantlauncher.MerchantLauncherWorkflow
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.remote.RemoteSdeProvider as WorkflowRemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep
import kotlinx.coroutines.CoroutineScope

class MainActivity : AppCompatActivity() {

    var configHolder: ConfigHolder? = null
    lateinit var workflowRemoteSdeProvider: WorkflowRemoteSdeProvider
    private lateinit var sdeEmvConfigHolder: SdeEmvConfigHolder
    var remoteSdeProvider: RemoteSdeProvider? = null

    lateinit var defaultScope: CoroutineScope
        private set

    fun sdeStartTransaction() {
        // When configHolder or its emvConfig is null, a default EmvConfigValue is loaded instead,
        // so load always gets a value. sdeEmvConfigHolder is lateinit, so calling this before it
        // is assigned throws UninitializedPropertyAccessException.
        sdeEmvConfigHolder.load(configHolder?.emvConfig?.cloneEmvConfig() ?: EmvConfigValue())
        // With a null remoteSdeProvider the EMV config is still loaded, but no transaction is
        // started and no error is reported.
        remoteSdeProvider?.startTransaction(sdeEmvConfigHolder, SdeConfig(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9")))
    }

    //region Connect to Secure payment service
    /**
     * Connect to Secure payment service and return result
     * @return true if connection success, otherwise false
     */
    suspend fun isConnectedToSecurePaymentService(): Boolean {
        LogUtils.d("Connecting to Secure Payment service")
        val sdeResult = remoteSdeProvider?.connect()
        LogUtils.d("result: ${sdeResult?.value}")
        // Only ErrorCode.OK counts as connected. A null provider makes sdeResult null, which also
        // returns false and logs "result: null".
        return if (sdeResult == ErrorCode.OK) {
            LogUtils.d("Connected to Secure Payment service")
            true
        } else {
            LogUtils.w("Connect fail to Secure Payment service")
            false
        }
    } //endregion

    /**
     * Builds the whole transaction workflow from shared parts. workflowRemoteSdeProvider and
     * defaultScope are lateinit and are read here, so both must be assigned before this is called.
     */
    fun createTransactionLogicWorkflow(
        emvSteps: EmvSteps,
        configHolder: ConfigHolder,
        secureElement: SecureElement,
        transactionPrintKit: TransactionPrintKit,
        beeper: BeeperAction,
        iccReader: ICCReader
    ): TransactionLogicWorkFlow {
        val uiKit = androidSeafUiKit.transactionUiKit
        val secureUiKit = androidSeafUiKit.secureUiKit
        // A single hostAggregator is shared by logon, offline, online, completion, tip adjustment,
        // original transaction validation, void completion, balance and transaction list steps, so
        // they all talk to the host through one instance.
        val hostAggregator = createHostAggregator(configHolder, secureElement)
        val logonStep = LogonStep(uiKit, hostAggregator)
        val transactionValidationStep = TransactionValidationStep(
            androidSeafUiKit.transactionUiKit, configHolder.transactionValidationConfig
        )
        // transactionUiKit must be a SeafTransactionUiKit here and in CompletionStep, otherwise
        // the cast throws ClassCastException while the workflow is being built.
        val purchaseWithCashBackStep = PurchaseWithCashBackStep(
            configHolder.purchaseWithCashBackConfig,
            androidSeafUiKit.transactionUiKit as SeafTransactionUiKit,
            emvSteps
        )
        // The same logonStep goes to both the magnetic and the EMV cardholder verification
        // builders, so both paths share one logon instance.
        val cardholderVerificationMagneticSteps =
            buildCardholderVerificationMagneticSteps(secureUiKit, uiKit, configHolder, secureElement, logonStep)
        val cardholderVerificationEMVSteps =
            buildCardholderVerificationEMVSteps(emvSteps, secureUiKit, configHolder, uiKit, secureElement, logonStep, beeper)

        // Throws ClassCastException if the service instance is not an IdAllocator.
        // applicationContext is used so the service does not hold this activity.
        val idAllocator = IdAllocatorService.getInstance(applicationContext) as IdAllocator
        val transactionCounterImp = TransactionCounterImp(idAllocator)
        // The app version and release date literals are repeated for completion, tip adjustment,
        // void completion and view balance, so a change must be made in all four places to keep
        // them consistent.
        return TransactionLogicWorkFlow(
            transactionValidationStep,
            cardholderVerificationMagneticSteps = cardholderVerificationMagneticSteps,
            cardholderVerificationEMVSteps = cardholderVerificationEMVSteps,
            offlineProcessingStep = OfflineProcessingStep(hostAggregator, uiKit, iccReader, beeper),
            onlineProcessingSteps = OnlineProcessingSteps(
                OnlineProcessingSubStep(uiKit, hostAggregator),
                handleOnlineProcessingErrorStep = HandleOnlineProcessingErrorStep(uiKit),
                uiKit
            ),
            riskManagementSteps = RiskManagementSteps(
                emvRisk = EmvRiskManagementStep(
                    emvSteps,
                    uiKit
                ),
                nonEmvRisk = NonEmvRiskManagementStep()
            ),
            iccDataPreparationSteps = SeafIccDataPreparationSteps(
                emvSteps
            ),
            hostTransactionPreparationStep = HostTransactionPreparationStep(
                configHolder.hostTransactionPreparationConfig,
                androidSeafUiKit.paymentLauncherUiKit,
                secureElement
            ),
            completionStep = CompletionStep(
                emvSteps,
                hostAggregator,
                uiKit as SeafTransactionUiKit,
                transactionPrintKit,
                hostPrintingConfig = configHolder.printingConfiguration.listHostConfig,
                "0.0.25-1",
                "13/03/2023",
                iccReader,
                beeper
            ),
            restartTransactionStep = RestartTransactionStep(),
            tipAdjustmentSteps = TipAdjustmentSteps(
                configHolder.tipAdjustmentStepConfig,
                androidSeafUiKit.paymentLauncherUiKit,
                androidSeafUiKit.transactionUiKit,
                transactionPrintKit,
                hostPrintingConfig = configHolder.printingConfiguration.listHostConfig,
                hostAggregator,
                appVersion = "0.0.25-1",
                releaseDate = "13/03/2023",
                transactionValidationConfig = configHolder.transactionValidationConfig,
                listPANMaskingDisplayConfig = configHolder.panMaskingDisplayConfig.listPANMaskingDisplayConfig
            ),
            originalTransactionValidationStep = createOriginalTransactionValidationStep(configHolder, hostAggregator),
            voidProcessingStep = createVoidProcessingStep(configHolder, secureElement),
            voidCompletionStep = createVoidCompletionStep(
                emvSteps,
                uiKit,
                configHolder.printingConfiguration.listHostConfig,
                transactionPrintKit,
                "0.0.25-1",
                "13/03/2023",
                hostAggregator
            ),
            endFlowSteps = EndFlowSteps(
                workflowRemoteSdeProvider,
                emvSteps,
                uiKit,
                iccReader,
                beeper
            ),
            viewBalanceStep = ViewBalanceStep(
                emvSteps,
                hostAggregator,
                uiKit,
                transactionPrintKit,
                hostPrintingConfig = configHolder.printingConfiguration.listHostConfig,
                appVersion = "0.0.25-1",
                releaseDate = "13/03/2023",
                iccReader,
                beeper
            ),
            getListTransactionStep = GetListTransactionStep(hostAggregator),
            consumerDeviceCVMStep = ConsumerDeviceCVMStep(
                emvSteps,
                uiKit,
                beeper,
                defaultScope
            ),
            transactionCounter = transactionCounterImp,
            workflowRemoteSdeProvider = workflowRemoteSdeProvider,
            purchaseWithCashBackStep = purchaseWithCashBackStep
        )
    }


    /**
     * Unlike CompletionStep, the void completion step gets no ICC reader or beeper. hostAggregator
     * is the last parameter here but the second constructor argument, so take care with positional
     * calls.
     */
    private fun createVoidCompletionStep(
        emvSteps: EmvSteps,
        transactionUiKit: TransactionUiKit,
        hostPrintingConfig: List<HostPrintingConfig>,
        transactionPrintKit: TransactionPrintKit,
        appVersion: String,
        releaseDate: String,
        hostAggregator: HostAggregator
    ) = VoidCompletionStep(
        emvSteps,
        hostAggregator,
        transactionUiKit,
        transactionPrintKit,
        hostPrintingConfig = hostPrintingConfig,
        appVersion = appVersion,
        releaseDate = releaseDate
    )

    /**
     * Steps are passed in the order function select, operation selection, password entry. Password
     * entry steps come from workflowCreator, built from the same configHolder as operation
     * selection.
     */
    fun createMerchantLauncherWorkflow(
        configHolder: ConfigHolder,
        workflowCreator: WorkflowCreator,
        paymentLauncherUiKit: PaymentLauncherUiKit
    ): MerchantLauncherWorkflow {
        val functionSelectStep = createFunctionSelectStep()
        val operationSelectionStep = createOperationSelectionStep(configHolder)
        val passwordEntrySteps = workflowCreator.createPasswordEntrySteps(paymentLauncherUiKit, configHolder)
        return MerchantLauncherWorkflow(functionSelectStep, operationSelectionStep, passwordEntrySteps)
    }
}
