package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.ChangeTransactionFragment].
 */
object ChangeTransactionScreen : Screen() {
    /**
     * This key can be used to get selected service.
     */
    val SELECTED_SERVICE = ParcelableKey("selected_service")

    /**
     * This key can be used to get selected merchant.
     */
    val SELECTED_MERCHANT = ParcelableKey("selected_merchant")
}
