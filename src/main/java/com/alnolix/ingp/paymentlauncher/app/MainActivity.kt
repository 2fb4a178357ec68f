package com.alnolix.ingp.paymentlauncher.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.TerminalUpdateWorkflow
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.device.DeviceProvider
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seafworkflow.merchantlauncher.MerchantLauncherWorkflow
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.ecrpayment.PaymentServiceManager
import com.alnolix.ingp.hostpaggregator.HostAggregator
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class MainActivity : AppCompatActivity() {
    private lateinit var configHolder: ConfigHolder
    private var hostAggregatorUpdateConfig: HostAggregator? = null
    private lateinit var instanceLauncherActivity: LauncherActivity
    private var isPaymentLauncherDataInitiated = false
    private lateinit var launcherSetting: LauncherSetting
    private lateinit var merchantFunctionWorkflow: MerchantFunctionWorkflow
    private lateinit var merchantLauncherWorkflow: MerchantLauncherWorkflow
    private var openSettingDialog: AlertDialog? = null
    private lateinit var paymentLauncherWorkFlow: PaymentLauncherWorkFlow
    private lateinit var paymentServiceManager: PaymentServiceManager
    private var remindSettlementController: RemindSettlementController? = null
    private lateinit var remoteSdeProvider: RemoteSdeProvider
    private lateinit var terminalUpdateWorkflow: TerminalUpdateWorkflow
    private lateinit var transactionLogicWorkFlow: TransactionLogicWorkFlow

    /**
     * This scope gets its own Job and is not tied to defaultJob, so cancelling defaultJob leaves
     * IO work running.
     */
    private val ioScope = CoroutineScope(IO)
    private val defaultJob: CompletableJob = Job()

    /**
     * Coroutines here run on the main thread as children of defaultJob, so cancelling it stops
     * them all; being a plain Job, one failing child also cancels the rest.
     */
    private val defaultScope = CoroutineScope(Main + defaultJob)

    private val deviceProvider by lazy { DeviceProvider(this) }
    private val seafApplication by lazy { SeAFApplication() }
    private val sdeEmvConfigHolder = SdeEmvConfigHolder()
    private val workflowRemoteSdeProvider = WorkflowRemoteSdeProvider(null)
    private val ecrAppHandler = EcrAppHandler(this)
    private val remoteMerchantSelect = RemoteMerchantSelect()
    /**
     * Built lazily, so its arguments, including workFlowParameter, are read on first access rather
     * than at construction.
     */
    private val androidSeafUiKit by lazy {
        AndroidSeafUiKit(
            CustomWorkflowEntryPoint(),
            arrayListOf(
                MerchantFunctionWorkflowUiKit(),
                TerminalUpdateWorkflowUiKit(),
                remoteMerchantSelect.customActionMenuItemEntryPoint
            ),
            listOf(),
            workFlowParameter,
            false
        )
    }

    private var isPaymentLauncherShowing = false
    private val requiredRuntimePermissions = getRequiredPermissions()
    /**
     * Both start as true; a StateFlow ignores a value equal to its current one, so collectors see
     * only changes.
     */
    private val runtimePermissionState = MutableStateFlow(true)
    private val overlayPermissionState = MutableStateFlow(true)
    private var shouldRequestPermission = false

    private val mainScreenJobCallback =
        MainScreenJobCallback(this, LoadMms())

    /**
     * Kotlin runs property initializers in declaration order, so this must stay below
     * mainScreenJobCallback or it would read an uninitialized value.
     */
    private val mainScreenJobHandler = mainScreenJobCallback.initJobFlow()

    // Runs the automatic settlement when the settle alarm fires.
    private val autoSettleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // configHolder is lateinit, so a broadcast that arrives before it is assigned throws
            // UninitializedPropertyAccessException.
            handleAutoSettlement(configHolder)
        }
    }

    // Resumes the main screen jobs when another app asks this one to process.
    private val autoProcessAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            executeMainScreenJob()
        }
    }

    private val btnConfirmOnClickListener = View.OnClickListener {
        // Does nothing when no setting dialog is open.
        openSettingDialog?.dismiss()
    }

    companion object {
        /**
         * The two request codes must differ so each result can be told apart.
         */
        private const val RUNTIME_PERMISSION_REQUEST_CODE = 20
        private const val OVERLAY_PERMISSION_REQUEST_CODE = 21
        private const val PATH_CONFIG_SDCARD = "sdcard/"
        private const val PATH_CONFIG_DOWNLOADED_DX = "Share/TEM/"
        private const val DXMOBILE_PACKAGE_NAME = "com.alnolix.dxmobile"
    }
}
