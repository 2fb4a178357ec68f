/*
 * Mutable holder for one card type's section of a batch report, with six settlement reports that
 * each default to a new empty instance.
 */
package unnamed

/**
 * The currency defaults to VND, and the total amount of all transactions is kept as a String
 * rather than a number.
 */
data class PrintBatchReportByCardType(
    var cardType: String = "",
    var currencyName: String = "VND",
    var salesReport: PrintSettlementReport = PrintSettlementReport(),
    var tipsReport: PrintSettlementReport = PrintSettlementReport(),
    var offlineSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var refundsReport: PrintSettlementReport = PrintSettlementReport(),
    var voidSalesReport: PrintSettlementReport = PrintSettlementReport(),
    var voidRefundsReport: PrintSettlementReport = PrintSettlementReport(),
    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = "",
)
