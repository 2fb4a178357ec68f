package com.alnolix.ingp.paymentlauncher.app

import android.Manifest
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.SeafApplication
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.device.DeviceProvider
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.alnolix.ingp.uikit.AndroidUiKit
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private var configHolder: ConfigHolder? = null
    private var hostAggregatorUpdateConfig: HostAggregator? = null
    private var remindSettlementController: RemindSettlementController? = null
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val defaultJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed launch from cancelling defaultScope or its other
     * children.
     */
    private val defaultScope = CoroutineScope(Dispatchers.Default + defaultJob)
    /**
     * Lazy because application is not available while the activity's fields are initialised.
     */
    private val deviceProvider by lazy { DeviceProvider(application) }
    /**
     * The cast throws ClassCastException if the application class is not a SeafApplication.
     */
    private val seafApplication by lazy { application as SeafApplication }
    private val sdeEmvConfigHolder = SdeEmvConfigHolder(EmvConfigValue())
    private val workflowRemoteSdeProvider = WorkflowRemoteSdeProvider(this)
    private val ecrAppHandler = EcrAppHandler(this)
    private val remoteMerchantSelect = RemoteMerchantSelect(this)
    /**
     * Built on first use, after the activity exists.
     */
    private val androidSeafUiKit by lazy { AndroidSeafUiKit(this, AndroidUiKit(this)) }

    private var isPaymentLauncherShowing: Boolean = true
    private val requiredRuntimePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    private val runtimePermissionState = MutableStateFlow(false)
    private val overlayPermissionState = MutableStateFlow(false)
    private var shouldRequestPermission = true

    /**
     * Passed to MainScreenJobHandler. An auto-settle event leads to the settlement reminder.
     */
    private val mainScreenJobCallback = object : MainScreenJobCallback {
        override suspend fun onAutoSettle() {
            LogUtils.d("onAutoSettle")
            doRemind()
        }
    }

    private val mainScreenJobHandler = MainScreenJobHandler(mainScreenJobCallback)

    private fun executeMainScreenJob() {
        LogUtils.d("executeMainScreenJob")
        // Runs the job handler on the Default dispatcher, off the main thread.
        defaultScope.launch {
            LogUtils.d("Start execute")
            val result = mainScreenJobHandler.execute()
            LogUtils.d("Finish execute success: $result")
        }
    }

    private val autoSettleReceiver = AutoSettleReceiver(this)
    private val autoProcessAppReceiver = AutoProcessAppReceiver(this)

    private fun registerAutoSettleReceiver() {
        LogUtils.d("#registerAutoSettleReceiver")
        // Action names go through SettleReminder.getActionWithPrefix. Senders must build them the
        // same way, since IntentFilter matches actions exactly.
        val intentFilter = IntentFilter().apply {
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    "com.alnolix.seaf.action.FIRE_DAILY_SETTLE_ALARM"
                )
            )
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    "com.alnolix.seaf.action.ACTION_EXECUTE_AUTO_SETTLE"
                )
            )
        }
        // LocalBroadcastManager delivers only in-process broadcasts. The receiver is removed
        // through the same manager in unRegisterAutoSettleReceiver.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(autoSettleReceiver, intentFilter)
    }

    private fun registerProcessAppReceiver() {
        LogUtils.d("#registerProcessAppReceiver")
        val intentFilter = IntentFilter().apply {
            addAction(
                SettleReminder.getActionWithPrefix(
                    this@MainActivity,
                    "com.alnolix.seaf.app.action.ACTION_RESTART_APP"
                )
            )
        }
        // Paired with unRegisterProcessAppReceiver, which removes the same receiver instance.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(autoProcessAppReceiver, intentFilter)
    }

    private fun unRegisterAutoSettleReceiver() {
        LogUtils.d("#unRegisterAutoSettleReceiver")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoSettleReceiver)
    }

    private fun unRegisterProcessAppReceiver() {
        LogUtils.d("#unRegisterProcessAppReceiver")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(autoProcessAppReceiver)
    }


    /**
     * Throws IllegalStateException when configHolder is null. Returns null, building nothing,
     * while hostAggregatorUpdateConfig is null.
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
     * The controller is built on first use and then reused. If building returned null, the next
     * call tries again.
     */
    private suspend fun doRemind() {
        if (remindSettlementController == null) {
            remindSettlementController = getRemindController()
        }
        // Does nothing when no controller could be built.
        remindSettlementController?.doRemind() ?: return
    }

    private val btnConfirmOnClickListener = View.OnClickListener {
        if (checkRemoteSdeRequestFields()) {
            showDialog(
                getString(R.string.general_confirm_title),
                getString(R.string.main_confirm_save_config_remote_sde)
            ) {
            }
        } else {
            showDialog(
                getString(R.string.general_confirm_title),
                getString(R.string.main_confirm_default_config_remote_sde),
                notice = ""
            ) {
                // Acts only while the activity is at least RESUMED.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                }
            }
        }
    }
}
