/*
 * Delivers screen response data as a string-keyed map with an action.
 */
package com.alnolix.seaf.uikit.view.callback

import java.util.HashMap

interface ScreenResponseCallBack {
    fun onScreenRespond(data: HashMap<String, Any?>, action: String)
}
