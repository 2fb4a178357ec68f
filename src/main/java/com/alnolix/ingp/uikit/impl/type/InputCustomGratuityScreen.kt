package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.InputCustomGratuityFragment].
 */
object InputCustomGratuityScreen : Screen() {
    /**
     * This key can be used to get whether the input gratuity amount is wrong or not.
     */
    val IS_RETRY_INPUT_GRATUITY = SerializableKey("is_retry_input_gratuity")

    /**
     * This key can be used to get current gratuity amount.
     */
    val CURRENT_GRATUITY = SerializableKey("current_gratuity")

    /**
     * This key can be used to get whether the input box allows to be empty or not
     */
    val IS_ALLOW_INPUT_EMPTY = BooleanKey("is_allow_input_empty")
}
