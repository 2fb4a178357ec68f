/*
 * Declares the result screen with an enum key carrying the result code.
 */
package com.alnolix.ingp.uikit.impl.type

object TransactionResultScreen : Screen() {
    val TRANSACTION_RESULT_CODE = EnumKey("transaction_result_code")
}
