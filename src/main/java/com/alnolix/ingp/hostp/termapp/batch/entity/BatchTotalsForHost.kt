/*
 * Pairs a currency with sales and refund totals and renders them as one fixed-width settlement
 * string: a count field and an amount field for sales, then for refunds, followed by sixty zero
 * characters.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

import java.util.Currency
import java.util.Locale

data class BatchTotalsForHost(
    var currency: Currency = Currency.getInstance(Locale.getDefault()),
    var salesTotal: BatchTotal = BatchTotal(),
    var refundsTotal: BatchTotal = BatchTotal()
) {

    // VND amounts get two zero decimal digits appended before padding.
    fun toSettlementData(): String {
        // For example, a non-VND sale count of 5 totalling 1234 gives "005000000001234". The
        // fields normally total 90 characters, but padStart never truncates, so a count above 999
        // or a longer amount makes the string longer.
        return if (currency.currencyCode == "VND") {
            "${salesTotal.count.toString().padStart(3, '0')}${"${salesTotal.total}00".padStart(12, '0')}${
                refundsTotal.count.toString().padStart(3, '0')
            }${"${refundsTotal.total}00".padStart(12, '0')}${"".padStart(30, '0')}${"".padStart(30, '0')}"
        } else {
            "${salesTotal.count.toString().padStart(3, '0')}${"${salesTotal.total}".padStart(12, '0')}${
                refundsTotal.count.toString().padStart(3, '0')
            }${"${refundsTotal.total}".padStart(12, '0')}${"".padStart(30, '0')}${"".padStart(30, '0')}"
        }
    }

}
