/*
 * Receipt printing screen keyed by the receipt type enum, stored under "receipt_type".
 */
package com.alnolix.ingp.uikit.impl.type

object PrintingReceiptScreen : Screen() {
    val RECEIPT_TYPE = EnumKey("receipt_type")
}
