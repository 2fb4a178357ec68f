/*
 * Groups one card type's batch totals by transaction category, plus their currency, for building
 * reports.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import java.util.Currency
import java.util.Locale

data class BatchTotalsForReport(
    var cardType: String = "",
    var currency: Currency = Currency.getInstance(Locale.getDefault()),
    var salesTotal: BatchTotal = BatchTotal(),
    var tipsTotal: BatchTotal = BatchTotal(),
    var offlineSalesTotal: BatchTotal = BatchTotal(),
    var refundsTotal: BatchTotal = BatchTotal(),
    var voidSalesTotal: BatchTotal = BatchTotal(),
    var voidRefundsTotal: BatchTotal = BatchTotal(),
    var cardTotal: BatchTotal = BatchTotal()
)
