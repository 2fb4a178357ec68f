/*
 * Broadcast receiver, bound to the main activity, that restarts the app when it receives the
 * restart action. The incoming action is compared with the name built by
 * SettleReminder.getActionWithPrefix for the receiving context. Any other action is only logged.
 */
package com.alnolix.ingp.paymentlauncher.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.setting.RestartAppHelper
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

internal class AutoProcessAppReceiver(private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.d("Received action: ${intent?.action}")

        // Without a context the prefixed action names cannot be built, so no action is matched.
        if (context == null) {
            return
        }
        when (intent?.action) {
            SettleReminder.getActionWithPrefix(context, RestartAppHelper.ACTION_RESTART_APP) -> {
                RestartAppHelper.startApp(activity, Bundle())
            }
            else -> {
                LogUtils.d("Action: ${intent?.action}")
            }
        }
    }

}
