/*
 * Drives a payment terminal's main screen. On creation it checks config files on external storage
 * and either copies imported parameters, asks for a parameter download, or starts up: a
 * defaultScope coroutine loads the config, connects the secure payment service and devices,
 * injects the master key and builds every workflow. performPaymentLauncher and
 * performTransactionLogic then call each other, so each sale, merchant operation or error leads
 * back to the launcher screen. Workflow and config fields stay null until startup assigns them,
 * and isPaymentLauncherDataInitiated, set near the end, gates onStart and settlement. Receivers
 * and the payment service connection start after startup and end in onDestroy.
 */
package com.alnolix.ingp.paymentlauncher.app

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.SeafApplication
import com.alnolix.TerminalUpdateWorkflow
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ecrpayment.PaymentService
import com.alnolix.ecrpayment.PaymentServiceManager
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.PaymentHostIso8583
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.HostAggregatorImpl
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolderImpl
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.paymentlauncher.app.device.DeviceProvider
import com.alnolix.ingp.paymentlauncher.app.format.getCurrencyFormatList
import com.alnolix.ingp.paymentlauncher.app.reader.IccReaderImpl
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.setting.LauncherSettingImpl
import com.alnolix.ingp.paymentlauncher.app.setting.RestartAppHelper
import com.alnolix.ingp.paymentlauncher.app.setting.SettingHelper
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import com.alnolix.ingp.paymentlauncher.app.util.initCommsProvider
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.secure.client.lib.ErrorCode
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.AndroidUiKit
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.SeafPaymentLauncherWarningCode
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.config.ReportConfig
import com.alnolix.seafprintkit.config.SettlementConfig
import com.alnolix.seafworkflow.merchantlauncher.MerchantLauncherWorkflow
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthclearpolicy.PreAuthClearPolicyStep
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.clearreversal.ClearReversalWorkflow
import com.alnolix.config.MerchantOperationType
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
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
import com.alnolix.seafworkflow.transactionlogic.steps.settlement.SettlementProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.workflow.merchantlauncher.MerchantLauncherStatus
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherInput
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherOutput
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.FunctionSelectStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.OperationSelectionStep
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch.ClearBatchWorkFlow
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionInput
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep
import com.alnolix.workflow.types.plus
import com.alnolix.config.CardholderVerificationEMVClessConfig as WorkflowCardholderVerificationEMVClessConfig
import com.alnolix.config.CardholderVerificationEMVConfig as WorkflowCardholderVerificationEMVConfig
import com.alnolix.config.CardholderVerificationMagneticConfig as WorkflowCardholderVerificationMagneticConfig
import com.alnolix.config.TransactionValidationCardConfig as WorkflowTransactionValidationCardConfig
import com.alnolix.config.TransactionValidationCardConfigs as WorkflowTransactionValidationCardConfigs
import com.alnolix.config.TransactionValidationConfig as WorkflowTransactionValidationConfig
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflow
import com.alnolix.workflow.transactionlogic.VoidPreAuthWorkflow
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps as WorkflowCardholderVerificationEMVSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep as WorkflowConsumerDeviceCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep as WorkflowQuickPassCreditAdditionalCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep as WorkflowSelectCardConfigEmvStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps as WorkflowCardholderVerificationMagneticSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep as WorkflowSelectCardConfigMagneticStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep as WorkflowOfflinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep as WorkflowRequestEnterPinOnlineStep
import com.alnolix.workflow.transactionlogic.steps.completion.CompletionStep as WorkflowCompletionStep
import com.alnolix.workflow.transactionlogic.steps.completion.EmvCompletionsStep
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationSteps
import com.alnolix.workflow.transactionlogic.steps.online.OnlineProcessingSteps as WorkflowOnlineProcessingSteps
import com.alnolix.workflow.transactionlogic.steps.online.substep.OnlineProcessingSubStep as WorkflowOnlineProcessingSubStep
import com.alnolix.workflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep as WorkflowTransactionValidationStep
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Owns every workflow, UI kit and coroutine scope of the terminal screen;
 * WorkflowRemoteSdeProvider, MainActivityEcrAppHandler, MainActivityRemoteMerchantSelect,
 * WorkflowCreator and both receivers are built with this instance as an argument.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Assigned in the startup coroutine of initPaymentLauncher, so it stays null until that
     * coroutine runs, and for good when onCreate found no config; getRemindController throws
     * IllegalArgumentException while it is null.
     */
    internal var configHolder: ConfigHolder? = null
    /**
     * Assigned only on the launcher branch of startup, after the workflows exist; a start by the
     * payment service leaves it null, and then isSettlementAllHost returns false and doRemind does
     * nothing.
     */
    internal var hostAggregatorUpdateConfig: HostAggregator? = null
    /**
     * The launcher screen last reported through SeafApplication.onAmountEntryScreenVisible; set on
     * every call of that callback, whatever isResume is.
     */
    internal var instanceLauncherActivity: LauncherActivity? = null
    /**
     * Set once the workflows and payment service manager exist and before the receivers are
     * registered; onStart and isSettlementAllHost do nothing while it is false, so a failed secure
     * service connection, which returns early, leaves the launcher loop unstarted.
     */
    internal var isPaymentLauncherDataInitiated = false
    internal var launcherSetting: LauncherSetting? = null
    internal var merchantFunctionWorkflow: MerchantFunctionWorkflow? = null
    internal var merchantLauncherWorkflow: MerchantLauncherWorkflow? = null
    /**
     * Built once by createOpenSettingDialog and reused, so repeated permission denials show the
     * same dialog instead of stacking new ones.
     */
    private var openSettingDialog: AlertDialog? = null
    internal var paymentLauncherWorkFlow: PaymentLauncherWorkFlow? = null
    internal var paymentServiceManager: PaymentServiceManager? = null
    /**
     * Cached by doRemind after the first successful build; it keeps the aggregator and config it
     * was built with.
     */
    private var remindSettlementController: RemindSettlementController? = null
    internal var remoteSdeProvider: RemoteSdeProvider? = null
    internal var terminalUpdateWorkflow: TerminalUpdateWorkflow? = null
    internal var transactionLogicWorkFlow: TransactionLogicWorkFlow? = null

    /**
     * Has no parent job, so cancelAllJobs, which only cancels defaultScope's children, never stops
     * the display-mode load launched here.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * Parent of every defaultScope coroutine. cancelAllJobs cancels its children but leaves the
     * job itself active, so defaultScope can still launch afterwards.
     */
    private val defaultJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed launch from cancelling defaultScope or its other
     * children. It runs off the main thread; performPaymentLauncher switches to Main on purpose.
     */
    internal val defaultScope = CoroutineScope(Dispatchers.Default + defaultJob + CoroutineName(MainActivity::class.java.simpleName))
    /**
     * Built on first use, which is deviceProvider.connect in the startup coroutine; later calls
     * get the same instance.
     */
    internal val deviceProvider by lazy { DeviceProvider(application) }
    /**
     * The cast runs on first access and throws ClassCastException if the application object is
     * some other class.
     */
    private val seafApplication by lazy { application as SeafApplication }
    /**
     * One holder reused by every sdeStartTransaction call, which reloads it with a fresh EMV
     * config copy before each start.
     */
    private val sdeEmvConfigHolder = SdeEmvConfigHolder(EmvConfigValue())
    /**
     * Handed to the end-flow steps, the transaction logic workflow, the void pre-auth flows and
     * WorkflowCreator, so they all reach the secure provider through this one wrapper.
     */
    internal val workflowRemoteSdeProvider = WorkflowRemoteSdeProvider(this)
    /**
     * Given to PaymentServiceManager, and called by performTransactionLogic when a transaction run
     * with isGlobal true finishes.
     */
    private val ecrAppHandler = MainActivityEcrAppHandler(this)
    private val remoteMerchantSelect = MainActivityRemoteMerchantSelect(this)
    /**
     * Wraps one AndroidUiKit for this activity; every step, workflow and print kit gets its UI
     * sub-kits from this single instance.
     */
    internal val androidSeafUiKit by lazy { AndroidSeafUiKit(this, AndroidUiKit(this)) }

    /**
     * True while a launcher loop runs with the activity started; onStart skips starting a second
     * loop when it is set, and only onStop clears it.
     */
    private var isPaymentLauncherShowing: Boolean = false
    /**
     * Both must be granted for runtimePermissionState to start true; onRequestPermissionsResult
     * updates that state after the system dialog.
     */
    private val requiredRuntimePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * Hold the latest grant state of the two permission groups; requestPermissions combines them,
     * and the result callbacks write to them.
     */
    private val runtimePermissionState = MutableStateFlow(false)
    private val overlayPermissionState = MutableStateFlow(false)
    /**
     * Lets only the first combined emission request anything; later changes, such as a grant from
     * the settings screen, are collected without asking again.
     */
    private var shouldRequestPermission = true


    companion object {
        /**
         * The transaction logic's input from the payment launcher's result. amount is sent as amount
         * plus otherAmount, while otherAmount is also passed on its own; a null amount stays null.
         */
        internal fun transactionLogicInput(plResult: PaymentLauncherResult, configHolder: ConfigHolder?) = TransactionLogicInput(
            merchantId = plResult.merchantId,
            totalAmount = plResult.amount?.plus(plResult.otherAmount),
            otherAmount = plResult.otherAmount,
            aid = plResult.aid,
            cardScheme = plResult.cardScheme,
            transactionType = plResult.transactionType,
            entryMode = plResult.entryMode,
            selectedHostIndex = plResult.selectedHostIndex,
            indexOfSelectedCurrency = plResult.indexOfSelectedCurrency,
            pan = plResult.primaryAccountNumber?.let { Pan(it) },
            cvv = plResult.cvv,
            expiredDate = plResult.expireDate,
            transactionDate = plResult.transactionDate,
            transactionTime = plResult.transactionTime,
            serviceCode = plResult.serviceCodeMagStripe,
            cardHolderName = plResult.cardHolderName,
            track2EquivalentData = plResult.track2EquivalentData,
            panSequenceNumber = plResult.panSequenceNumber,
            firstCvmAction = plResult.firstCvmAction,
            auc = plResult.auc,
            aidExpiryDate = plResult.aidExpiryDate,
            aidVersionNumber = plResult.aidVersionNumber,
            approveCode = plResult.approveCode,
            isLastExistedAid = plResult.isLastAidExisted,
            appPreferredName = plResult.appPreferredName,
            cardConfigList = configHolder?.cardHolderVerificationConfig?.cardHolderVerificationMagneticConfig?.cvmCardsConfigs,
            ecoNetNumber = plResult.ecoNetNumber,
            filteredAcquirerList = plResult.filteredAcquirerList
        )

        /**
         * Request codes that onActivityResult and onRequestPermissionsResult compare to tell their
         * own results apart from any other request.
         */
        private const val RUNTIME_PERMISSION_REQUEST_CODE = 20
        private const val OVERLAY_PERMISSION_REQUEST_CODE = 21
        /**
         * Package whose launch intent decides, in onConfirmClick and startDownloadParametersApp,
         * between running the terminal update flow and showing the not-found warning.
         */
        private const val DOWNLOAD_PARAMATER_APPLICATION_PACKAGE_NAME: String = "com.alnolix.dxmobile"
        /**
         * Relative paths, which java.io.File resolves against the process working directory;
         * IMPORT_FOLDER holds the live config and logo, and Share_IMPORT_FOLDER holds the imported
         * copies that copyConfigToSdcard copies over them.
         */
        private const val IMPORT_FOLDER = "sdcard/"
        private const val Share_IMPORT_FOLDER= "Share/TEM/"
    }

    /**
     * Given to mainScreenJobHandler as the way it can trigger the settlement reminder; the
     * reminder then runs in the coroutine that executes the handler.
     */
    private val mainScreenJobCallback = object : MainScreenJobCallback {
        override suspend fun onAutoSettle() {
            LogUtils.d("onAutoSettle")
            doRemind()
        }
    }

    internal val mainScreenJobHandler = MainScreenJobHandler(mainScreenJobCallback)

    /**
     * Runs the handler's jobs in defaultScope and only logs the outcome, so callers get no result
     * and the work is cancelled with the other defaultScope children in onDestroy.
     */
    internal fun executeMainScreenJob() {
        LogUtils.d("executeMainScreenJob")
        defaultScope.launch {
            LogUtils.d("Start execute")
            val result = mainScreenJobHandler.execute()
            LogUtils.d("Finish execute success: $result")
        }
    }

    /**
     * Both receivers hold this activity; they are registered on LocalBroadcastManager only after
     * startup and unregistered in onDestroy.
     */
    private val autoSettleReceiver = AutoSettleReceiver(this)
    private val autoProcessAppReceiver = AutoProcessAppReceiver(this)

    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this process with the
     * same manager reach it. Both actions pass through SettleReminder.getActionWithPrefix, and
     * senders must use the same prefixed string for a daily settle alarm or an auto settle request
     * to arrive.
     */
    private fun registerAutoSettleReceiver() {
        LogUtils.d("#registerAutoSettleReceiver")
        val intentFilter = IntentFilter().apply {
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM
                )
            )
            // The auto settle action is written as a literal here, prefixed the same way as the
            // alarm action above.
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    "com.alnolix.seaf.action.ACTION_EXECUTE_AUTO_SETTLE"
                )
            )
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(autoSettleReceiver, intentFilter)
    }

    /**
     * Receives the prefixed restart action taken from RestartAppHelper's constant, again only as a
     * local in-process broadcast.
     */
    private fun registerProcessAppReceiver() {
        LogUtils.d("#registerProcessAppReceiver")
        val intentFilter = IntentFilter().apply {
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    RestartAppHelper.ACTION_RESTART_APP
                )
            )
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(autoProcessAppReceiver, intentFilter)
    }

    /**
     * Called from onDestroy even when startup never registered the receiver; LocalBroadcastManager
     * ignores a receiver it does not know.
     */
    private fun unRegisterAutoSettleReceiver() {
        LogUtils.d("#unRegisterAutoSettleReceiver")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoSettleReceiver)
    }

    private fun unRegisterProcessAppReceiver() {
        LogUtils.d("#unRegisterProcessAppReceiver")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoProcessAppReceiver)
    }


    /**
     * requireNotNull throws IllegalArgumentException when the config is not loaded yet, while a
     * missing aggregator only yields null. The controller gets baseContext rather than the
     * activity, and the merchant function kit must be a SeafMerchantFunctionUiKit or the cast
     * throws.
     */
    private fun getRemindController(): RemindSettlementController? {
        LogUtils.d("#getRemindController")
        val configHolder = requireNotNull(this.configHolder)
        return hostAggregatorUpdateConfig?.let { aggregator ->
            RemindSettlementController(
                baseContext,
                androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit,
                aggregator,
                configHolder
            )
        } ?: return null
    }

    /**
     * Builds the controller on first need. While hostAggregatorUpdateConfig is null the field
     * stays null, so this call returns without reminding and the next call tries again.
     */
    internal suspend fun doRemind() {
        if (remindSettlementController == null) {
            remindSettlementController = getRemindController()
        }
        remindSettlementController?.doRemind() ?: return
    }

    /**
     * Permission requests start in the background before the config check, so the permission
     * screens can appear over either the launcher or the download prompt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultScope.launch {
                requestPermissions()
            }
        }

        // Three cases: live config in IMPORT_FOLDER starts the launcher; no live config but an
        // imported pair in the share folder is copied in first and then started; neither shows the
        // download prompt, and startup does not run, leaving every workflow field null.
        if (!isConfigExits()) {
            if (isTemConfigExists()) {
                copyConfigToSdcard()
                initPaymentLauncher()
            } else {
                requestDownloadParam()
            }
        } else {
            initPaymentLauncher()
        }
    }

    /**
     * The flags keep the screen on and show the activity over the keyguard, so the terminal screen
     * stays visible without an unlock.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        wakeLockDevice()
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    private val btnConfirmOnClickListener = View.OnClickListener {
        onConfirmClick(it)
    }

    /**
     * The partial wake lock keeps the CPU running; onAttachedToWindow drops the returned lock, so
     * only its timeout releases it.
     */
    private fun wakeLockDevice(): PowerManager.WakeLock {
        LogUtils.i("wakeLockDevice")
        val powerManager: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            "SeafApp::MyWakelockTag"
        ).apply {
            // 10*60*1000 is 600,000 ms, ten minutes; each window attach acquires a new lock of
            // that length.
            acquire(10*60*1000L /*10 minutes*/)
        }
        return wakeLock
    }

    /**
     * With the download app installed, ConfirmUpdateAction runs in defaultScope and the activity
     * stays. Without it, runBlocking holds the click thread until DownloadParamNotFoundAction
     * finishes, then the UI kit and this activity are closed.
     */
    private fun onConfirmClick(view: View) = if (packageManager.getLaunchIntentForPackage(DOWNLOAD_PARAMATER_APPLICATION_PACKAGE_NAME) != null) {
        defaultScope.launch {
            ConfirmUpdateAction(this@MainActivity).run()
        }
    } else {
        runBlocking {
            DownloadParamNotFoundAction(this@MainActivity).run()
        }
        androidSeafUiKit.finishUI()
        finish()
    }

    /**
     * Reached only when no config exists, so the terminal update workflow is built here instead of
     * in startup.
     */
    private fun requestDownloadParam() {
        if (terminalUpdateWorkflow == null) {
            terminalUpdateWorkflow = TerminalUpdateWorkflow(
                androidSeafUiKit,
                CoroutineScope(Dispatchers.Default),
                true,
                OpenPosClient(applicationContext)
            )
        }
        // A ViewStub leaves the layout once inflated, so findViewById finds it only the first
        // time; this prompt is meant to be inflated once per activity instance.
        findViewById<ViewStub>(R.id.requestDownloadParamStub)!!.inflate().apply {
            findViewById<Button>(R.id.btnConfirmWarning)!!.apply {
                text = resources.getString(R.string.text_confirm)
                setOnClickListener(btnConfirmOnClickListener)
            }
            findViewById<TextView>(R.id.tvWarning)!!.text =
                resources.getString(R.string.request_download_param_message)
            findViewById<ImageView>(R.id.ivWarning)!!.setImageResource(R.drawable.ui_kit_common_ic_warning)
        }
    }

    /**
     * Both imported files must exist; one alone counts as no import. The paths are relative, like
     * Share_IMPORT_FOLDER.
     */
    private fun isTemConfigExists(): Boolean {
        val seafCommonPath = "Share/TEM/seaf_common.xml"
        val seafMerchantPath = "Share/TEM/seaf_merchant.xml"
        return File(seafCommonPath).exists() && File(seafMerchantPath).exists()
    }


    // Settles every host that still has pending transactions; true only when none remain afterwards.
    internal suspend fun isSettlementAllHost(configHolder: ConfigHolder): Boolean {
        // Without an aggregator, or before startup finishes, the answer is false, the same as when
        // a host still has pending transactions.
        val hostAggregator = hostAggregatorUpdateConfig ?: return false
        if (!isPaymentLauncherDataInitiated) return false

        // Hosts are settled in config order; the first one still pending after its settlement ends
        // the loop, so later hosts are not tried.
        for (hostConfigIso8583 in configHolder.hostConfigIso8583List) {
            val listSettlement = getListSettlement(hostAggregator, hostConfigIso8583.index)
            LogUtils.i("ListSettlement size = ${listSettlement.size}")

            // An empty list means nothing to settle for this host, so no settlement request is
            // made.
            if (listSettlement.firstOrNull() == null) {
                LogUtils.i("Transaction List = empty")
                continue
            }

            // The settlement request names this host by its config index together with the
            // settlement operation value.
            val merchantFunctionInput = MerchantFunctionInput(
                    hostConfigIso8583.index,
                    MerchantOperationType.SETTLEMENT.value
                )

            // Runs the settlement merchant function for this host; with no workflow nothing runs,
            // the re-query below finds the same transactions, and the method returns false.
            merchantFunctionWorkflow?.execute(merchantFunctionInput)

            // Queried again rather than trusting the workflow, so a declined or cancelled
            // settlement that leaves transactions behind counts as not settled.
            if (getListSettlement(hostAggregator, hostConfigIso8583.index).isNotEmpty()) {
                LogUtils.i("Transaction List = not empty")
                return false
            }
        }

        LogUtils.i("isSettlementAllHost=true")
        return true
    }
    //</editor-fold>
//</editor-fold>

    /**
     * Utility method to get the settlement transactions of the acquirer, filtered by the settlement transaction types
     */
    private suspend fun getListSettlement(
        hostAggregator: HostAggregator,
        acquirerIndex: Int,
    ): List<Transaction> {
        // Only these types count as settlement work; a transaction of any other type neither
        // triggers a settlement here nor keeps isSettlementAllHost false.
        val transactionTypeList = listOf(
            TransactionType.SALE.name,
            TransactionType.PURCHASE_WITH_CASHBACK.name,
            TransactionType.MOTO.name,
            TransactionType.PRE_AUTH_COMP.name,
            TransactionType.CASH.name,
            TransactionType.TIP_ADJUSTMENT.name,
            TransactionType.REFUND.name,
            TransactionType.OFFLINE_SALE.name,
            TransactionType.ECO_SALE.name,
            TransactionType.SWIPE_INTO_ECOCASH.name
        )
        // The host's transactions for acquirerIndex are filtered by SettlementTransactionFilter
        // over these type names and then collected into a List.
        return hostAggregator.queryAtHostHandler(acquirerIndex).filter(SettlementTransactionFilter(transactionTypeList))
            .toList()
    }

//<editor-fold desc="permission request function">
    private suspend fun requestPermissions() {

        // Seeds both flows with the current grants before collecting, so the first combined value
        // reflects the real state.
        overlayPermissionState.value = Settings.canDrawOverlays(this)
        runtimePermissionState.value = requiredRuntimePermissions.all {
            checkSelfPermission(it).equals(PERMISSION_GRANTED)
        }
        // combine emits whenever either flow changes; state flows never complete, so this collect
        // keeps the coroutine suspended until defaultScope is cancelled in onDestroy.
        combine(
            overlayPermissionState, runtimePermissionState
        ) { overlayGranted, runtimeGranted -> Pair(overlayGranted, runtimeGranted) }.collect {
            // Only the first emission requests anything. Example: overlay false and storage true
            // at start opens the overlay settings screen and clears the flag, so the later
            // emission from onActivityResult requests nothing more.
            if(shouldRequestPermission){
                /**
                 * Permissions are requested only once,
                 * so we dont have to bother user again and again
                 */
                if (!it.first) {
                    requestOverLayPermission()
                }
                if (!it.second) {
                    requestPermissions(requiredRuntimePermissions, RUNTIME_PERMISSION_REQUEST_CODE)
                }
                shouldRequestPermission = false
            }
        }
    }
//</editor-fold>

//<editor-fold desc="permission setting dialog">
    private fun createOpenSettingDialog() {
        // The dialog cannot be dismissed; its only button opens this app's details page in system
        // settings and finishes the activity, so the user must grant there and start the app
        // again.
        openSettingDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.open_setting_dialog_message))
            .setTitle(getString(R.string.open_setting_dialog_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.open_setting_dialog_button_text)) { dialog, which ->
                val uri = Uri.parse("package:" + packageName)
                val openPermissionSettingIntent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                startActivity(openPermissionSettingIntent)
                finish()
            }.create()
    }

    /**
     * Builds the dialog on first use and shows it only when it is not already on screen, so a
     * denial of both permission groups shows it once.
     */
    private fun showOpenSettingDialog() {
        if (openSettingDialog == null) {
            createOpenSettingDialog()
        }
        openSettingDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }
//</editor-fold>

//<editor-fold desc="overlay permission">
    private fun requestOverLayPermission() {
        /**
         * [Settings.ACTION_MANAGE_OVERLAY_PERMISSION] intent for drawn on top permission
         */
        val settingIntent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + packageName)
        )
        // The result comes back to onActivityResult under OVERLAY_PERMISSION_REQUEST_CODE, where
        // the grant is read again.
        startActivityForResult(settingIntent, OVERLAY_PERMISSION_REQUEST_CODE)
    }
//</editor-fold>

//<editor-fold desc="Permission callbacks">
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The overlay screen returns no grant data, so the grant is read from
        // Settings.canDrawOverlays, which needs API 23, hence the check for anything above API 22.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val canDrawOverlay = Settings.canDrawOverlays(this)
                if(!canDrawOverlay){
                    showOpenSettingDialog()
                }
                // Writing the state wakes the combine in requestPermissions, but
                // shouldRequestPermission is already false by then, so nothing is requested again.
                overlayPermissionState.value = canDrawOverlay
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // all() is true for an empty array, so a request that returns no results marks the
        // permissions as granted.
        if (requestCode == RUNTIME_PERMISSION_REQUEST_CODE) {
            when {
                grantResults.all { it == PERMISSION_GRANTED } -> {
                    runtimePermissionState.value = true
                }

                else -> {
                    // Any denial in the group shows the settings dialog, whose button finishes
                    // this activity.
                    showOpenSettingDialog()
                    runtimePermissionState.value = false
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
//</editor-fold>

    // Builds the settings and the terminal update workflow, then connects the
    // devices and services and starts the payment launcher in the background.
    private fun initPaymentLauncher() {
        LogUtils.d("initPaymentLauncher")
        // Created before the coroutine so isConnectedToSecurePaymentService below finds a
        // provider; the connection itself happens there.
        remoteSdeProvider = RemoteSdeProvider(application)
        // launcherSetting must exist before initUiKitDisplayMode, whose background job passes the
        // display mode to it.
        launcherSetting = LauncherSettingImpl(androidSeafUiKit, contentResolver, this)
        initUiKitDisplayMode(androidSeafUiKit)
        // Replaces any instance that requestDownloadParam built, with the same arguments.
        terminalUpdateWorkflow = TerminalUpdateWorkflow(
                androidSeafUiKit,
                CoroutineScope(Dispatchers.Default),
                true,
                OpenPosClient(applicationContext)
        )
        defaultScope.launch {
            // A new holder on every startup; the IO block below fills it from the config files.
            configHolder = ConfigHolderImpl(this@MainActivity)

            // Config files are read on the IO dispatcher, and the coroutine resumes on Default
            // afterwards.
            withContext(Dispatchers.IO) {
                // The result of loadConfig, invoked in the IO scope, yields one entry per load; a
                // null entry only logs a warning and startup goes on with whatever the holder has.
                val loaded = loadConfig().invoke(this).all { it != null }
                if (loaded.not()) {
                    LogUtils.w("loadConfigHolder set the default configHolder")
                }
            }
            // The logo job reads the logo of the config just loaded into this holder.
            if (!isLogoExits()) initLogoApp()

            // Without the secure payment service startup stops here: the workflows stay null and
            // isPaymentLauncherDataInitiated stays false, so onStart will not start the launcher
            // either.
            if (!isConnectedToSecurePaymentService()) return@launch

            LogUtils.d("isConnectedToSecurePaymentService")
            // Devices connect before the SDE transaction starts and before comms are set up, since
            // the comms provider is built from the same deviceProvider.
            deviceProvider.connect()
            // Loads the just-loaded EMV config into the secure provider before any workflow
            // exists.
            sdeStartTransaction()
            initCommsProvider(applicationContext, deviceProvider)
            // Each dependency check throws IllegalArgumentException inside this coroutine, which
            // ends startup before any workflow is built.
            val remoteSde = remoteSdeProvider
                    ?: throw IllegalArgumentException("RemoteSedProvider must not be null")
            val beeperAction = deviceProvider.getBeeper()
                    ?: throw IllegalArgumentException("Beeper must not be null")
            val paymentConfig =
                    configHolder ?: throw IllegalArgumentException("ConfigHolder must not be null")
            val setting = launcherSetting
                    ?: throw IllegalArgumentException("Launcher Setting must not be null")
            // One print kit supplies both the transaction and the merchant receipt kits; both must
            // be present.
            val printKit = SeafPrintKitImpl(
                    ReceiptBuilder(application),
                    androidSeafUiKit.transactionUiKit,
                    paymentConfig.printingConfiguration,
                    deviceProvider.deviceService
            )
            val transactionPrintKit = printKit.transactionPrintKit
                    ?: throw IllegalArgumentException("Transaction print kit must not be null")
            val merchantPrintKit = printKit.merchantPrintKit
                    ?: throw IllegalArgumentException("Merchant print kit must not be null")

            // Injects the configured terminal master key before any workflow is built.
            updateTerminalMasterKey(remoteSde.secureElement)

            initWorkflow(
                    setting,
                    paymentConfig,
                    beeperAction,
                    remoteSde,
                    transactionPrintKit,
                    merchantPrintKit
            )

            // Connected after the workflows exist, so requests arriving through ecrAppHandler find
            // transactionLogicWorkFlow already set.
            paymentServiceManager = PaymentServiceManager(application, ecrAppHandler)
            paymentServiceManager?.connect()

            // Set before the branch below, so onStart may start the launcher even when the payment
            // service started this activity.
            isPaymentLauncherDataInitiated = true

            registerAutoSettleReceiver()
            registerProcessAppReceiver()
            // Hands the loaded auto settlement config to SettleReminder so its alarm follows the
            // new config.
            setAlarmOnConfigUpdated()
            // When started by the payment service the activity only reports the connection: no
            // launcher loop runs, no auto settlement hook is installed and
            // hostAggregatorUpdateConfig stays null.
            if (intent.getBooleanExtra(PaymentService.IS_STARTED_ERC, false)) {
                paymentServiceManager?.onPaymentConnected()
                LogUtils.d("onPaymentConnected")
            } else {
                val secureElementConfig = (remoteSdeProvider ?: return@launch).secureElement
                // A separate aggregator from the workflows' own ones, used by settlement reminders
                // and isSettlementAllHost.
                hostAggregatorUpdateConfig = createHostAggregator(paymentConfig, secureElementConfig)

                LogUtils.d("performPaymentLauncher")
                // Installs the amount-entry callback before the loop starts, so the first launcher
                // screen already reports back.
                handleAutoSettlement(paymentConfig)
                // Suspends here for as long as the launcher loop keeps calling itself.
                performPaymentLauncher()
            }
        }
    }

    private fun initLogoApp() {
        // Runs as its own coroutine, so startup does not wait for the logo file.
        defaultScope.launch {
            if (configHolder == null) {
                configHolder = ConfigHolderImpl(this@MainActivity)
            }
            // Stores the configured bank logo as a PNG file on external storage
            configHolder?.logoConfig?.logo?.firstOrNull()?.appLogo?.let {
                // appLogo is Base64 text; only the first logo entry is used, and nothing is
                // written when the config has none.
                val decodedString: ByteArray = Base64.decode(it, Base64.DEFAULT)
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                val filename = "seaf_bank_logo.png"
                // Written to the same relative folder that isLogoExits checks, so the next startup
                // skips this step.
                val dest = File("sdcard/", filename)
                try {
                    val out = FileOutputStream(dest)
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                    out.flush()
                    out.close()
                } catch (e: Exception) {
                    // A failed write is only printed; the next startup tries again because the
                    // file check then fails.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setAlarmOnConfigUpdated() {
        // A global broadcast, unlike the local ones this activity listens for.
        sendBroadcast(Intent().apply {
            action = SettleReminder.ACTION_SET_ALARM_ON_CONFIG_UPDATED
            // Explicit to this app: SettleReminder is a manifest receiver, which gets no implicit
            // broadcasts.
            setPackage(packageName)
            // Gson turns a null config into the JSON text null, so SettleReminder gets the extra
            // in both cases.
            putExtra(SettleReminder.CONFIG_KEY, Gson().toJson(configHolder?.autoSettlementConfig))
        })
    }

    private fun handleAutoSettlement(configHolder: ConfigHolder) {
        // Replaces any earlier callback on the application; each report stores the launcher
        // activity and, in a new defaultScope coroutine, refreshes the alarm only on resume.
        seafApplication.onAmountEntryScreenVisible = { isResume: Boolean, activity: LauncherActivity ->
            instanceLauncherActivity = activity
            defaultScope.launch {
                if (isResume) {
                    setAlarmOnConfigUpdated()
                }
                // Remind to settle, and take in a parameter update, when the launcher resumes.
                handleAutoSettlement(isResume, configHolder).invoke(this)
            }
        }
    }

    /**
     * Marks the loop as not showing, so the next onStart starts the launcher again.
     */
    override fun onStop() {
        isPaymentLauncherShowing = false
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Returns when a loop already runs, or before startup ends, in which case startup itself
        // starts the first loop.
        if (isPaymentLauncherShowing) return
        if (!isPaymentLauncherDataInitiated) return
        // The launcher round runs in defaultScope, so onStart returns at once.
        defaultScope.launch {
            performPaymentLauncher()
        }
    }

    private fun initWorkflow(
        launcherSetting: LauncherSetting,
        configHolder: ConfigHolder,
        beeper: BeeperAction,
        remoteSdeProvider: RemoteSdeProvider,
        transactionPrintKit: TransactionPrintKit,
        merchantPrintKit: MerchantPrintKit
    ) {

        // WorkflowCreator builds the payment launcher and password steps with the shared secure
        // provider wrapper and defaultScope.
        val workflowCreator =
            WorkflowCreator(this, workflowRemoteSdeProvider, defaultScope)
        // One ICC reader instance is shared by the payment launcher and the transaction logic.
        val iccReaderImpl = IccReaderImpl(remoteSdeProvider)

        // Each createHostAggregator call builds new PaymentHostIso8583 objects, so the launcher,
        // transaction logic, merchant function and void step each hold a separate aggregator over
        // the same host configs.
        paymentLauncherWorkFlow = workflowCreator.createPaymentLauncherWorkflow(
            androidSeafUiKit = androidSeafUiKit,
            configHolder = configHolder,
            cardDetection = remoteSdeProvider.cardDetection,
            beeper = beeper,
            iccReader = iccReaderImpl,
            emvSteps = remoteSdeProvider.emvSteps,
            launcherSetting = launcherSetting,
            remoteMerchantSelect = remoteMerchantSelect,
            hostAggregator = createHostAggregator(
                configHolder = configHolder,
                secureElement = remoteSdeProvider.secureElement
            )
        )

        // The merchant launcher is built on the launcher UI kit.
        merchantLauncherWorkflow = createMerchantLauncherWorkflow(
            configHolder, workflowCreator, androidSeafUiKit.paymentLauncherUiKit
        )

        // Transaction logic gets the same ICC reader and beeper as the payment launcher.
        transactionLogicWorkFlow = createTransactionLogicWorkflow(
            remoteSdeProvider.emvSteps,
            configHolder,
            remoteSdeProvider.secureElement,
            transactionPrintKit,
            beeper,
            iccReaderImpl
        )

        merchantFunctionWorkflow = createMerchantFunctionWorkflow(
            configHolder = configHolder,
            secureElement = remoteSdeProvider.secureElement,
            merchantPrintKit = merchantPrintKit,
            transactionPrintKit = transactionPrintKit
        )
    }


    /**
     * Runs on ioScope because SettingHelper reads the display mode through the content resolver;
     * the language is fixed to en-US.
     */
    private fun initUiKitDisplayMode(androidSeafUiKit: AndroidSeafUiKit) {
        ioScope.launch {
            val uiKitDisplayMode = SettingHelper.getDisplayMode(contentResolver)
            val language = Language("en", "US")
            androidSeafUiKit.setDisplayMode(uiKitDisplayMode)
            // The UI config carries a language provider for this package and the currency formats
            // for the same language.
            androidSeafUiKit.setUiKitConfig(UiKitConfig(
                languageProvider = LanguageProvider(packageName, language),
                currencyFormatList = getCurrencyFormatList(language)
            ))
            // launcherSetting is assigned just before this job is launched, so the display mode
            // reaches it.
            launcherSetting?.updateDisplayMode(uiKitDisplayMode)
        }
    }

    internal fun sdeStartTransaction() {
        // Loads a clone of the configured EMV values so the secure side works on its own copy; an
        // empty EmvConfigValue is loaded when no config or EMV section exists.
        sdeEmvConfigHolder.load(configHolder?.emvConfig?.cloneEmvConfig() ?: EmvConfigValue())
        // Does nothing when remoteSdeProvider is null, because of the ?. call.
        remoteSdeProvider?.startTransaction(sdeEmvConfigHolder, SdeConfig(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9")))
    }

    //region Connect to Secure payment service
    /**
     * Connect to Secure payment service and return result
     * @return true if connection success, otherwise false
     */
    internal suspend fun isConnectedToSecurePaymentService(): Boolean {
        LogUtils.d("Connecting to Secure Payment service")
        val sdeResult = remoteSdeProvider?.connect()
        LogUtils.d("result: ${sdeResult?.value}")
        // A null provider gives a null result, which is not ErrorCode.OK, so it counts as a failed
        // connection.
        return if (sdeResult == ErrorCode.OK) {
            LogUtils.d("Connected to Secure Payment service")
            true
        } else {
            LogUtils.w("Connect fail to Secure Payment service")
            false
        }
    } //endregion

    /**
     * Builds a transaction logic workflow around its own aggregator; one logonStep feeds both
     * cardholder verification builders and the MOTO and void pre-auth flows.
     */
    internal fun createTransactionLogicWorkflow(
        emvSteps: EmvSteps,
        configHolder: ConfigHolder,
        secureElement: SecureElement,
        transactionPrintKit: TransactionPrintKit,
        beeper: BeeperAction,
        iccReader: ICCReader
    ): TransactionLogicWorkFlow {
        // The transaction and secure UI kits are read once and passed to the steps below.
        val uiKit = androidSeafUiKit.transactionUiKit
        val secureUiKit = androidSeafUiKit.secureUiKit
        val hostAggregator = createHostAggregator(configHolder, secureElement)
        val logonStep = LogonStep(uiKit, hostAggregator)
        // Validation uses the seaf config; the MOTO and void pre-auth flows get the same values
        // through the workflow package's config adapter.
        val transactionValidationStep = TransactionValidationStep(
            androidSeafUiKit.transactionUiKit, configHolder.transactionValidationConfig
        )
        // The cash-back step needs the seaf transaction UI kit; the cast throws otherwise.
        val purchaseWithCashBackStep = PurchaseWithCashBackStep(
            configHolder.purchaseWithCashBackConfig,
            androidSeafUiKit.transactionUiKit as SeafTransactionUiKit,
            emvSteps
        )
        val cardholderVerificationMagneticSteps =
            buildCardholderVerificationMagneticSteps(secureUiKit, uiKit, configHolder, secureElement, logonStep)
        val cardholderVerificationEMVSteps =
            buildCardholderVerificationEMVSteps(emvSteps, secureUiKit, configHolder, uiKit, secureElement, logonStep, beeper)

        // applicationContext is used so the service does not hold this activity.
        val idAllocator: IdAllocator = IdAllocatorService.getInstance(applicationContext)
        // Counter drawing ids from the allocator service; the same counter is given to the void
        // pre-auth flows.
        val transactionCounterImp = TransactionCounterImp(idAllocator)
        // endFlowSteps and riskManagementSteps are single instances shared with the MOTO and void
        // pre-auth flows.
        val endFlowSteps = EndFlowSteps(workflowRemoteSdeProvider, emvSteps, uiKit, iccReader, beeper)
        // EMV cards go through the EMV risk step, magnetic cards through the non-EMV one, which
        // takes no arguments.
        val riskManagementSteps = RiskManagementSteps(
            emvRiskManagementStep = EmvRiskManagementStep(
                emvSteps,
                uiKit
            ),
            magneticRiskManagementStep = NonEmvRiskManagementStep()
        )
        // Destructures the pair of factory functions into two constructor arguments of the
        // workflow.
        val (motoSaleWorkflow, voidPreAuthWorkflow) = createMotoSaleAndVoidPreAuthWorkflows(
            emvSteps, configHolder, secureElement, transactionPrintKit, beeper, iccReader, uiKit, secureUiKit,
            hostAggregator, logonStep, riskManagementSteps, endFlowSteps, transactionCounterImp
        )
        // The app version and release date literals are repeated for completion, tip adjustment,
        // void completion, view balance and the MOTO/void pre-auth completion, so a change must be
        // made in all five places to keep them consistent.
        return TransactionLogicWorkFlow(
            transactionValidationStep,
            cardholderVerificationMagneticSteps = cardholderVerificationMagneticSteps,
            cardholderVerificationEMVSteps = cardholderVerificationEMVSteps,
            offlineTransactionStep = OfflineProcessingStep(hostAggregator, uiKit, iccReader, beeper),
            onlineProcessingSteps = OnlineProcessingSteps(
                OnlineProcessingSubStep(uiKit, hostAggregator),
                handleOnlineProcessingErrorStep = HandleOnlineProcessingErrorStep(uiKit),
                uiKit
            ),
            riskManagementSteps = riskManagementSteps,
            seafIccDataPreparationSteps = SeafIccDataPreparationSteps(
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
            endFlowSteps = endFlowSteps,
            viewBalanceStep = ViewBalanceStep(
                emvSteps,
                hostAggregator,
                uiKit,
                transactionPrintKit,
                hostPrintingConfigList = configHolder.printingConfiguration.listHostConfig,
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
            remoteSdeProvider = workflowRemoteSdeProvider,
            purchaseWithCashBackStep = purchaseWithCashBackStep,
            motoSaleWorkflow = motoSaleWorkflow,
            voidPreAuthWorkflow = voidPreAuthWorkflow
        )
    }

    /**
     * MOTO and void pre-auth run the workflow package's flows, which take that package's own steps;
     * the seaf configs and print kit are handed to them as that package's types. Each returned
     * factory builds a fresh flow per transaction, since a flow keeps its step results in fields;
     * the MOTO one takes the host data of the host preparation step, the void pre-auth one the POS
     * data code its host request carries.
     */
    internal fun createMotoSaleAndVoidPreAuthWorkflows(
        emvSteps: EmvSteps,
        configHolder: ConfigHolder,
        secureElement: SecureElement,
        transactionPrintKit: TransactionPrintKit,
        beeper: BeeperAction,
        iccReader: ICCReader,
        uiKit: TransactionUiKit,
        secureUiKit: SecureUiKit,
        hostAggregator: HostAggregator,
        logonStep: LogonStep,
        riskManagementSteps: RiskManagementSteps,
        endFlowSteps: EndFlowSteps,
        transactionCounter: TransactionCounter
    ): Pair<(ExtendedData?) -> MotoSaleWorkflow, (String?) -> VoidPreAuthWorkflow> {
        // Declared with a getter, so every read maps the seaf card configs again and carries the
        // holder's current values into the workflow package's types.
        val transactionValidationConfig = object : WorkflowTransactionValidationConfig {
            override val listCardConfig
                get() = configHolder.transactionValidationConfig.listCardConfig.map { merchant ->
                    WorkflowTransactionValidationCardConfigs(merchant.merchantId, merchant.listCardConfig.map {
                        WorkflowTransactionValidationCardConfig(
                            it.cardIndex, it.panHighRange, it.panLowRange, it.hostIndex, it.cardSaleEnable,
                            it.cardRefundEnable, it.cardMOTOSaleEnable, it.cardCashEnable, it.cardAdjustEnable,
                            it.cardBalanceEnable, it.cardPreAuthCompEnable, it.cardVoidEnable, it.cardPreAuthEnable,
                            it.cardVoidPreAuthEnable
                        )
                    })
                }
        }
        // Unlike the validation config, the magnetic and EMV configs are converted once, when the
        // factories are built.
        val magneticConfig = configHolder.cardHolderVerificationConfig.cardHolderVerificationMagneticConfig.let {
            WorkflowCardholderVerificationMagneticConfig(it.hostPinKeyLocations, it.cvmCardsConfigs)
        }
        // clessConfigs keeps its keys; each key's AID list is converted entry by entry into the
        // workflow package's contactless config.
        val emvConfig = configHolder.cardHolderVerificationConfig.cardHolderVerificationEMVConfig.let { config ->
            WorkflowCardholderVerificationEMVConfig(config.cvmCardsConfigs, config.hostPinKeyLocations,
                config.clessConfigs.mapValues { (_, aids) ->
                    aids.map { WorkflowCardholderVerificationEMVClessConfig(it.aid, it.currency, it.transactionLimit, it.cvmRequiredLimit) }
                })
        }
        val transactionValidationStep = WorkflowTransactionValidationStep(uiKit, transactionValidationConfig)
        val onlineProcessingSteps = WorkflowOnlineProcessingSteps(
            WorkflowOnlineProcessingSubStep(uiKit, hostAggregator),
            HandleOnlineProcessingErrorStep(uiKit)
        )
        // The activity's print kit (SeafPrintKitImpl's) implements the workflow package's kit too.
        val completionStep = WorkflowCompletionStep(
            EmvCompletionsStep(emvSteps),
            emvSteps,
            hostAggregator,
            uiKit,
            transactionPrintKit as com.alnolix.printkit.TransactionPrintKit,
            configHolder.printingConfiguration.listHostConfig,
            "0.0.25-1",
            "13/03/2023",
            iccReader,
            beeper
        )
        // One online PIN request step is shared by the magnetic and EMV verification steps below.
        val requestEnterPinOnlineStep = WorkflowRequestEnterPinOnlineStep(secureUiKit, secureElement)
        // These mirror the seaf builders further down with the workflow package's types, each with
        // its own pin-pad check step.
        val cardholderVerificationMagneticSteps = WorkflowCardholderVerificationMagneticSteps(
            CheckPinPadAvailableStep(secureElement), secureUiKit, logonStep, uiKit, secureElement, magneticConfig,
            WorkflowSelectCardConfigMagneticStep(magneticConfig), requestEnterPinOnlineStep
        )
        val cardholderVerificationEMVSteps = WorkflowCardholderVerificationEMVSteps(
            CheckPinPadAvailableStep(secureElement), uiKit, secureUiKit, logonStep, emvSteps, secureElement,
            emvConfig, beeper, requestEnterPinOnlineStep, OnlinePinCVMStep(emvSteps),
            WorkflowOfflinePinCVMStep(secureUiKit, uiKit, secureElement, emvSteps),
            WorkflowSelectCardConfigEmvStep(emvConfig), UpdateEntryModeProfileStep(emvSteps),
            WorkflowQuickPassCreditAdditionalCVMStep(emvConfig, emvSteps),
            WorkflowConsumerDeviceCVMStep(emvSteps, uiKit, beeper, defaultScope)
        )
        // The lambdas capture the steps built above, so every flow they create shares these step
        // instances; only the flow object and its extendedData or posDataCode are new.
        return Pair(
            { extendedData -> MotoSaleWorkflow(transactionValidationStep, onlineProcessingSteps, completionStep, endFlowSteps, extendedData) },
            { posDataCode ->
                VoidPreAuthWorkflow(
                    transactionValidationStep, cardholderVerificationMagneticSteps, cardholderVerificationEMVSteps,
                    riskManagementSteps, IccDataPreparationSteps(emvSteps), onlineProcessingSteps, completionStep,
                    RestartTransactionStep(), endFlowSteps, transactionCounter, workflowRemoteSdeProvider, posDataCode
                )
            }
        )
    }


    /**
     * Passes its arguments straight to VoidCompletionStep; appVersion and releaseDate come from
     * the literals in createTransactionLogicWorkflow.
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
        hostPrintingConfigs = hostPrintingConfig,
        appVersion = appVersion,
        releaseDate = releaseDate
    )

    /**
     * Steps run as function selection, operation selection, then password entry; the password
     * steps come from WorkflowCreator with the launcher UI kit.
     */
    internal fun createMerchantLauncherWorkflow(
        configHolder: ConfigHolder,
        workflowCreator: WorkflowCreator,
        paymentLauncherUiKit: PaymentLauncherUiKit
    ): MerchantLauncherWorkflow {
        val functionSelectStep = createFunctionSelectStep()
        val operationSelectionStep = createOperationSelectionStep(configHolder)
        val passwordEntrySteps = workflowCreator.createPasswordEntrySteps(paymentLauncherUiKit, configHolder)
        return MerchantLauncherWorkflow(functionSelectStep, operationSelectionStep, passwordEntrySteps)
    }

    /**
     * The function selection step uses the launcher and merchant function UI kits.
     */
    private fun createFunctionSelectStep(): FunctionSelectStep {
        return FunctionSelectStep(
            androidSeafUiKit.paymentLauncherUiKit,
            androidSeafUiKit.merchantFunctionUiKit
        )
    }

    /**
     * Operation selection gets the merchant operation config from the holder.
     */
    private fun createOperationSelectionStep(configHolder: ConfigHolder) = OperationSelectionStep(
        androidSeafUiKit.paymentLauncherUiKit,
        androidSeafUiKit.merchantFunctionUiKit,
        configHolder.merchantOperationConfig
    )

    internal fun createMerchantFunctionWorkflow(
        configHolder: ConfigHolder,
        secureElement: SecureElement,
        merchantPrintKit: MerchantPrintKit,
        transactionPrintKit: TransactionPrintKit
    ): MerchantFunctionWorkflow {
        // One aggregator serves all seven merchant function workflows, separate from the
        // aggregators of the launcher and transaction logic.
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
        // The working key download shares that same aggregator.
        val workingKeyDownloadWorkflow = createWorkingKeyDownloadWorkflow(aggregator)
        return MerchantFunctionWorkflow(
            viewAllWorkflow,
            clearBatchWorkflow,
            manualReversalWorkflow,
            clearReversalWorkflow,
            settlementWorkflow,
            reportWorkflow,
            workingKeyDownloadWorkflow
        )
    }

    private fun createWorkingKeyDownloadWorkflow(aggregator: HostAggregator): WorkingKeyDownloadWorkflow {
        // The cast throws ClassCastException if the merchant function UI kit is not the seaf
        // variant; the view-all, report and reminder builders make the same cast.
        return WorkingKeyDownloadWorkflow(androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit, aggregator)
    }

    /**
     * The clear batch, manual reversal and clear reversal builders take the base UI kit types
     * without casting.
     */
    private fun createClearBatchWorkflow(aggregator: HostAggregator): ClearBatchWorkFlow {
        return ClearBatchWorkFlow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
    }

    private fun createManualReversalWorkflow(aggregator: HostAggregator): ManualReversalWorkflow {
        return ManualReversalWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
    }

    private fun createClearReversalWorkflow(aggregator: HostAggregator): ClearReversalWorkflow {
        return ClearReversalWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit,
            aggregator
        )
    }

    private fun createViewAllWorkflow(
        aggregator: HostAggregator,
        configHolder: ConfigHolder
    ): ViewAllWorkflow {
        return ViewAllWorkflow(
            androidSeafUiKit.transactionUiKit,
            androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit,
            aggregator,
            configHolder.panMaskingDisplayConfig.listPANMaskingDisplayConfig
        )
    }

    /**
     * Wires the settlement processing step and the pre-auth clear policy step to one aggregator.
     */
    private fun createSettlementWorkflow(
        aggregator: HostAggregator,
        transactionPrintKit: TransactionPrintKit,
        merchantPrintKit: MerchantPrintKit,
        settlementConfig: SettlementConfig,
        preAuthClearPolicyConfig: PreAuthClearPolicyConfig
    ): SettlementWorkflow {
        // settlementMerchantFunctionUiKit and merchantFunctionUiKit are the same object, read
        // twice from androidSeafUiKit.
        val settlementMerchantFunctionUiKit =
            androidSeafUiKit.merchantFunctionUiKit
        // The processing step sends settlements through the merchant function aggregator passed
        // in.
        val step = SettlementProcessingStep(aggregator)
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
        return SettlementWorkflow(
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
    }

    private fun createReportWorkflow(
        aggregator: HostAggregator,
        merchantPrintKit: MerchantPrintKit,
        reportConfig: ReportConfig,
        transactionPrintKit: TransactionPrintKit
    ): ReportWorkflow {
        // Same version and release literals as the other receipt-printing steps.
        return ReportWorkflow(
            androidSeafUiKit.merchantFunctionUiKit as SeafMerchantFunctionUiKit,
            reportConfig,
            transactionPrintKit,
            merchantPrintKit,
            "0.0.25-1",
            "13/03/2023",
            aggregator
        )
    }

    private fun createOriginalTransactionValidationStep(
        configHolder: ConfigHolder,
        aggregator: HostAggregator
    ): OriginalTransactionValidationStep {
        // The transaction UI kit must be the seaf variant, as several other builders here require.
        val transactionUiKit =
            (androidSeafUiKit.transactionUiKit as SeafTransactionUiKit)
        val originalTransactionValidationConfig =
            configHolder.originalTransactionValidationConfig
        val panMaskingDisplayConfig = configHolder.panMaskingDisplayConfig
        // Gets the aggregator of the transaction logic workflow that calls this builder.
        return OriginalTransactionValidationStep(
            aggregator,
            transactionUiKit,
            originalTransactionValidationConfig,
            panMaskingDisplayConfig
        )
    }

    /**
     * Builds every EMV cardholder verification sub-step fresh for this transaction logic workflow.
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
        // The EMV section is shared by the card selection step, the QuickPass step and the steps
        // object itself.
        val cardHolderVerificationEMVConfig =
            config.cardHolderVerificationConfig.cardHolderVerificationEMVConfig
        val checkPinPadAvailableStep = CheckPinPadAvailableStep(secureElement)
        val onlinePinCVMStep = OnlinePinCVMStep(emvSteps)
        val offlinePinCVMStep =
            OfflinePinCVMStep(secureUiKit, transactionUiKit, secureElement, emvSteps)
        val selectCardConfigEmvStep =
            SelectCardConfigEmvStep(cardHolderVerificationEMVConfig)
        val updateEntryModeProfileStep = UpdateEntryModeProfileStep(emvSteps)
        // The EMV side builds its own online PIN request step, separate from the magnetic one,
        // unlike the workflow package versions, which share one.
        val requestEnterPinOnlineStep =
            RequestEnterPinOnlineStep(secureUiKit, transactionUiKit, secureElement)
        val quickPassCreditAdditionalCVMStep =
            QuickPassCreditAdditionalCVMStep(cardHolderVerificationEMVConfig, emvSteps)
        // The consumer device CVM step gets defaultScope, whose children cancelAllJobs cancels.
        val consumerDeviceCVMStep = ConsumerDeviceCVMStep(emvSteps, transactionUiKit, beeper, defaultScope)
        // Passes androidSeafUiKit.transactionUiKit directly though transactionUiKit is also a
        // parameter; createTransactionLogicWorkflow passes that same object.
        return CardholderVerificationEMVSteps(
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
    }

    /**
     * Builds the magnetic-stripe verification steps from the magnetic section of the config.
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
        val activityTransactionUiKit = androidSeafUiKit.transactionUiKit
        // The magnetic steps take the pin-pad check, logon, PIN request and card config selection,
        // and no EMV steps.
        return CardholderVerificationMagneticSteps(
            checkPinPadAvailableStep,
            secureUiKit,
            logonStep,
            activityTransactionUiKit,
            secureElement,
            cardHolderVerificationMagneticConfig,
            selectCardConfigMagneticStep,
            requestEnterPinOnlineStep
        )
    }

    private fun createVoidProcessingStep(
        appConfig: ConfigHolder,
        secureElement: SecureElement
    ): VoidProcessingStep {
        // Builds another aggregator, so the void step does not share the one passed to the other
        // transaction logic steps.
        val aggregator = createHostAggregator(appConfig, secureElement)
        val transactionUiKit =
            (androidSeafUiKit.transactionUiKit as SeafTransactionUiKit)
        return VoidProcessingStep(transactionUiKit, aggregator)
    }

    // Builds one ISO 8583 payment host per configured host and combines them in an aggregator
    internal fun createHostAggregator(configHolder: ConfigHolder, secureElement: SecureElement): HostAggregator {
        // Host configs are read in order, so the list handed to the aggregator follows the config
        // order.
        val hostConfigs = configHolder.hostConfigIso8583List
        // A sized collection gets exactly that capacity; any other iterable starts at 10, which is
        // only an initial capacity.
        val collectionSizeOrDefault = if (hostConfigs is Collection<*>) hostConfigs.size else 10
        val destination = ArrayList<PaymentHostIso8583>(collectionSizeOrDefault)
        val iterator = hostConfigs.iterator()
        while (iterator.hasNext()) {
            val host = iterator.next()
            val applicationContext = applicationContext
            // Each host receives the allocator service from IdAllocatorService.getInstance with
            // the application context.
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
        // With no host configs the aggregator wraps an empty list.
        return HostAggregatorImpl(destination)
    }

    /**
     * Runs one launcher round and then calls itself or performTransactionLogic, which calls back
     * here, so the launcher loop is a chain of suspending calls. It returns without another round,
     * for example, when the result is neither success nor error, when a merchant choice has no
     * acquirer index, or after a parameter download on API 23 and above.
     */
    internal suspend fun performPaymentLauncher() {
        // Only onStop clears the flag, so it is set only while the activity is started: after a sale
        // the launcher comes back while this activity is stopped under it.
        isPaymentLauncherShowing = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        // The main step touches views, so it runs on Main while the rest of the round stays on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            paymentLauncherMainStep().invoke(this)
        }

        // A null result, including one from a null workflow, starts another round at once.
        val paymentLauncherTryResult = paymentLauncherWorkFlow?.execute()

        if(paymentLauncherTryResult==null){
            performPaymentLauncher()
            return
        }

        if (paymentLauncherTryResult.isSuccess()) {
            val paymentLauncherResult: PaymentLauncherResult =
                paymentLauncherTryResult.toData()
            LogUtils.d("#paymentLauncherWorkFlow: $paymentLauncherResult")
            // TERMINALID runs a transaction with isGlobal false, so its finish returns here;
            // PARAMETER_APP opens the download flow; MERCHANT runs the merchant launcher; any
            // other option just shows the launcher again.
            when (paymentLauncherResult.selectLauncherOption) {
                SelectLauncherOption.TERMINALID -> performTransactionLogic(
                    paymentLauncherResult, isGlobal = false
                )

                SelectLauncherOption.PARAMETER_APP -> startDownloadParametersApp()
                SelectLauncherOption.MERCHANT -> {
                    // Without an acquirer index the round ends with no new launcher round.
                    val acquirerIndex = paymentLauncherResult.acquirerIndex ?: return
                    val merchantLauncherResult: MerchantLauncherOutput? = performMerchantLauncherWorkflow(
                        paymentLauncherResult.merchantId,
                        acquirerIndex
                    )
                    LogUtils.d("#paymentLauncherWorkFlow: Select merchant operation result: $merchantLauncherResult")
                    // An operation runs only when the merchant launcher finished and named one;
                    // either way the launcher shows again afterwards.
                    if (merchantLauncherResult?.merchantStatus == MerchantLauncherStatus.FINISH && merchantLauncherResult.operationSelectedName != null) {
                        performMerchantOperation(
                            paymentLauncherResult.acquirerIndex!!,
                            merchantLauncherResult.operationSelectedName!!
                        )
                        performPaymentLauncher()
                    } else {
                        LogUtils.d("#paymentLauncherWorkFlow: Select merchant operation isn't success.")
                        performPaymentLauncher()
                    }
                }

                else -> performPaymentLauncher()
            }
        } else if (paymentLauncherTryResult.isError()) {
            // Errors are logged and the launcher shows again.
            LogUtils.e("#paymentLauncherWorkFlow: " + paymentLauncherTryResult.toError())
            performPaymentLauncher()
        }
    }

    private suspend fun performMerchantLauncherWorkflow(
        merchantId: Int,
        acquirerIndex: Int
    ): MerchantLauncherOutput? {
        // Null when the workflow is not built, which the caller treats like an unfinished
        // selection.
        val workflow = merchantLauncherWorkflow ?: return null
        val merchantLauncherInput = MerchantLauncherInput(merchantId, acquirerIndex)
        return workflow.execute(merchantLauncherInput)
    }

    private suspend fun performMerchantOperation(acquirerIndex: Int, operation: String) {
        val merchantFunctionInput = MerchantFunctionInput(acquirerIndex, operation)
        // Does nothing when the merchant function workflow is not built.
        val workflow = merchantFunctionWorkflow ?: return
        workflow.execute(merchantFunctionInput)
    }

    /**
     * super is not called, so the system never finishes the activity on back.
     */
    override fun onBackPressed() {
        // Disable back button.
    }

    // Runs the transaction logic step and routes its outcome to the next payment launcher action.
    internal suspend fun performTransactionLogic(plResult: PaymentLauncherResult, isGlobal: Boolean) {
        // Builds the input from the launcher result plus the magnetic card configs, which are null
        // when no config is loaded.
        val input = transactionLogicInput(plResult, configHolder)
        val txLogicOutput = transactionLogicWorkFlow?.execute(input)
        // A null output, from a missing workflow or result, falls to the empty else branch, and no
        // launcher round follows.
        when (txLogicOutput?.transactionResult) {
            TransactionLogicWorkflowResult.FINISH -> {
                // A launcher transaction returns to the launcher; a global one hands the output to
                // the ECR handler and the loop does not continue from here.
                if (!isGlobal) {
                    performPaymentLauncher()
                    return
                }
                ecrAppHandler.transactionDone(txLogicOutput)
            }
            TransactionLogicWorkflowResult.NEED_FALLBACK -> {
                // The launcher runs again in fallback mode; a success repeats the transaction
                // logic with the new result and the same isGlobal, anything else goes back to the
                // launcher.
                val result = paymentLauncherWorkFlow?.executeByFallback()
                when {
                    result?.isSuccess == true -> performTransactionLogic(result.toData(), isGlobal)
                    else -> performPaymentLauncher()
                }
            }
            TransactionLogicWorkflowResult.NEED_FALL_FORWARD -> {
                // Same pattern for fall forward; null and error both log and show the launcher.
                val result = paymentLauncherWorkFlow?.executeByFallForwardFromTxnLogic()
                when {
                    result?.isSuccess == true -> {
                        val data = result.toData()
                        performTransactionLogic(data, isGlobal)
                    }
                    result?.isError == true || result == null -> {
                        LogUtils.e("#paymentLauncherWorkFlow error result: ${result?.toError()}")
                        performPaymentLauncher()
                    }
                }
            }
            TransactionLogicWorkflowResult.NEED_RE_SELECT_AID -> {
                LogUtils.d("workflowOutput : $txLogicOutput")
                // A missing marked AID shows the launcher, and the reselect block below is skipped
                // since let runs only on a non-null value.
                if (txLogicOutput.markedAid == null) {
                    performPaymentLauncher()
                }
                txLogicOutput.markedAid?.let {
                    LogUtils.d("Aid need remove: $it")
                    when (val result = paymentLauncherWorkFlow?.executeByReSelectAid()) {
                        null -> performPaymentLauncher()
                        else ->
                            when {
                                result.isSuccess -> {
                                    val newData = result.toData()
                                    // Only the AID is taken from the reselection; amount, card
                                    // data and the rest come from the first launcher result.
                                    // Example: a result with aid A and amount 100 reselected to
                                    // aid B becomes aid B with amount 100.
                                    val resultWithNewAid = plResult.copy(aid = newData.aid)
                                    performTransactionLogic(resultWithNewAid, isGlobal)
                                }
                                // A result that is neither success nor error matches no branch,
                                // and nothing follows.
                                result.isError -> {
                                    LogUtils.e("#paymentLauncherWorkFlow error result: ${result.toError()}")
                                    performPaymentLauncher()
                                }
                            }
                    }
                }
            }
            TransactionLogicWorkflowResult.NEED_RETRY_PRESENT_CARD -> {
                // Card re-presentation follows the same pattern as fall forward.
                val result = paymentLauncherWorkFlow?.executeRePresentCard()
                when {
                    result?.isSuccess == true -> {
                        val data = result.toData()
                        performTransactionLogic(data, isGlobal)
                    }
                    result?.isError == true || result == null -> {
                        LogUtils.e("#paymentLauncherWorkFlow error result: ${result?.toError()}")
                        performPaymentLauncher()
                    }
                }
            }
            else -> {}
        }
    }

    private fun cancelAllJobs() {
        // Only defaultScope's children are cancelled; ioScope jobs and the scope given to
        // TerminalUpdateWorkflow keep running.
        defaultScope.coroutineContext.cancelChildren()
    }

    /**
     * Receivers are removed and the payment service disconnected before the coroutines are
     * cancelled.
     */
    override fun onDestroy() {
        unRegisterAutoSettleReceiver()
        unRegisterProcessAppReceiver()
        paymentServiceManager?.disconnect()
        cancelAllJobs()
        super.onDestroy()
    }

    private fun updateTerminalMasterKey(secureElement: SecureElement) {
        // Skipped when no security config is loaded or no first key location is configured.
        configHolder?.terminalSecurityConfig?.let { terminalSecurityConfig ->
            if (terminalSecurityConfig.firstKeyLocation.isEmpty()) return
            // The TMK is stored as hex text and loaded as bytes into tmkLocation under the key
            // encryption key at firstKeyLocation; the status is only logged, so a failed load does
            // not stop startup.
            val tmk = hexToByteArray(terminalSecurityConfig.tmk)
            val tmkLoadStatus = secureElement.getKeyEncryptionKey(terminalSecurityConfig.firstKeyLocation).loadKeyEncryptionKey(
                keyId = terminalSecurityConfig.tmkLocation,
                keyBlock = tmk
            )
            LogUtils.d("Inject TMK | status = $tmkLoadStatus")
        }
    }

    private suspend fun startDownloadParametersApp() {
        val intent = packageManager.getLaunchIntentForPackage(DOWNLOAD_PARAMATER_APPLICATION_PACKAGE_NAME)
        if (intent == null) {
            // Without the download app the warning is shown and the UI kit closes.
            handleDownloadParamAppNotFound()
            androidSeafUiKit.finishUI()
        } else {
            val terminalUpdateStatus = terminalUpdateWorkflow?.execute()
            // Only a restart-required status stores the flag and restarts the app; other statuses
            // fall through.
            if (terminalUpdateStatus == TerminalUpdateWorkflow.OutputStatus.RESTART_REQUIRED.value) {
                // The installed parameters (Share/TEM) are taken in on the next resume, as a pushed import is.
                PreferenceHelper(this).save(PreferenceHelper.PARAMETER_UPDATED, true)
                RestartAppHelper.startApp(applicationContext, Bundle())
            }
        }

        // On API 23 and above the round ends here without re-entering the launcher; only older
        // versions show it again from this method.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            return
        }
        performPaymentLauncher()
    }

    /**
     * The launcher kit must be the seaf variant or the cast throws.
     */
    internal suspend fun handleDownloadParamAppNotFound() {
        (androidSeafUiKit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).showSeafWarningScreen(
            warningCode = SeafPaymentLauncherWarningCode.DOWNLOAD_PARAM_NOT_AVAILABLE
        )
    }

    /**
     * this method to call function to check and copy tem file
     * default file seaf_common, seaf_merchant, seaf_bank_logo
     */
    internal fun updateConfig(){
        LogUtils.i("updateConfig")
        // Copies only when both imported files exist, then clears the update flag, cancels the
        // coroutines, closes the UI kit and restarts, in that order.
        if(isTemConfigExists()){
            copyConfigToSdcard()
        }
        val preference = PreferenceHelper(this)
        // Resets the flag that startDownloadParametersApp sets before its restart.
        preference.save(PreferenceHelper.PARAMETER_UPDATED, false)
        cancelAllJobs()
        androidSeafUiKit.finishUI()
        restartApplication()
    }

    private fun restartApplication(){
        val packageManager = baseContext.packageManager
        // A null launch intent skips the whole restart, and the activity stays open.
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        intent?.apply {
            // CLEAR_TOP with NEW_TASK starts a fresh instance on top of a cleared task; finish
            // runs first, so this instance closes while the new one starts.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            androidSeafUiKit.exit()
            finish()
            startActivity(this)
        }
    }

    /**
     * Both live files must exist; one alone makes onCreate treat the terminal as unconfigured.
     */
    private fun isConfigExits(): Boolean {
        // Check if the config file exists
        val sourceFileComm = File(IMPORT_FOLDER + "seaf_common.xml")
        val sourceFileMer= File(IMPORT_FOLDER + "seaf_merchant.xml")

        return (
                sourceFileComm.exists() && sourceFileMer.exists()
                )
    }
    /**
     * Checked before initLogoApp, which writes this exact file.
     */
    private fun isLogoExits(): Boolean {
        // Check if the logo file exists
        val sourceFile = File(IMPORT_FOLDER + "seaf_bank_logo.png")
        return (sourceFile.exists())
    }

    private fun copyConfigToSdcard(){
        // copy new config from tem
        val sourceFileComn = File(Share_IMPORT_FOLDER + "seaf_common.xml")
        // copyTo with overwrite replaces the live file and creates missing parent folders; the
        // exists check keeps it from throwing on a missing source.
        val sourceOldFileComn = File(IMPORT_FOLDER + "seaf_common.xml")
        if (sourceFileComn.exists()) {
            sourceFileComn.copyTo(sourceOldFileComn, true)
        }
        val sourceFileMer = File(Share_IMPORT_FOLDER + "seaf_merchant.xml")
        val sourceOldFileMer = File(IMPORT_FOLDER + "seaf_merchant.xml")
        if (sourceFileMer.exists()) {
            sourceFileMer.copyTo(sourceOldFileMer, true)
        }
        // pick the logo file from the tem folder, taking the last one by name
        val sourFolderLogo = File(Share_IMPORT_FOLDER)
        // walk also descends into subfolders. Sorting by name descending takes the greatest name:
        // seaf_bank_logo_2.png beats seaf_bank_logo_1.png, and seaf_bank_logo_1.png beats
        // seaf_bank_logo.png because an underscore sorts after a dot.
        val sourFileLogo = sourFolderLogo.walk()
            .filter { it.name.startsWith("seaf_bank_logo") }
            .sortedByDescending { it.name }
            .firstOrNull()
        val sourOldFolderLogo = File(IMPORT_FOLDER)
        // The destination is the first logo file found under IMPORT_FOLDER in walk order, or
        // seaf_bank_logo.png when none exists, so an existing logo keeps its name.
        val sourOldFileLogo = sourOldFolderLogo.walk()
            .filter { it.name.startsWith("seaf_bank_logo") }
            .firstOrNull() ?: File(IMPORT_FOLDER + "seaf_bank_logo.png")
        // copy logo
        if ((sourFileLogo != null)&& (sourFileLogo.exists())) {
            sourFileLogo.copyTo(sourOldFileLogo, true)
        }
    }
}
