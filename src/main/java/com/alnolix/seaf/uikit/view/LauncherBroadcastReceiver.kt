/*
 * Logs each received action and finishes the LauncherActivity it was built with on
 * ACTION_FINISH_UI_VIEW; other actions, and a null intent, are only logged.
 */
package com.alnolix.seaf.uikit.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alnolix.seaf.uikit.Logger

class LauncherBroadcastReceiver(private val launcherActivity: LauncherActivity) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        Logger.d("Launcher Activity receive action: $action")

        when (action) {
            IntentActionReceiver.ACTION_FINISH_UI_VIEW -> {
                // Set before finish() so the flag already reads true once finishing starts.
                launcherActivity.closeScreenIntentionally = true
                launcherActivity.finish()
            }
        }
    }
}
