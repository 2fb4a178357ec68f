package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.ParcelableKey

/**
 * The list holds Serializable items, while the selected merchant is stored as a Parcelable.
 */
object ChangeMerchantScreen : Screen() {
    /**
     * Key used to grab the list transmitted as arguments
     */
    val selectMerchantList = ListKey("select_merchant_list")

    /**
     * Key used to grab the merchant selected as arguments
     */
    val selectedMerchant = ParcelableKey("select_merchant")
}
