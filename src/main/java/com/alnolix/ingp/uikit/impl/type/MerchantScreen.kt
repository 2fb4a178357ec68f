/*
 * Screen keys for a merchant list and one Parcelable selected merchant.
 */
package com.alnolix.ingp.uikit.impl.type

object MerchantScreen : Screen() {
    val SELECTED_MERCHANT_LIST = ListKey("select_merchant_list")
    val SELECTED_MERCHANT = ParcelableKey("select_merchant")
}
