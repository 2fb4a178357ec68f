/*
 * Checks that TransactionCounterImp, over the app's IdAllocatorService, keeps separate STAN,
 * invoice and transaction sequence counters for each host id. The sequence counter is expected to
 * count up from 1 and to start again at 1 after 99999999.
 */
package com.alnolix.ingp.paymentlauncher.app.counters

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionCounterImpTest {

    @Test
    fun countersAreKeptPerHostInTheCounterDatabase() = runBlocking {
        val counters = TransactionCounterImp(IdAllocatorService.getInstance(RuntimeEnvironment.getApplication()))

        counters.setStan(41, 1)
        counters.setInvoice(7, 1)
        assertEquals(41, counters.getStan(1))
        assertEquals(7, counters.getInvoice(1))
        // another host has counters of its own
        assertEquals(0, counters.getStan(2))

        // Each call reads and advances the sequence counter, so a fresh host gives 1 and then 2.
        assertEquals(1, counters.getTransactionSequenceCounter(1))
        assertEquals(2, counters.getTransactionSequenceCounter(1))
        counters.setTransactionSequenceCounter(99999999, 2)
        assertEquals(1, counters.getTransactionSequenceCounter(2))
    }
}
