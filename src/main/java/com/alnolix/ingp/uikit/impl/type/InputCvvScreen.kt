package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.InputCvvFragment].
 */
object InputCvvScreen : Screen() {
    /**
     * This key can be used to get whether proceed input CVV code again or not.
     */
    val IS_RETRY_INPUT_CVV_NUMBER = BooleanKey("is_retry_input_cvv_number")

    /**
     * This key can be used to get input CVV number.
     */
    val CVV_NUMBER = StringKey("cvv_number")

    /**
     * This key can be used to get input CVV number max length.
     */
    val CVV_NUMBER_MAX_LENGTH = IntegerKey("cvv_number_max_length")

    /**
     * This key can be used to get whether allow button bypass or not.
     */
    val IS_ALLOW_BY_PASS = BooleanKey("is_allow_by_pass")
}
