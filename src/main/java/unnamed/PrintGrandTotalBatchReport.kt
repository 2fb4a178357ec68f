/*
 * Holds six settlement reports, one per transaction category, plus an overall transaction count
 * and an overall amount kept as a string.
 */
package unnamed

/**
 * Every field has a default, so a fresh instance is zero counts and empty strings; the totals are
 * not computed from the sub-reports here.
 */
data class PrintGrandTotalBatchReport(
    var salesReport: PrintSettlementReport = PrintSettlementReport(),
    var tipsReport: PrintSettlementReport = PrintSettlementReport(),
    var offlineSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var refundsReport: PrintSettlementReport = PrintSettlementReport(),
    var voidSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var voidRefundsReport: PrintSettlementReport = PrintSettlementReport(),
    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = ""
)
