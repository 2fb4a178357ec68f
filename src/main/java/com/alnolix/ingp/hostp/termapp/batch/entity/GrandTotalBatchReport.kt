/*
 * Gathers six category settlement reports plus a grand transaction count and a preformatted grand
 * amount.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

/**
 * Every field starts at zero, empty or a fresh empty report, so callers populate it after
 * construction.
 */
data class GrandTotalBatchReport(
    var salesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var tipsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var offlineSalesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var refundsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var voidSalesReport: SettlementTransactionReport = SettlementTransactionReport(),
    var voidRefundsReport: SettlementTransactionReport = SettlementTransactionReport(),
    var totalTransaction: Int = 0,
    var totalAmountAllTransaction: String = "",
)
