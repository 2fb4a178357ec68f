package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.GratuityPercentageFragment].
 */
object GratuityPercentageScreen : Screen() {
    /**
     * This key can be used to get current gratuity percentage option list
     */
    val GRATUITY_PERCENTAGE_LIST = ListKey("gratuity_percentage_list")

    /**
     * This key can be used to get maximum gratuity percentage of terminal
     */
    val MAXIMUM_GRATUITY_PERCENTAGE = SerializableKey("maximum_gratuity_percentage")

    /**
     * This key can be used to get whether the input box allows to be empty or not
     */
    val IS_ALLOW_INPUT_EMPTY = BooleanKey("is_allow_input_empty")
}
