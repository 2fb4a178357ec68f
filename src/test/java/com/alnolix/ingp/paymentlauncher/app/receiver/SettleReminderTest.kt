/*
 * Drives SettleReminder through broadcasts only. A config update with auto-settlement on must
 * schedule an alarm at the configured local time. When the app is marked as not running, the
 * alarm's own broadcast must then set the remind flag.
 */
package com.alnolix.ingp.paymentlauncher.app.receiver

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.alnolix.SeafApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettleReminderTest {
    private val app = RuntimeEnvironment.getApplication() as SeafApplication

    private fun broadcast(intent: Intent) {
        // Setting the package keeps the broadcast inside the app. Idling the main looper delivers
        // it to the receiver before this returns, so each assertion sees the receiver's result.
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun configBroadcastArmsTheDailyAlarmAndTheAlarmRemindsWhenTheLauncherIsNotShown() {
        // Auto-settlement switched on at the time it had while off (a parameter update) arms the alarm too.
        broadcast(Intent(SettleReminder.ACTION_SET_ALARM_ON_CONFIG_UPDATED)
            .putExtra(SettleReminder.CONFIG_KEY, """{"mode":"NONE","autoSettleTime":"23:30"}"""))
        broadcast(Intent(SettleReminder.ACTION_SET_ALARM_ON_CONFIG_UPDATED)
            .putExtra(SettleReminder.CONFIG_KEY, """{"mode":"AUTO_SETTLE","autoSettleTime":"23:30"}"""))

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        // The next 23:30 is either today or tomorrow, and in both cases it falls after now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())

        assertFalse(SettleReminder.getRemindConfig(app))
        // The reminder is expected only when the launcher is not shown, so the app is marked as
        // not running before the alarm fires.
        app.appState = SettleReminder.AppState.NOT_RUNNING
        broadcast(Intent(SettleReminder.getActionWithPrefix(app, SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM)))
        assertTrue(SettleReminder.getRemindConfig(app))
    }
}
