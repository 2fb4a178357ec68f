package com.alnolix.ingp.uikit.impl.type

/**
 * Data keys of the manual card entry screen
 */
object ManualCardEntryScreen : Screen() {
    /**
     * Read through getData, which gives an empty list when missing.
     */
    val CARD_CONFIG_LIST = ListKey("card_config_list")
    val CARD_NUMBER = StringKey("card_number")
    val EXPIRATION_DATE = StringKey("expiration_date")
    val CVV = StringKey("cvv")
}
