package com.alnolix.ingp.paymentlauncher.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.SeafApplication
import com.alnolix.ingp.paymentlauncher.app.util.AlarmUtils
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import com.alnolix.seafworkflow.config.AutoSettlementConfigValue
import com.google.gson.Gson

/**
 * Receives the auto-settlement config sent when the launcher shows (and arms the daily alarm from
 * it) and the daily settle alarm. When the launcher is running, the alarm is handed to it through
 * a local broadcast; otherwise the merchant is reminded to settle when the launcher next resumes.
 */
class SettleReminder : BroadcastReceiver() {

    enum class AppState {
        RUNNING,
        PAUSE,
        NOT_RUNNING
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d("#SettleReminder received ${intent.action}")
        when (intent.action) {
            ACTION_SET_ALARM_ON_CONFIG_UPDATED -> {
                val newConfig = intent.getStringExtra(CONFIG_KEY)
                    ?.let { Gson().fromJson(it, AutoSettlementConfigValue::class.java) } ?: return
                val preference = PreferenceHelper(context)
                val oldConfig = preference.getValueString(PreferenceHelper.AUTO_SETTLEMENT_CONFIG)
                    ?.let { Gson().fromJson(it, AutoSettlementConfigValue::class.java) }
                preference.save(PreferenceHelper.AUTO_SETTLEMENT_CONFIG, Gson().toJson(newConfig))
                AlarmUtils.handleAlarmManagement(oldConfig, newConfig, context)
            }
            getActionWithPrefix(context, ACTION_FIRE_DAILY_SETTLE_ALARM) -> {
                val appState = (context.applicationContext as? SeafApplication)?.appState
                LogUtils.d("#SettleReminder app state $appState")
                if (appState == AppState.RUNNING) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(intent.action))
                } else {
                    updateRemindConfig(context, true)
                }
            }
        }
    }

    companion object {
        const val ACTION_SET_ALARM_ON_CONFIG_UPDATED = "com.alnolix.seaf.action.ACTION_SET_ALARM_ON_CONFIG_UPDATED"
        const val ACTION_FIRE_DAILY_SETTLE_ALARM = "com.alnolix.seaf.action.FIRE_DAILY_SETTLE_ALARM"
        const val CONFIG_KEY = "CONFIG_KEY"

        /** The app's own form of an action: its package name in front, so other apps' actions never match. */
        fun getActionWithPrefix(context: Context, action: String): String = "${context.packageName}.$action"

        fun getRemindConfig(context: Context): Boolean =
            PreferenceHelper(context).getValueBoolean(PreferenceHelper.REMIND_MERCHANT_SETTLE, false)

        fun updateRemindConfig(context: Context, remind: Boolean) {
            PreferenceHelper(context).save(PreferenceHelper.REMIND_MERCHANT_SETTLE, remind)
        }
    }
}
