/*
 * Holds the intent action strings shared between screens; DialogActivity listens for
 * ACTION_CLOSE_DIALOG to finish itself, and the others are plain action names used elsewhere.
 */
package com.alnolix.ingp.uikit.impl.view

object ActivityIntentAction {

    const val ACTION_FINISH_UI_VIEW = "com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW"
    const val ACTION_INVOKE_SCREEN_ACTION = "com.alnolix.ingp.ui.view.ACTION_INVOKE_SCREEN_ACTION"
    const val ACTION_LAUNCHER_SCREEN_ACTION =
        "com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION"
    const val ACTION_DIALOG_SCREEN_ACTION = "com.alnolix.ingp.ui.view.ACTION_DIALOG_SCREEN_ACTION"
    const val ACTION_CLOSE_DIALOG = "com.alnolix.ingp.ui.view.ACTION_CLOSE_DIALOG"
    const val ACTION_MERCHANT_UI_INTERACTION =
        "com.alnolix.ingp.ui.kit.ACTION_MERCHANT_UI_INTERACTION"
}
