/*
 * Shared fallback values, including -1 as the invalid invoice number marker.
 */
package com.alnolix.ingp.printkit

object Constants {
    const val INVALID_INVOICE_NUMBER = -1
    const val DEFAULT_INVOICE_NUMBER = 1
    const val DEFAULT_HOST_INDEX = 0L
    const val DEFAULT_BATCH_NUMBER_VALUE = 0L
    const val DEFAULT_AMOUNT_VALUE = 0L
    const val EMPTY_STRING = ""
}
