/*
 * Defines the string keys under which launcher screen data is put into and read from the shared
 * map. The class of each key selects the putData and getData overload, and so the value type that
 * is stored and returned.
 */
package com.alnolix.ingp.uikit.impl.type

/**
 * Data keys of the launcher screen
 */
object LauncherScreen : Screen() {
    val SELECTED_SERVICE = SerializableKey("selected_service")
    val SELECTED_MERCHANT = SerializableKey("selected_merchant")
    val SELECTED_TRANSACTION_TYPE = SerializableKey("selected_transaction_type")
    val INVOICE_NUMBER = StringKey("invoice_number")
    val SELECTED_ACQUIRER = SerializableKey("selected_acquirer")
    val SELECTED_LAUNCHER_OPTION = EnumKey("selected_launcher_option")
    val SELECTED_APPLICATION = SerializableKey("selected_application")
    val SELECTED_CURRENCY = SerializableKey("selected_currency")
    val IS_SHOW_INSTRUCTIONS_IN_VISUAL_IMPAIRED_MODE =
        BooleanKey("is_show_instructions_in_visual_impaired_mode")
}
