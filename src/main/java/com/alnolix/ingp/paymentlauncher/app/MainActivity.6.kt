package com.alnolix.ingp.paymentlauncher.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.alnolix.device.BeeperAction
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolderImpl
import com.alnolix.ingp.paymentlauncher.app.format.getCurrencyFormatList
import com.alnolix.ingp.paymentlauncher.app.reader.IccReaderImpl
import com.alnolix.ingp.paymentlauncher.app.setting.SettingHelper
import com.alnolix.ingp.secure.client.lib.RemoteSdeProvider
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.seaf.uikit.view.LauncherActivity
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafworkflow.merchantlauncher.MerchantLauncherWorkflow
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherWorkFlow
import com.alnolix.seafworkflow.transactionlogic.TransactionLogicWorkFlow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.MerchantFunctionWorkflow
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.workflow.remote.RemoteMerchantSelect
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val defaultScope = CoroutineScope(Dispatchers.Default)
    private var configHolder: ConfigHolder? = null
    private var isPaymentLauncherDataInitiated = false
    private var isPaymentLauncherShowing = false

    private lateinit var workflowRemoteSdeProvider: com.alnolix.workflow.remote.RemoteSdeProvider

    private lateinit var remoteMerchantSelect: RemoteMerchantSelect

    private lateinit var merchantFunctionWorkflow: MerchantFunctionWorkflow
    private lateinit var merchantLauncherWorkflow: MerchantLauncherWorkflow
    private lateinit var transactionLogicWorkFlow: TransactionLogicWorkFlow
    private lateinit var paymentLauncherWorkFlow: PaymentLauncherWorkFlow

    private fun initLogoApp() {
        defaultScope.launch {
            // The config holder is created on first use and then reused; this runs on the Default
            // dispatcher, off the main thread.
            if (configHolder == null) {
                configHolder = ConfigHolderImpl(this@MainActivity)
            }
            // Stores the configured bank logo as a PNG file on external storage
            configHolder?.logoConfig?.logo?.firstOrNull()?.appLogo?.let {
                // Only the first logo entry is used; an empty list or a null appLogo writes
                // nothing.
                val decodedString: ByteArray = Base64.decode(it, Base64.DEFAULT)
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                val filename = "seaf_bank_logo.png"
                val dest = File("sdcard/", filename)
                try {
                    val out = FileOutputStream(dest)
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                    out.flush()
                    out.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setAlarmOnConfigUpdated() {
        sendBroadcast(Intent().apply {
            action = "com.alnolix.seaf.action.ACTION_SET_ALARM_ON_CONFIG_UPDATED"
            // If configHolder is null, Gson writes the text "null" as the extra.
            putExtra("CONFIG_KEY", Gson().toJson(configHolder?.autoSettlementConfig))
        })
    }

    private fun handleAutoSettlement(configHolder: ConfigHolder) {
        getSeafApplication().onAmountEntryScreenVisible = { isResume: Boolean, activity: LauncherActivity ->
            instanceLauncherActivity = activity
            defaultScope.launch {
                // The alarm is re-sent only when the amount entry screen resumes, not when it goes
                // away, but the activity reference is stored either way.
                if (isResume) {
                    setAlarmOnConfigUpdated()
                }
            }
        }
    }

    override fun onStop() {
        // Clearing this lets the next onStart start the payment launcher again.
        isPaymentLauncherShowing = false
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Skip relaunching while the launcher is already up or before its data is initiated;
        // onStop clears the showing flag so a later onStart runs performPaymentLauncher again.
        if (isPaymentLauncherShowing) return
        if (!isPaymentLauncherDataInitiated) return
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

        // workflowRemoteSdeProvider and remoteMerchantSelect are lateinit and must be assigned
        // before this runs, or access throws UninitializedPropertyAccessException.
        val workflowCreator =
            WorkflowCreator(this, workflowRemoteSdeProvider, defaultScope)
        // One ICC reader instance is shared by the payment launcher and transaction logic
        // workflows.
        val iccReaderImpl = IccReaderImpl(remoteSdeProvider)

        paymentLauncherWorkFlow = workflowCreator.createPaymentLauncherWorkflow(
            androidSeafUiKit = getAndroidSeafUiKit(),
            configHolder = configHolder,
            cardDetection = remoteSdeProvider.cardDetection,
            ledTurnOFF = beeper,
            iccReader = iccReaderImpl,
            emvSteps = remoteSdeProvider.emvSteps,
            launcherSetting = launcherSetting,
            remoteMerchantSelect = remoteMerchantSelect,
            hostAggregator = createHostAggregator(
                configHolder = configHolder,
                secureElement = remoteSdeProvider.secureElement
            )
        )

        merchantLauncherWorkflow = createMerchantLauncherWorkflow(
            configHolder, workflowCreator, getAndroidSeafUiKit().paymentLauncherUiKit
        )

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


    private fun initUiKitDisplayMode(androidSeafUiKit: AndroidSeafUiKit) {
        ioScope.launch {
            val uiKitDisplayMode = SettingHelper.getDisplayMode(contentResolver)
            // The language is fixed to en-US, and the currency format list is derived from that
            // same language.
            val language = Language("en", "US")
            androidSeafUiKit.setDisplayMode(uiKitDisplayMode)
            androidSeafUiKit.setUiKitConfig(UiKitConfig(
                languageProvider = LanguageProvider(packageName, language),
                listFormat = getCurrencyFormatList(language)
            ))
            // If launcherSetting is null, the display mode is applied to the UI kit only.
            launcherSetting?.updateDisplayMode(uiKitDisplayMode)
        }
    }
}
