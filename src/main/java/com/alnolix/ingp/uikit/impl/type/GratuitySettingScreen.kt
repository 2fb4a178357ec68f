package com.alnolix.ingp.uikit.impl.type

/**
 * Keys for the gratuity setting screen: the enable flag and the checked option list.
 */
object GratuitySettingScreen : Screen() {
    /**
     * This key can be used to get whether gratuity option is enable or not.
     */
    val IS_GRATUITY_ENABLE = BooleanKey("is_enable_gratuity_option")

    /**
     * This key can be used to get a list of the checked option for gratuity setting.
     */
    val SELECTED_GRATUITY_OPTION_LIST = ListKey("selected_gratuity_option_list")
}
