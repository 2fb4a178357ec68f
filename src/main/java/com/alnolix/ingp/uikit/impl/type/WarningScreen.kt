/*
 * Declares the warning screen, its three enum keys and the two warning categories it
 * distinguishes.
 */
package com.alnolix.ingp.uikit.impl.type

object WarningScreen : Screen() {
    val WARNING_TYPE = EnumKey("warning_type")
    val PAYMENT_LAUNCHER_WARNING_CODE = EnumKey("payment_launcher_warning_code")
    val TRANSACTION_WARNING_CODE = EnumKey("transaction_warning_code")

    enum class WarningType {
        TYPE_PAYMENT_LAUNCHER,
        TYPE_TRANSACTION
    }
}
