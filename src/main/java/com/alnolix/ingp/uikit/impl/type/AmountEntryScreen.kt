/*
 * Names the amount entry screen's keys: a retry flag, a currency code list, the maximum amount
 * length, the selected option and a serializable entry config.
 */
package com.alnolix.ingp.uikit.impl.type

object AmountEntryScreen : Screen() {
    val IS_RETRY = BooleanKey("is_retry")
    val CURRENCY_CODE_LIST = ListKey("currency_code_list")
    val AMOUNT_MAX_LENGTH = IntegerKey("amount_max_length")
    val SELECTED_OPTION = EnumKey("selected_option")
    val AMOUNT_ENTRY_CONFIG = SerializableKey("amount_entry_config")
}
