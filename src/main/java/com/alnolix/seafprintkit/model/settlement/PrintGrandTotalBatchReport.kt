/*
 * Groups the sections of a grand-total batch settlement printout: one PrintSettlementReport per
 * transaction category, most with a matching void section, plus an overall transaction count and
 * amount. Each section defaults to its own new PrintSettlementReport, so a caller can fill in only
 * some sections and still read the rest without null checks.
 */
package com.alnolix.seafprintkit.model.settlement

/**
 * As a data class with var properties, equality and hashing cover all sixteen fields, and copy()
 * is shallow, so a copy shares the same section objects with the original.
 */
data class PrintGrandTotalBatchReport(
    var salesReport: PrintSettlementReport = PrintSettlementReport(),
    var pwcbReport: PrintSettlementReport = PrintSettlementReport(),
    var cashReport: PrintSettlementReport = PrintSettlementReport(),
    var tipsReport: PrintSettlementReport = PrintSettlementReport(),
    var offlineSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var refundsReport: PrintSettlementReport = PrintSettlementReport(),
    var voidSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var voidPwcbReport: PrintSettlementReport = PrintSettlementReport(),
    var voidCashReport: PrintSettlementReport = PrintSettlementReport(),
    var voidRefundsReport: PrintSettlementReport = PrintSettlementReport(),
    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = "",
    var ecoSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var voidEcoSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var swipeIntoEcoCashReport: PrintSettlementReport = PrintSettlementReport(),
    var voidSwipeIntoEcoCashReport: PrintSettlementReport = PrintSettlementReport()
)
