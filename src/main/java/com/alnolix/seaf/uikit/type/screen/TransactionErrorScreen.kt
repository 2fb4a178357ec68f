/*
 * Groups the transaction error screen's keys: a serializable error code and a string raw code.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.SerializableKey
import com.alnolix.seaf.uikit.type.key.StringKey

object TransactionErrorScreen : Screen() {
    val transactionErrorCode = SerializableKey("transaction_error_code")
    val rawCode = StringKey("raw_code")
}
