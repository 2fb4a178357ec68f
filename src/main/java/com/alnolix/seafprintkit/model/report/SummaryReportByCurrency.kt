/*
 * Groups one currency's report header fields with its per-card-type rows and an optional combined
 * total.
 */
package com.alnolix.seafprintkit.model.report

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Defaults let a no-argument constructor build an empty USD report with no total.
 */
data class SummaryReportByCurrency(
    var hostName : String = "",
    var currency: Currency = Currency(840, "USD", 2),
    var date : String = "",
    var time : String = "",
    var terminalNo : String = "",
    var merchantNo : String = "",
    var batchNumber : Int = 0,
    var summaryReportByCardTypeList : List<SummaryReportByCardType> = emptyList(),
    var totalSummaryReport : TotalSummaryReport? = null,
)
