/*
 * Checks the auto-settlement config and whether the aggregated host batch holds any transactions.
 * In AUTO_SETTLE mode with a non-empty batch, it shows a no-action warning, waits a fixed pause,
 * then sends a local broadcast to run auto-settlement. After that it reschedules alarms from the
 * same config and updates SettleReminder. doRemind is the only public entry and must be called
 * from a coroutine because the pause suspends.
 */
package com.alnolix.ingp.paymentlauncher.app

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.AlarmUtils
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.type.SeafMerchantFunctionWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningType
import com.alnolix.seafworkflow.config.AutoSettleType
import com.alnolix.seafworkflow.config.AutoSettlementConfig
import kotlinx.coroutines.delay

class RemindSettlementController(
    private val context: Context,
    private val seafMerchantFunctionUiKit: SeafMerchantFunctionUiKit,
    private val hostAggregator: HostAggregator,
    private val configHolder: ConfigHolder
) {

    companion object {
        /**
         * Pause in milliseconds (2000, i.e. two seconds) between showing the warning and sending
         * the settle broadcast.
         */
        private const val REMIND_TIME = 2000L
    }

    suspend fun doRemind() {
        val autoSettleConfig = getAutoSettlementConfig()
        LogUtils.d("#doRemind: auto settle mode = ${autoSettleConfig?.mode}")
        LogUtils.d("#doRemind: auto settle time = ${autoSettleConfig?.autoSettleTime}")
        // Without a config nothing else runs: no settle, no alarm handling and no reminder update.
        if (autoSettleConfig == null) return
        val transactionBatch = hostAggregator.queryAtAggregateLevel().toList()
        LogUtils.d("#doRemind: total transaction in batch can autoSettle = ${transactionBatch.size}")
        // An empty batch skips settling but still reaches the alarm and reminder steps below.
        if (transactionBatch.isNotEmpty()) doSettle(autoSettleConfig)

        AlarmUtils.handleAlarmManagement(
            newConfig = autoSettleConfig,
            context = context
        )
        // Runs last, after alarms are handled, whether or not a settle broadcast was sent.
        SettleReminder.updateRemindConfig(context, false)
    }

    /**
     * Only AUTO_SETTLE acts; any other mode returns without effect.
     */
    private suspend fun doSettle(autoSettleConfig: AutoSettlementConfig) = when (autoSettleConfig.mode) {
        AutoSettleType.AUTO_SETTLE -> {
            seafMerchantFunctionUiKit.showSeafWarningScreen(
                warningType = SeafWarningType.NO_ACTION,
                warningCode = SeafMerchantFunctionWarningCode.REMIND_MERCHANT_TO_SETTLE
            )
            delay(REMIND_TIME)
            // The action is built by SettleReminder from the context and this base string, so a
            // receiver must register for the same prefixed value.
            val actionSend = SettleReminder.getActionWithPrefix(
                context,
                "com.alnolix.seaf.action.ACTION_EXECUTE_AUTO_SETTLE"
            )
            LogUtils.d("actionSend = $actionSend")
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent().apply { action = actionSend })

            // Makes this branch yield Unit, matching the empty else branch.
            Unit
        }
        else -> {}
    }

    private fun getAutoSettlementConfig() = configHolder.autoSettlementConfig
}
