/*
 * Schedules, rebuilds and cancels broadcast alarms through the system AlarmManager. Both
 * scheduling and cancelling build the PendingIntent from the same requestCode and flags, so a
 * cancel with the same requestCode and a matching intent reaches the alarm set earlier.
 */
package com.alnolix.ingp.paymentlauncher.app.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

internal class ScheduleAlarmManagementImpl(private val context: Context) : ScheduleAlarmManagement {

    /**
     * Null if the alarm service lookup fails; scheduling and cancelling then do nothing.
     */
    private var alarmMgr: AlarmManager? =
        context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

    override fun scheduleFireAlarm(timeInMillis: Long, intent: Intent, requestCode: Int) {
        LogUtils.d("Fire time: $timeInMillis")
        alarmMgr?.let {
            val alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // RTC_WAKEUP treats timeInMillis as wall-clock epoch time and wakes the device when it
            // fires.
            it.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent)
        }
    }

    override fun getAlarm(intent: Intent, requestCode: Int): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun cancelScheduleTask(intent: Intent, requestCode: Int) {
        val alarmIntent = getAlarm(intent, requestCode)
        LogUtils.d("Cancel Pending intent: $alarmIntent")
        alarmIntent?.let { alarmMgr?.cancel(it) }
    }

}
