/*
 * Broadcast receiver, bound to the main activity, that handles two settlement actions, each
 * compared after prefixing through SettleReminder.getActionWithPrefix. The daily alarm action
 * queues an auto-settle job on the activity's main screen job handler and runs the pending jobs.
 * The execute action launches isSettlementAllHost and then performPaymentLauncher, in that order,
 * on the activity's default scope.
 */
package com.alnolix.ingp.paymentlauncher.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

import kotlinx.coroutines.launch

internal class AutoSettleReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.d("Received action: ${intent?.action}")

        if (context == null) {
            return
        }

        when (intent?.action) {
            SettleReminder.getActionWithPrefix(context, SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM) -> {
                // Queue the auto settle job and run the pending main screen jobs
                activity.mainScreenJobHandler.addJob(MainScreenJobDefinition.AUTO_SETTLE)
                activity.executeMainScreenJob()
            }
            SettleReminder.getActionWithPrefix(context, "com.alnolix.seaf.action.ACTION_EXECUTE_AUTO_SETTLE") -> {
                LogUtils.d("Perform auto settle: ${activity.configHolder}")
                // When configHolder is null, the execute action does nothing beyond the log line
                // above.
                activity.configHolder?.let { config ->
                    activity.defaultScope.launch {
                        activity.isSettlementAllHost(config)
                        activity.performPaymentLauncher()
                    }
                }
            }
            else -> {
                LogUtils.d("Action: ${intent?.action}")
            }
        }
    }
}
