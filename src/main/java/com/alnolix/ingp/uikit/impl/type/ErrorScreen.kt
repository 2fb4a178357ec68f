package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.ErrorFragment].
 */
object ErrorScreen : Screen() {
    /**
     * This key can be used to get error code.
     */
    val ERROR_CODE = StringKey("error_code")
}
