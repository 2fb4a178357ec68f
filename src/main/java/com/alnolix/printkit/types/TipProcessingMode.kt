package com.alnolix.printkit.types

/**
 * Tip processing mode, each with its numeric code.
 */
enum class TipProcessingMode(val value :Int) {
    /**
     * Codes equal ordinals here; read value, since reordering would change ordinals.
     */
    DISABLE(0),
    PROMPTED_PRINTED(1),
    PRINTED_ONLY(2)
}
