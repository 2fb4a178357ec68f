package com.alnolix.ingp.paymentlauncher.app

import android.os.Bundle

import com.alnolix.ingp.paymentlauncher.app.setting.RestartAppHelper

internal class ConfirmUpdateAction(private val activity: MainActivity) {

    suspend fun run() {
        // Run the terminal update, then restart the app
        activity.terminalUpdateWorkflow?.execute()
        // The restart still happens when terminalUpdateWorkflow is null, with no update run.
        RestartAppHelper.startApp(activity, Bundle())
    }
}
