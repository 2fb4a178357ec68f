/*
 * Holds one summary report as a set of mutable SummaryReportItem entries, one per transaction
 * category and one for the void side of each, plus an overall transaction count and a total
 * amount.
 */
package com.alnolix.seafprintkit.model.report

/**
 * Every property has a default, so a no-argument call builds a report with fresh items, a zero
 * count and the total amount kept as text. Callers fill the values in afterwards through the var
 * setters.
 */
open class TotalSummaryReport(
    var salesReport: SummaryReportItem = SummaryReportItem(),
    var pwcbReport: SummaryReportItem = SummaryReportItem(),
    var cashReport: SummaryReportItem = SummaryReportItem(),
    var refundsReport: SummaryReportItem = SummaryReportItem(),
    var voidSalesReport: SummaryReportItem = SummaryReportItem(),
    var voidPwcbReport: SummaryReportItem = SummaryReportItem(),
    var voidCashReport: SummaryReportItem = SummaryReportItem(),
    var voidRefundsReport: SummaryReportItem = SummaryReportItem(),

    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = "",

    var ecoSalesReport: SummaryReportItem = SummaryReportItem(),
    var voidEcoSalesReport: SummaryReportItem = SummaryReportItem(),
    var swipeEcoCashReport: SummaryReportItem = SummaryReportItem(),
    var voidSwipeEcoCashReport: SummaryReportItem = SummaryReportItem()
)
