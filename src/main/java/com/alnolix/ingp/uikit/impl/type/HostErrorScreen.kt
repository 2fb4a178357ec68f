package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.HostErrorFragment].
 */
object HostErrorScreen : Screen() {
    /**
     * This key can be used to get error code of host error.
     */
    val HOST_ERROR_CODE = SerializableKey("host_error_code")
}
