/*
 * Checks that TxByDetailsQuery builds its selection from the details that are set. The base amount
 * goes in as a bound argument while the invoice is written inline.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import org.junit.Assert.assertEquals
import org.junit.Test

class TxByDetailsQueryTest {

    @Test
    fun baseAmountFiltersLikeEveryOtherSetDetail() {
        val query = TxByDetailsQuery(DetailsQuery(invoice = 7, baseAmount = 1250))

        assertEquals("invoiceNumber = 7 AND base_amount = ?", query.selection)
        // Only base_amount uses a "?" placeholder, so the built query carries exactly one
        // argument.
        assertEquals(1, query.buildQuery().argCount)
    }
}
