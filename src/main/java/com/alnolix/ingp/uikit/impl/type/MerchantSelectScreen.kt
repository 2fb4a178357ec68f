/*
 * Merchant selection screen: a merchant list and the chosen position as Int.
 */
package com.alnolix.ingp.uikit.impl.type

object MerchantSelectScreen : Screen() {
    val MERCHANT_LIST = ListKey("merchant_list")
    val SELECTED_MERCHANT_POSITION = IntegerKey("selected_merchant_position")
}
