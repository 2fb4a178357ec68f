package com.alnolix.ingp.hostpaggregator

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host jobs through HostAggregator against the local acquirer host. */
@RunWith(RobolectricTestRunner::class)
class HostAggregatorJobsTest {

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun saleApprovedIsStoredInTheBatch() {
        val result = terminal.call { performOnline(0, terminal.sale(1000)) }

        assertNull(result.error)
        val stored = terminal.call { queryAtHostHandler(0).toList() }
        assertEquals(1, stored.size)
        assertEquals(true, stored[0].txnStatus?.isApproved)
        assertNotNull(stored[0].retrievalReferenceNumber)
        assertEquals(1, terminal.host.batch(LocalAcquirer.TID).entries.size)
    }

    @Test
    fun saleDeclinedIsNotStored() {
        val result = terminal.call { performOnline(0, terminal.sale(1051)) }

        assertEquals("ONLINE_DECLINED", result.error)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    @Test
    fun voidByInvoiceMarksTheSaleVoided() {
        terminal.call { performOnline(0, terminal.sale(2000)) }
        val invoice = terminal.call { queryAtHostHandler(0).single() }.invoiceNumber!!.toInt()

        val result = terminal.call { void(0, invoice) }

        assertNull(result.error)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.single().voided)
    }

    @Test
    fun settlementTotalsAgreeWithTheHostAndCloseTheBatch() {
        terminal.call { performOnline(0, terminal.sale(1000)) }
        terminal.call { performOnline(0, terminal.sale(2500)) }

        val results = terminal.call { performSettlement(listOf(0), false) }

        assertNull(results.single().error)
        assertEquals("500", terminal.host.batch(LocalAcquirer.TID).lastSettlementCode)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    @Test
    fun logonLoadsThePinKeyUnderTheMasterKey() {
        val result = terminal.call { performLogOn(0) }

        assertNull(result.error)
        assertTrue(terminal.loadedPinKeys.single().contentEquals(terminal.host.lastPinKey))
    }

    @Test
    fun saleWithoutAnswerIsReversedBeforeTheNextTransaction() {
        val result = terminal.call { performOnline(0, terminal.sale(1099)) }
        assertEquals("UNABLE_RECEIVE_HOST_RESPONSE", result.error)
        assertEquals(true, terminal.call { queryAtHostHandler(0).single() }.txnStatus?.isPendingReverse)

        val gate = terminal.call { beforeTransaction(0) }

        assertNull(gate.error)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        assertEquals(1, terminal.host.batch(LocalAcquirer.TID).reversals.size)
    }
}
