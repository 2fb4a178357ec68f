/*
 * Starts or restarts the app. restartApp only sends an in-process local broadcast, with the action
 * passed through SettleReminder.getActionWithPrefix, so the restart happens only if a receiver is
 * registered for it. startApp opens the package's launch activity in a fresh task and passes along
 * any bundle.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

internal object RestartAppHelper {
    // Intent to restart app
    const val ACTION_RESTART_APP = "com.alnolix.seaf.app.action.ACTION_RESTART_APP"

    // Broadcast when app crashes
    const val ACTION_CRASHED_APP = "com.alnolix.seaf.app.action.ACTION_CRASHED_APP"

    internal fun restartApp(context: Context) {
        LogUtils.d("restartApp requested")
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(SettleReminder.getActionWithPrefix(context, ACTION_RESTART_APP)))
    }

    internal fun startApp(context: Context, bundle: Bundle?) {
        // Falls back to MainActivity when the package has no launch intent.
        val i = getLaunchIntent(context) ?: Intent(context.applicationContext, MainActivity::class.java)
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK removes the
        // task's existing activities so the app begins on a clean stack.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        bundle?.let { i.putExtras(it) }
        context.startActivity(i)
    }


    /**
     * Returns null when the package manager finds no launcher activity for this package.
     */
    private fun getLaunchIntent(context: Context): Intent? {
        val ctx = context.applicationContext
        val packageManager = ctx.packageManager
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage(ctx.packageName)
        LogUtils.d("Launcher intent: $launchIntentForPackage")

        return launchIntentForPackage
    }

}
