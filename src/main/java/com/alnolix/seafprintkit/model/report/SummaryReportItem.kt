/*
 * One summary line: a count with its total amount, raw and formatted.
 */
package com.alnolix.seafprintkit.model.report

data class SummaryReportItem(
    var count : Int = 0,
    var formattedTotalAmount : String = "",
    var totalAmount : Long = 0
)
