package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.transaction.ClearReversalFragment].
 */
object ClearReversalScreen : Screen() {
    /**
     * This key can be used to get transaction to clear reversal from transaction list
     */
    val LIST_ITEM = SerializableKey("list_item")
}
