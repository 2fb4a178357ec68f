package com.alnolix.ingp.paymentlauncher.app

import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class MainActivity : AppCompatActivity() {

//<editor-fold desc="shows dialog to open app-setting to activate permission">
    private var openSettingDialog: AlertDialog? = null
//</editor-fold>

//<editor-fold desc="Permissions">
    //<editor-fold desc="declaring all permissions in single array">
    private val requiredRuntimePermissions = arrayOf<String>(

    )
    //</editor-fold>
    //<editor-fold desc="State flows">
    private val runtimePermissionState = MutableStateFlow(false)
    private val overlayPermissionState = MutableStateFlow(false)
    //</editor-fold>
//</editor-fold>

    /**
     * Utility method to get the settlement transactions of the acquirer, filtered by the settlement transaction types
     */
    private suspend fun getListSettlement(
        hostAggregator: HostAggregator,
        acquirerIndex: Int,
    ): List<Transaction> {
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
        // Types are matched by enum name, so transactionType must hold the exact name string.
        return hostAggregator.queryAtHostHandler(acquirerIndex).filter { it.transactionType in transactionTypeList }
            .toList()
    }

//<editor-fold desc="permission request function">
    private suspend fun requestPermissions() {

        overlayPermissionState.value = Settings.canDrawOverlays(this)
        // all() on an empty array is true, so with no entries listed the runtime permissions count
        // as granted.
        runtimePermissionState.value = requiredRuntimePermissions.all {
            checkSelfPermission(it).equals(PERMISSION_GRANTED)
        }
        // Emits the current pair at once and again whenever either flag changes; collecting
        // StateFlows never completes, so this call suspends while its scope is active.
        combine(
            overlayPermissionState, runtimePermissionState
        ) { overlayGranted, runtimeGranted -> Pair(overlayGranted, runtimeGranted) }.collect {
            if(shouldRequestPermission){
                /**
                 * Permissions are requested only once,
                 * so we dont have to bother user again and again
                 */
                if (!it.first) {
                    requestOverLayPermission()
                }
                if (!it.second) {
                    // Request code 20 must match the check in onRequestPermissionsResult.
                    requestPermissions(requiredRuntimePermissions, 20)
                }
                // Cleared after the first emission, so later flag changes from the callbacks
                // prompt nothing again.
                shouldRequestPermission = false
            }
        }
    }
//</editor-fold>

//<editor-fold desc="permission setting dialog">
    private fun createOpenSettingDialog() {
        openSettingDialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.open_setting_dialog_message))
            .setTitle(getString(R.string.open_setting_dialog_title))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.open_setting_dialog_button_text)) { dialog, which ->
                val uri = Uri.parse("package:" + packageName)
                val openPermissionSettingIntent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                startActivity(openPermissionSettingIntent)
                // The activity closes so the permission state is read again when it is next
                // opened.
                finish()
            }.create()
    }

    private fun showOpenSettingDialog() {
        // Built once and reused, so both callbacks share one dialog.
        if (openSettingDialog == null) {
            createOpenSettingDialog()
        }
        openSettingDialog?.apply {
            // Both denial paths can call this, so an already visible dialog is not shown again.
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
        // Request code 21 must match the check in onActivityResult.
        startActivityForResult(settingIntent, 21)
    }
//</editor-fold>

//<editor-fold desc="Permission callbacks">
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 21) {
            // canDrawOverlays exists only above LOLLIPOP_MR1, so older versions leave the overlay
            // flag unchanged.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val canDrawOverlay = Settings.canDrawOverlays(this)
                if(!canDrawOverlay){
                    showOpenSettingDialog()
                }
                overlayPermissionState.value = canDrawOverlay
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 20) {
            when {
                // Also true when grantResults is empty.
                grantResults.all { it == PERMISSION_GRANTED } -> {
                    runtimePermissionState.value = true
                }

                else -> {
                    showOpenSettingDialog()
                    runtimePermissionState.value = false
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
//</editor-fold>
}
