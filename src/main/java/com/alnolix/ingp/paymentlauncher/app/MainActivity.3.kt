package com.alnolix.ingp.paymentlauncher.app

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.TerminalUpdateWorkflow
import com.alnolix.dxmobile.library.OpenPosClient
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.io.MerchantOperationType
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionInput
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainActivity : AppCompatActivity() {

    private val defaultScope = CoroutineScope(Dispatchers.Default)

    var configHolder: ConfigHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Permissions are requested on a background coroutine, so the config checks below do not
        // wait for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultScope.launch {
                requestPermissions()
            }
        }

        // An existing config is used directly. Otherwise the TEM files are copied before
        // initialising, so that initialisation reads them. Without them, a parameter download is
        // requested.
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

        if (!isLogoExits()) {
            initLogoApp()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every window attach, and each time a new wake lock is acquired.
        wakeLockDevice()
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    private val btnConfirmOnClickListener = View.OnClickListener {
        onConfirmClick(it)
    }

    private fun wakeLockDevice(): PowerManager.WakeLock {
        LogUtils.i("wakeLockDevice")
        val powerManager: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            "SeafApp::MyWakelockTag"
        ).apply {
            // 10*60*1000 = 600000 ms; the lock is released automatically once this timeout passes.
            acquire(10*60*1000L /*10 minutes*/)
        }
        return wakeLock
    }

    private fun onConfirmClick(view: View) = if (packageManager.getLaunchIntentForPackage("com.alnolix.dxmobile") != null) {
        defaultScope.launch {
            openDxMobileConfirm(this@MainActivity)
        }
    } else {
        // This blocks the calling thread until the fallback confirm returns, and only then closes
        // the UI kit and the activity.
        runBlocking {
            showConfirmFallback(this@MainActivity)
        }
        getAndroidSeafUiKit().finishUI()
        finish()
    }

    private var terminalUpdateWorkflow: TerminalUpdateWorkflow? = null

    private fun requestDownloadParam() {
        // The workflow is built once and reused on later calls.
        if (terminalUpdateWorkflow == null) {
            terminalUpdateWorkflow = TerminalUpdateWorkflow(
                getAndroidSeafUiKit(),
                CoroutineScope(Dispatchers.Default),
                true,
                OpenPosClient(applicationContext)
            )
        }
        // The stub can be inflated only once, because afterwards it is replaced in the hierarchy
        // and a second lookup finds nothing.
        findViewById<ViewStub>(R.id.requestDownloadParamStub).inflate().apply {
            findViewById<Button>(R.id.btnConfirmWarning).apply {
                text = resources.getString(R.string.text_confirm)
                setOnClickListener(btnConfirmOnClickListener)
            }
            findViewById<TextView>(R.id.tvWarning).text =
                resources.getString(R.string.request_download_param_message)
            findViewById<ImageView>(R.id.ivWarning).setImageResource(R.drawable.ui_kit_common_ic_warning)
        }
    }

    private fun isTemConfigExists(): Boolean {
        // These are relative paths, resolved against the process working directory.
        val seafCommonPath = "Share/TEM/seaf_common.xml"
        val seafMerchantPath = "Share/TEM/seaf_merchant.xml"
        return File(seafCommonPath).exists() && File(seafMerchantPath).exists()
    }

    private var isPaymentLauncherDataInitiated = false
    private var hostAggregatorUpdateConfig: HostAggregator? = null
    private var merchantFunctionWorkflow: MerchantFunctionWorkflow? = null


    // Settles every host that still has pending transactions; true only when none remain afterwards.
    private suspend fun isSettlementAllHost(configHolder: ConfigHolder): Boolean {
        // Without an aggregator, or before the payment launcher data is initialised, this reports
        // "not settled" rather than a vacuous true.
        val hostAggregator = hostAggregatorUpdateConfig ?: return false
        if (!isPaymentLauncherDataInitiated) return false

        for (hostConfigIso8583 in configHolder.getHostConfigIso8583List()) {
            val listSettlement = getListSettlement(hostAggregator, hostConfigIso8583.index)
            LogUtils.i("ListSettlement size = ${listSettlement.size}")

            // A host with no pending transactions is skipped, and no settlement runs for it.
            if (listSettlement.firstOrNull() == null) {
                LogUtils.i("Transaction List = empty")
                continue
            }

            val merchantFunctionInput = MerchantFunctionInput(
                    hostConfigIso8583.index,
                    MerchantOperationType.SETTLEMENT.value
                )

            // If merchantFunctionWorkflow is null, nothing is settled, and the re-check below then
            // returns false for any host with pending transactions.
            merchantFunctionWorkflow?.execute(merchantFunctionInput)

            // The list is fetched again after settlement. The first host still holding
            // transactions stops the loop, so later hosts are not attempted.
            if (getListSettlement(hostAggregator, hostConfigIso8583.index).isNotEmpty()) {
                LogUtils.i("Transaction List = not empty")
                return false
            }
        }

        LogUtils.i("isSettlementAllHost=true")
        return true
    }
}
