/*
 * Converts hex text to unpadded binary digits, e.g. "0A" gives "1010"; empty gives empty.
 */
package com.alnolix.workflow.types

fun String.hexToBinary(): String {
    return if (this.isNotEmpty()) {
        val decimal = Integer.parseInt(this, 16)
        Integer.toBinaryString(decimal)
    } else ""
}
