/*
 * Declares one serializable key, transaction_info, for the transaction info screen.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.SerializableKey

object TransactionInfoScreen : Screen() {
    val transactionInfo = SerializableKey("transaction_info")
}
