package com.alnolix.ingp.paymentlauncher.app

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.TerminalUpdateWorkflow
import com.alnolix.ecrpayment.PaymentServiceManager
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolderImpl
import com.alnolix.ingp.paymentlauncher.app.setting.LauncherSettingImpl
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.initCommsProvider
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.dxmobile.library.OpenPosClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    private var configHolder: ConfigHolder? = null
    private var launcherSetting: LauncherSetting? = null
    private var remoteSdeProvider: RemoteSdeProvider? = null
    private var terminalUpdateWorkflow: TerminalUpdateWorkflow? = null
    private val defaultScope = CoroutineScope(Dispatchers.Default)

    // Builds the settings and the terminal update workflow, then connects the
    // devices and services and starts the payment launcher in the background.
    private fun initPaymentLauncher() {
        LogUtils.d("initPaymentLauncher")
        remoteSdeProvider = RemoteSdeProvider(application)
        launcherSetting = LauncherSettingImpl(getAndroidSeafUiKit(), contentResolver, this)
        initUiKitDisplayMode(getAndroidSeafUiKit())
        terminalUpdateWorkflow = TerminalUpdateWorkflow(
                getAndroidSeafUiKit(),
                CoroutineScope(Dispatchers.Default),
                true,
                OpenPosClient(applicationContext)
        )
        defaultScope.launch {
            // configHolder stays null until this coroutine reaches this line.
            configHolder = ConfigHolderImpl(this@MainActivity)

            withContext(Dispatchers.IO) {
                // A null configHolder or a null load result counts as not loaded. The
                // ConfigHolderImpl built above is kept and its defaults are used, so a failed load
                // only logs a warning.
                val loaded = configHolder?.load<ConfigHolderImpl>(this@MainActivity) == true
                if (loaded.not()) {
                    LogUtils.w("loadConfigHolder set the default configHolder")
                }
            }

            // Without the secure payment service the coroutine stops here: no device connection or
            // workflow, and isPaymentLauncherDataInitiated stays false.
            if (!isConnectedToSecurePaymentService()) return@launch

            LogUtils.d("isConnectedToSecurePaymentService")
            // The device is connected before its beeper and deviceService are read below.
            deviceProvider.connect()
            sdeStartTransaction()
            initCommsProvider(applicationContext, deviceProvider)
            // Each missing dependency below throws, ending the coroutine before initWorkflow, the
            // service connection or any receiver registration runs.
            val remoteSde = remoteSdeProvider
                    ?: throw IllegalArgumentException("RemoteSedProvider must not be null")
            val beeperAction = deviceProvider.beeper
                    ?: throw IllegalArgumentException("Beeper must not be null")
            val paymentConfig =
                    configHolder ?: throw IllegalArgumentException("ConfigHolder must not be null")
            val setting = launcherSetting
                    ?: throw IllegalArgumentException("Launcher Setting must not be null")
            val printKit = SeafPrintKitImpl(
                    ReceiptBuilder(application),
                    getAndroidSeafUiKit().transactionUiKit,
                    paymentConfig.printingConfiguration,
                    deviceProvider.deviceService
            )
            val transactionPrintKit = printKit.transactionPrintKit
                    ?: throw IllegalArgumentException("Transaction print kit must not be null")
            val merchantPrintKit = printKit.merchantPrintKit
                    ?: throw IllegalArgumentException("Merchant print kit must not be null")

            updateTerminalMasterKey(remoteSde.secureElement)

            initWorkflow(
                    setting,
                    paymentConfig,
                    beeperAction,
                    remoteSde,
                    transactionPrintKit,
                    merchantPrintKit
            )

            paymentServiceManager = PaymentServiceManager(application, ecrAppHandler)
            paymentServiceManager?.connect()

            // The flag is set before the receivers and the alarm are registered.
            isPaymentLauncherDataInitiated = true

            registerAutoSettleReceiver()
            registerProcessAppReceiver()
            setAlarmOnConfigUpdated()
            // A missing extra reads as false. When started by the ECR, only the payment connection
            // is signalled, and host aggregator setup, auto-settlement and the launcher are
            // skipped.
            if (intent.getBooleanExtra("is_started_ecr", false)) {
                paymentServiceManager?.onPaymentConnected()
                LogUtils.d("onPaymentConnected")
            } else {
                val secureElementConfig = (remoteSdeProvider ?: return@launch).secureElement
                hostAggregatorUpdateConfig = createHostAggregator(paymentConfig, secureElementConfig)

                LogUtils.d("performPaymentLauncher")
                handleAutoSettlement(paymentConfig)
                performPaymentLauncher()
            }
        }
    }

    companion object

}
