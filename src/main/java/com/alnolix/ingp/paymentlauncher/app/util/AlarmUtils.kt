/*
 * Keeps one daily auto-settlement alarm aimed at SettleReminder in step with the
 * AutoSettlementConfig. handleAlarmManagement compares the old and new configs and then keeps the
 * alarm, cancels it, or cancels it and calls resetAlarm. resetAlarm turns the "HH:MM" time into
 * the next matching moment. Every cancel and schedule call passes the same intent and request code
 * 100001, so they all address one alarm.
 */
package com.alnolix.ingp.paymentlauncher.app.util

import android.content.Context
import android.content.Intent

import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.service.ScheduleAlarmManagement
import com.alnolix.ingp.paymentlauncher.app.service.ScheduleAlarmManagementImpl
import com.alnolix.seafworkflow.config.AutoSettleType
import com.alnolix.seafworkflow.config.AutoSettlementConfig

import java.util.Calendar

object AlarmUtils {

    private const val CHAR_COLON = ":"

    fun handleAlarmManagement(
        oldConfig: AutoSettlementConfig? = null,
        newConfig: AutoSettlementConfig,
        context: Context,
    ) {
        LogUtils.d("#handleAlarmManagement")

        val intent = Intent(context, SettleReminder::class.java).apply {
            action = SettleReminder.getActionWithPrefix(
                context,
                SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM
            )
        }
        val scheduleAlarmMng = ScheduleAlarmManagementImpl(context)

        // Any mode other than AUTO_SETTLE or NONE leaves the current alarm as it is.
        when (newConfig.mode) {
            AutoSettleType.AUTO_SETTLE -> {
                // An unchanged time keeps the pending alarm rather than rescheduling it (none is
                // pending when auto-settlement was off).
                if (oldConfig?.mode == newConfig.mode && oldConfig.autoSettleTime == newConfig.autoSettleTime) {
                    // Settle time unchanged, keep the existing alarm
                } else {
                    // Because the alarm is cancelled first, a new time of "00:00" or an empty time
                    // ends with no alarm at all, since resetAlarm schedules nothing for them.
                    scheduleAlarmMng.cancelScheduleTask(intent, 100001)
                    resetAlarm(newConfig, scheduleAlarmMng, intent)
                }
            }
            AutoSettleType.NONE -> {
                LogUtils.d("Cancel all alarms")
                scheduleAlarmMng.cancelScheduleTask(intent, 100001)
            }
            else -> {
                // Nothing to do
            }
        }
    }

    private fun resetAlarm(
        newConfig: AutoSettlementConfig,
        scheduleAlarmMng: ScheduleAlarmManagement,
        intent: Intent,
    ) {
        LogUtils.d("#resetAlarm")

        val time = newConfig.autoSettleTime

        if (time == "00:00") {
            // nothing to do
            return
        } else if (time.isNotEmpty()) {

            LogUtils.d("time : $time")
            val timerSplit = time.split(CHAR_COLON)

            // A part that fails to parse leaves that Calendar field at the current time. For
            // example, "23:xx" sets the hour to 23 but keeps the current minute.
            val hour = timerSplit.getOrNull(0)?.toIntOrNull()
            val minute = timerSplit.getOrNull(1)?.toIntOrNull()

            val currentTime = System.currentTimeMillis()
            LogUtils.d("hour calendar : $hour")
            LogUtils.d("minute calendar : $minute")

            val alarmTime = Calendar.getInstance()
            hour?.let { alarmTime.set(Calendar.HOUR_OF_DAY, it) }
            minute?.let { alarmTime.set(Calendar.MINUTE, it) }
            // Calendar.getInstance starts from now, so only the seconds are cleared here and the
            // current milliseconds remain.
            alarmTime.set(Calendar.SECOND, 0)

            LogUtils.d("Alarm: $alarmTime")

            // If the time has already passed today, the alarm moves to tomorrow. For example,
            // "08:30" set at 09:00 gives 08:30 today, which is in the past, so 86,400,000 ms (24
            // hours) is added to reach 08:30 tomorrow.
            if (alarmTime.timeInMillis < currentTime) {
                LogUtils.d("Time input after current time")
                LogUtils.d("Set alarm for the next day")

                val millis = (alarmTime.timeInMillis + 86400000)
                scheduleAlarmMng.scheduleFireAlarm(millis, intent, 100001)
            } else {
                LogUtils.d("Time input before current time")
                LogUtils.d("Set alarm for the day")

                scheduleAlarmMng.scheduleFireAlarm(
                    alarmTime.timeInMillis,
                    intent,
                    100001
                )
            }
        }
    }
}
