/*
 * Holds a running transaction count and amount sums, with tips summed separately.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

data class BatchTotal(
    var count: Int = 0,
    var total: Long = 0L,
    var totalTip: Long = 0L
)
