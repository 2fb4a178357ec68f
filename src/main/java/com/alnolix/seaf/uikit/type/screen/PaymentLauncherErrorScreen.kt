/*
 * Adds one serializable key, whose string name payment_launcher_error_code differs from its
 * property name.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.SerializableKey

object PaymentLauncherErrorScreen : Screen() {
    val transactionErrorCode = SerializableKey("payment_launcher_error_code")
}
