package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.menu.DrawerMenuFragment].
 */
object DrawerMenuScreen : Screen() {
    /**
     * This key can be used to get currently merchant.
     */
    val SELECTED_MERCHANT = SerializableKey("selected_merchant")

    /**
     * This key can be used to get currently application of current merchant.
     */
    val SELECTED_APPLICATION = SerializableKey("selected_application")

    /**
     * This key can be used to get the applications for each acquirer.
     */
    val ACQUIRER_LIST = ListKey("acquirer_list")

    /**
     * This key can be used to get whether terminal is multi-app or not.
     */
    val IS_MULTI_APP = BooleanKey("is_multi_app")
}
