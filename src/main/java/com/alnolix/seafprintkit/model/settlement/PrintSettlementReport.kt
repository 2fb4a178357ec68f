package com.alnolix.seafprintkit.model.settlement

/**
 * Represents a settlement report.
 *
 * @property count The number of transactions in the settlement report.
 * @property formattedTotalAmount The total amount of the settlement report in a formatted string.
 * @property totalAmount The total amount of the settlement report as a Long value.
 */
data class PrintSettlementReport(
    var count: Int = 0,
    var formattedTotalAmount: String = "",
    var totalAmount: Long = 0L
)
