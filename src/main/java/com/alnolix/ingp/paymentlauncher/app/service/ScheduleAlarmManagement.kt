/*
 * Contract for scheduling, looking up and cancelling alarms, each identified by an Intent and a
 * request code.
 */
package com.alnolix.ingp.paymentlauncher.app.service

import android.app.PendingIntent
import android.content.Intent

interface ScheduleAlarmManagement {
    fun scheduleFireAlarm(timeInMillis: Long, intent: Intent, requestCode: Int)
    fun getAlarm(intent: Intent, requestCode: Int): PendingIntent?
    fun cancelScheduleTask(intent: Intent, requestCode: Int)
}
