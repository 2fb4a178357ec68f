package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.InputInvoiceFragment].
 */
object InputInvoiceScreen : Screen() {
    /**
     * This key can be used to get invoice number state.
     */
    val INVOICE_NUMBER_STATE = EnumKey("invoice_number_state")

    /**
     * This key can be used to get invoice number.
     */
    val INVOICE_NUMBER  = StringKey("invoice_number")

    /**
     * This key can be used to get invoice number max length.
     */
    val INVOICE_NUMBER_MAX_LENGTH = IntegerKey("invoice_number_max_length")
}
