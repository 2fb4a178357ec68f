/*
 * Delivers a screen's result as a string-keyed map plus an action name.
 */
package com.alnolix.ingp.uikit.impl.view.callback

import java.util.HashMap

interface ScreenResponseCallBack {
    fun onScreenRespond(data: HashMap<String, Any>, action: String)
}
