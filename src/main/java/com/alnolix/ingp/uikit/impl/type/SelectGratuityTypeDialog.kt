package com.alnolix.ingp.uikit.impl.type

object SelectGratuityTypeDialog : Screen() {

    /**
     * A given currency value.
     */
    val MANUAL_ENTRY_CURRENCY = StringKey("manual_entry_currency")

    /**
     * The selected gratuity type.
     */
    val SELECTED_GRATUITY_TYPE = EnumKey("selected_gratuity_type")
}
