package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.ParcelableKey

/**
 * This "selected_service" key takes a Parcelable, while ChangeServiceScreen's takes a
 * Serializable.
 */
object ChangeTransactionScreen : Screen() {
    /**
     * Key used to grab the service selected as arguments
     */
    val selectedService = ParcelableKey("selected_service")
    /**
     * Key used to grab the selected merchant as argument
     */
    val selectedMerchant = ParcelableKey("selected_merchant")
}
