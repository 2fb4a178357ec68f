/*
 * Holds display-style text for administrative operations as compile-time string constants.
 */
package com.alnolix.ingp.hostp.termapp

object AdminOperation {
    const val CLEAR_BATCH = "Clear Batch"
    const val CLEAR_REVERSAL = "Clear Reversal"
    const val VIEW_TRANSACTIONS = "View Transaction"
    const val MANUAL_REVERSAL = "Manual Reversal"
}
