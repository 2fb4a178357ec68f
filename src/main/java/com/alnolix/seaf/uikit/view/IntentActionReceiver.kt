/*
 * Holds the action strings used for local broadcasts between screens. DialogActivity registers for
 * ACTION_CLOSE_DIALOG and finishes when it arrives, and LauncherBroadcastReceiver finishes its
 * LauncherActivity on ACTION_FINISH_UI_VIEW.
 */
package com.alnolix.seaf.uikit.view

/**
 * Intent action receiver list of actions
 */
object IntentActionReceiver {

    // Close the DialogActivity
    const val ACTION_CLOSE_DIALOG = "com.alnolix.seaf.uikit.view.ACTION_CLOSE_DIALOG"

    // Finish LauncherActivity
    const val ACTION_FINISH_UI_VIEW = "com.alnolix.seaf.uikit.view.ACTION_FINISH_UI_VIEW"

    const val ACTION_MERCHANT_UI_INTERACTION = "com.alnolix.seaf.uikit.view.ACTION_MERCHANT_UI_INTERACTION"

    const val ACTION_INVOKE_SCREEN_ACTION = "com.alnolix.seaf.uikit.view.ACTION_INVOKE_SCREEN_ACTION"
    const val ACTION_LAUNCHER_SCREEN_ACTION = "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION"
    const val ACTION_DIALOG_SCREEN_ACTION = "com.alnolix.seaf.uikit.view.ACTION_DIALOG_SCREEN_ACTION"
}
