/*
 * Groups one card type's settlement figures into a single record for a printed batch report: one
 * PrintSettlementReport per transaction category, plus an overall count and total.
 */
package com.alnolix.seafprintkit.model.settlement

/**
 * Every property is a var with a default, so an empty instance can be built and filled field by
 * field; currency defaults to VND and the overall total is kept as a String.
 */
data class PrintBatchReportByCardType(
    var cardType: String = "",
        var currencyName: String = "VND",
        var salesReport: PrintSettlementReport = PrintSettlementReport(),
        var pwcbReport: PrintSettlementReport = PrintSettlementReport(),
        var cashReport: PrintSettlementReport = PrintSettlementReport(),
        var tipsReport: PrintSettlementReport = PrintSettlementReport(),
        var offlineSalesReport: PrintSettlementReport = PrintSettlementReport(),
        var refundsReport: PrintSettlementReport = PrintSettlementReport(),
        var voidSalesReport: PrintSettlementReport = PrintSettlementReport(),
        var voidRefundsReport: PrintSettlementReport = PrintSettlementReport(),
        var totalTransaction: Int = 0,
        var totalAmountAllTransaction: String = "",
        var ecoSalesReport: PrintSettlementReport = PrintSettlementReport(),
        var voidEcoSalesReport: PrintSettlementReport = PrintSettlementReport(),
        var swipeIntoEcoCashReport: PrintSettlementReport = PrintSettlementReport(),
        var voidSwipeIntoEcoCashReport: PrintSettlementReport = PrintSettlementReport(),

)
