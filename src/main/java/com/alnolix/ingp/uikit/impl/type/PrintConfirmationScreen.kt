/*
 * Print confirmation screen; its receipt type key shares "receipt_type" with
 * PrintingReceiptScreen.
 */
package com.alnolix.ingp.uikit.impl.type

object PrintConfirmationScreen : Screen() {
    val RECEIPT_TYPE = EnumKey("receipt_type")
}
