/*
 * Declares the type selection screen with keys for the type list and the chosen position.
 */
package com.alnolix.ingp.uikit.impl.type

object TransactionTypeSelectScreen : Screen() {
    val TRANSACTION_TYPE_LIST = ListKey("transaction_type_list")
    val SELECTED_TRANSACTION_TYPE_POSITION = IntegerKey("selected_transaction_type_position")
}
