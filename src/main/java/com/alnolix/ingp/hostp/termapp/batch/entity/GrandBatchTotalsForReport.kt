/*
 * Bundles category batch totals and an overall total under one currency.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import java.util.Currency
import java.util.Locale

/**
 * Default currency follows the default locale at each construction.
 */
data class GrandBatchTotalsForReport(
    var currency: Currency = Currency.getInstance(Locale.getDefault()),

    var salesTotal: BatchTotal = BatchTotal(),
    var refundsTotal: BatchTotal = BatchTotal(),
    var voidSalesTotal: BatchTotal = BatchTotal(),
    var voidRefundsTotal: BatchTotal = BatchTotal(),
    var total: BatchTotal = BatchTotal()
)
