package com.alnolix.ingp.uikit.impl.view.uihandler

import android.os.Binder
import com.alnolix.ingp.uikit.impl.type.Screen

/**
 * Contains all the logic of show step
 */
abstract class UIHandler {

    /**
     * Shows the screen
     * Returns the data sent back for the selected UiAction
     */
    abstract suspend fun show(screen: Screen, data: HashMap<String, Any?>) : HashMap<String, Any?>

    /**
     * Shows the screen, passing the binder along
     * Returns the data sent back for the selected UiAction
     */
    abstract suspend fun show(screen: Screen, data: HashMap<String, Any?>, binder: Binder) : HashMap<String, Any?>
}
