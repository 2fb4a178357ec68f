/*
 * Data keys of the warning screen: warningType holds a WarningType, and the code key matching that
 * kind holds its warning code.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.EnumKey

object WarningScreen : Screen() {
    val warningType = EnumKey("warning_type")
    val paymentLauncherWarningCode = EnumKey("payment_launcher_warning_code")
    val transactionWaringCode = EnumKey("transaction_warning_code")
    val merchantFunctionWaringCode = EnumKey("merchant_function_warning_code")

    /** Warning kinds, each with its own code key above. */
    enum class WarningType {
        TYPE_PAYMENT_LAUNCHER,
        TYPE_TRANSACTION,
        TYPE_MERCHANT_FUNCTION
    }
}
