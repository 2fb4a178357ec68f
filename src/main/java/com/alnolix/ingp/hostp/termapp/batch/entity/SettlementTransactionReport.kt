/*
 * Pairs a transaction count with both raw and display-formatted total amounts.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

data class SettlementTransactionReport(
    var count: Int = 0,
    var formattedTotalAmount: String = "",
    var totalAmount: Long = 0L
)
