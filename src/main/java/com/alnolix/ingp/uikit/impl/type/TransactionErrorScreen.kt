/*
 * Declares the transaction error screen with a serializable key for its error code.
 */
package com.alnolix.ingp.uikit.impl.type

object TransactionErrorScreen : Screen() {
    val TRANSACTION_ERROR_CODE = SerializableKey("transaction_error_code")
}
