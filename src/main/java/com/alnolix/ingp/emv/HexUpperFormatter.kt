/*
 * Renders a Long as unpadded uppercase hex; negatives keep a minus sign.
 */
package com.alnolix.ingp.emv

internal object HexUpperFormatter: (Long) -> String {
    override fun invoke(value: Long): String = value.toString(16).uppercase()
}
