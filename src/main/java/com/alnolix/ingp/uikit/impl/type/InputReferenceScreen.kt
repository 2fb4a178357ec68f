package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.InputReferenceFragment].
 */
object InputReferenceScreen : Screen() {
    /**
     * This key can be used to get whether proceed input reference code again or not.
     */
    val IS_RETRY_REFERENCE_NUMBER= BooleanKey("is_retry_reference_number")

    /**
     * This key can be used to get input reference number.
     */
    val REFERENCE_NUMBER = StringKey("reference_number")

    /**
     * This key can be used to get input reference number max length.
     */
    val REFERENCE_NUMBER_MAX_LENGTH = IntegerKey("reference_number_max_length")
}
