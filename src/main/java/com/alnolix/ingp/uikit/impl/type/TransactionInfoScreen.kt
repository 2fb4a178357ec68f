/*
 * Declares the transaction info screen with a serializable key named transaction_info.
 */
package com.alnolix.ingp.uikit.impl.type

import com.alnolix.ingp.uikit.TransactionDetail

object TransactionInfoScreen : Screen() {

    val TRANSACTION_INFO = SerializableKey("transaction_info")
}
