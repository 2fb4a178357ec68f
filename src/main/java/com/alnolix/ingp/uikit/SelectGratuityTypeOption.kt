package com.alnolix.ingp.uikit

/**
 * Enum class options for type of gratuity selectable in [SelectGratuityTypeResult].
 * [SelectGratuityTypeOption.AMOUNT] Signals the desire to set a gratuity based on a fixed amount.
 * [SelectGratuityTypeOption.PERCENTAGE] Signals the desire to set a gratuity based on a percentage.
 *
 * */
enum class SelectGratuityTypeOption {
    /**
     * SelectGratuityTypeResult takes a nullable option, so neither type may be given.
     */
    AMOUNT, PERCENTAGE
}
