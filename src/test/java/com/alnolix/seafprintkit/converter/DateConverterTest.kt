/*
 * Checks that both DateConverter versions turn a six-digit date and a six-digit time into a
 * day-first string with a four-digit year and a colon-separated time.
 */
package com.alnolix.seafprintkit.converter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateConverterTest {
    @Test
    fun theReceiptDateKeepsTheTransactionsYear() {
        assertEquals("05/01/2020 09:30:05", DateConverter.convertTimeToDdMmYyHhMmSs("200105", "093005"))
        assertEquals("05/01/2020 09:30:05", com.alnolix.ingp.printkit.converter.DateConverter.convertTimeToDdMmYyHhMmSs("200105", "093005"))
    }
}
