/*
 * Error screen whose code is stored under a Serializable key, not an enum key.
 */
package com.alnolix.ingp.uikit.impl.type

object PaymentLauncherErrorScreen : Screen() {
    val PAYMENT_LAUNCHER_ERROR_CODE = SerializableKey("payment_launcher_error_code")
}
