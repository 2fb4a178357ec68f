package com.alnolix.ingp.paymentlauncher.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.TerminalUpdateWorkflow
import com.alnolix.ecrpayment.PaymentServiceManager
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.setting.RestartAppHelper
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.SeafPaymentLauncherWarningCode
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import java.io.File

// This excerpt is one part of the MainActivity class. It covers the startup and
// update flow, copying configuration files from the shared folder, and teardown.
//
// Members declared elsewhere in the class and used here:
//   fun getAndroidSeafUiKit(): AndroidSeafUiKit
//   private fun unRegisterAutoSettleReceiver()
//   private fun unRegisterProcessAppReceiver()
//   private fun isTemConfigExists(): Boolean
//   suspend fun performPaymentLauncher()
class MainActivity : AppCompatActivity() {

    internal val defaultScope = CoroutineScope(Dispatchers.Default + CoroutineName(MainActivity::class.java.simpleName))

    private var configHolder: ConfigHolder? = null
    private var terminalUpdateWorkflow: TerminalUpdateWorkflow? = null
    private var paymentServiceManager: PaymentServiceManager? = null

    companion object {
        private const val DOWNLOAD_PARAMATER_APPLICATION_PACKAGE_NAME: String = "com.alnolix.dxmobile"
        /**
         * Both folders have no leading slash, so File resolves them against the process working
         * directory.
         */
        private const val IMPORT_FOLDER = "sdcard/"
        private const val Share_IMPORT_FOLDER= "Share/TEM/"
    }

    private fun cancelAllJobs() {
        // cancelChildren keeps the scope active, so new jobs can still be launched on it
        // afterwards.
        defaultScope.coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        unRegisterAutoSettleReceiver()
        unRegisterProcessAppReceiver()
        paymentServiceManager?.disconnect()
        cancelAllJobs()
        super.onDestroy()
    }

    private fun updateTerminalMasterKey(secureElement: SecureElement) {
        configHolder?.terminalSecurityConfig?.let { terminalSecurityConfig ->
            if (terminalSecurityConfig.firstKeyLocation.isEmpty()) return
            // Each two hex characters become one byte, so 32 characters give 16 bytes.
            val tmk = hexToByteArray(terminalSecurityConfig.tmk)
            val tmkLoadStatus = secureElement.getKeyEncryptionKey(terminalSecurityConfig.firstKeyLocation).loadKeyEncryptionKey(
                keyLocation = terminalSecurityConfig.tmkLocation,
                keyData = tmk
            )
            LogUtils.d("Inject TMK | status = $tmkLoadStatus")
        }
    }

    private suspend fun startDownloadParametersApp() {
        val intent = packageManager.getLaunchIntentForPackage(DOWNLOAD_PARAMATER_APPLICATION_PACKAGE_NAME)
        if (intent == null) {
            handleDownloadParamAppNotFound()
            androidSeafUiKit.finishUI()
        } else {
            // A null workflow gives a null status, so no restart is triggered.
            val terminalUpdateStatus = terminalUpdateWorkflow?.execute()
            if (terminalUpdateStatus == TerminalUpdateWorkflow.OutputStatus.RESTART_REQUIRED.value) {
                RestartAppHelper.startApp(applicationContext, Bundle())
            }
        }

        // Above API 22 this returns here, so performPaymentLauncher only runs on API 22 and below.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            return
        }
        performPaymentLauncher()
    }

    suspend fun handleDownloadParamAppNotFound() {
        (androidSeafUiKit.paymentLauncherUiKit as SeafPaymentLauncherUiKit).showSeafWarningScreen(
            warningCode = SeafPaymentLauncherWarningCode.DOWNLOAD_PARAM_NOT_AVAILABLE
        )
    }

    /**
     * this method to call function to check and copy tem file
     * default file seaf_common, seaf_merchant, seaf_bank_logo
     */
    fun updateConfig(){
        LogUtils.i("updateConfig")
        if(isTemConfigExists()){
            copyConfigToSdcard()
        }
        val preference = PreferenceHelper(this)
        // The flag is reset before restarting, so the restarted app sees it as false.
        preference.save("PARAMETER_UPDATED", false)
        cancelAllJobs()
        androidSeafUiKit.finishUI()
        restartApplication()
    }

    private fun restartApplication(){
        val packageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        // Without a launch intent, no exit, finish or restart happens, even though the UI was
        // already finished.
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            androidSeafUiKit.exit()
            finish()
            startActivity(this)
        }
    }

    private fun isConfigExits(): Boolean {
        // Check if the config file exists
        val sourceFileComm = File(IMPORT_FOLDER + "seaf_common.xml")
        val sourceFileMer= File(IMPORT_FOLDER + "seaf_merchant.xml")

        // Both files must exist; one alone returns false.
        return (
                sourceFileComm.exists() && sourceFileMer.exists()
                )
    }
    private fun isLogoExits(): Boolean {
        // Check if the logo file exists
        val sourceFile = File(IMPORT_FOLDER + "seaf_bank_logo.png")
        return (sourceFile.exists())
    }

    private fun copyConfigToSdcard(){
        // copy new config from tem
        val sourceFileComn = File(Share_IMPORT_FOLDER + "seaf_common.xml")
        val sourceOldFileComn = File(IMPORT_FOLDER + "seaf_common.xml")
        // A file missing from the share folder leaves the existing sdcard copy in place, and
        // copyTo with overwrite replaces an existing one.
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
        // The walk is recursive, and sorting names descending picks the greatest name, so
        // seaf_bank_logo_2.png wins over seaf_bank_logo_1.png.
        val sourFileLogo = sourFolderLogo.walk()
            .filter { it.name.startsWith("seaf_bank_logo") }
            .sortedByDescending { it.name }
            .firstOrNull()
        val sourOldFolderLogo = File(IMPORT_FOLDER)
        // The new logo overwrites the first seaf_bank_logo* file already under sdcard, whatever
        // its name or extension, and falls back to seaf_bank_logo.png only when none exists.
        val sourOldFileLogo = sourOldFolderLogo.walk()
            .filter { it.name.startsWith("seaf_bank_logo") }
            .firstOrNull() ?: File(IMPORT_FOLDER + "seaf_bank_logo.png")
        // copy logo
        if ((sourFileLogo != null)&& (sourFileLogo.exists())) {
            sourFileLogo.copyTo(sourOldFileLogo, true)
        }
    }
}
