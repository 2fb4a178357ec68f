/*
 * Groups one card type's settlement figures in a batch, with separate reports for sales, tips,
 * offline sales, refunds, voided sales and voided refunds.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

/**
 * Every field has a default, so an empty report can be filled step by step; the overall amount is
 * kept as text and the currency defaults to VND.
 */
data class BatchReportByCardType(
    var cardType: String = "",
    var currencyName: String = "VND",
    var salesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var tipsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var offlineSalesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var refundsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var voidSalesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var voidRefundsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = ""
)
