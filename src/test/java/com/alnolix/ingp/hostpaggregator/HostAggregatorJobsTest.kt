/*
 * Runs the HostAggregator jobs end to end against LocalAcquirer, an in-process acquirer host with
 * its own batch records. The jobs covered are sale, void, settlement, logon, reversal, offline
 * advice, tip adjustment, finalisation, clear batch and balance inquiry. Each test gets a new
 * LocalAcquirer and closes it afterwards. Jobs run through terminal.call on host index 0. Results
 * are checked twice: in the terminal's batch via queryAtHostHandler, and in the host's record for
 * the terminal id via terminal.host.batch.
 */
package com.alnolix.ingp.hostpaggregator

import org.robolectric.RuntimeEnvironment
import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.termapp.config.DraftCapture
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The host jobs through HostAggregator against the local acquirer host. */
@RunWith(RobolectricTestRunner::class)
class HostAggregatorJobsTest {

    /**
     * Replaced in the offline test, so it is a var and not a val.
     */
    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        // A new acquirer per test, so batches and host records from one test never reach the next.
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    /**
     * Closes the current acquirer, including one that a test has swapped in.
     */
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
        // The host side records the approved sale as well, so both batches hold one entry.
        assertEquals(1, terminal.host.batch(LocalAcquirer.TID).entries.size)
    }

    @Test
    fun saleDeclinedIsNotStored() {
        // The local host declines this amount. The declined sale is kept neither in the terminal
        // batch nor at the host.
        val result = terminal.call { performOnline(0, terminal.sale(1051)) }

        assertEquals("ONLINE_DECLINED", result.error)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    @Test
    fun voidByInvoiceMarksTheSaleVoided() {
        val sale = terminal.call { performOnline(0, terminal.sale(2000)) }.transaction!!

        val result = terminal.call { void(0, sale.invoiceNumber!!.toInt()) }

        assertNull(result.error)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.single().voided)
        // answered with the sale's RRN and approval code, which its receipt prints
        assertEquals(sale.retrievalReferenceNumber, result.transaction?.retrievalReferenceNumber)
        assertEquals(sale.authorisationCode, result.transaction?.authorisationCode)
    }

    @Test
    fun settlementTotalsAgreeWithTheHostAndCloseTheBatch() {
        terminal.call { performOnline(0, terminal.sale(1000)) }
        terminal.call { performOnline(0, terminal.sale(2500)) }

        val results = terminal.call { performSettlement(listOf(0), false) }

        assertNull(results.single().error)
        // Settling the two sales leaves "500" as the host's last settlement code and empties the
        // host batch.
        assertEquals("500", terminal.host.batch(LocalAcquirer.TID).lastSettlementCode)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    @Test
    fun logonLoadsThePinKeyUnderTheMasterKey() {
        val result = terminal.call { performLogOn(0) }

        assertNull(result.error)
        // The PIN key the terminal loaded must equal the last one the host sent during logon.
        assertTrue(terminal.loadedPinKeys.single().contentEquals(terminal.host.lastPinKey))
    }

    @Test
    fun logonInALocaleWithNativeDigitsSendsAsciiDates() {
        val locale = Locale.getDefault()
        // A locale such as ar-EG formats digits in native script. The logon must still succeed
        // because its dates are sent in ASCII digits.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        try {
            assertNull(terminal.call { performLogOn(0) }.error)
        } finally {
            // The previous default locale is restored even if the call fails, so later tests keep
            // formatting as before.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun saleWithoutAnswerIsReversedBeforeTheNextTransaction() {
        // The host gives no answer for this amount, so the sale stays in the batch marked pending
        // reversal.
        val result = terminal.call { performOnline(0, terminal.sale(1099)) }
        assertEquals("UNABLE_RECEIVE_HOST_RESPONSE", result.error)
        assertEquals(true, terminal.call { queryAtHostHandler(0).single() }.txnStatus?.isPendingReverse)

        // beforeTransaction sends the pending reversal first. The host records it, and the sale
        // leaves the terminal batch.
        val gate = terminal.call { beforeTransaction(0) }

        assertNull(gate.error)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        assertEquals(1, terminal.host.batch(LocalAcquirer.TID).reversals.size)
    }

    @Test
    fun offlineSaleIsStoredAndAdvisedBeforeTheNextTransaction() {
        terminal.close()
        // The first acquirer is closed before it is replaced with one using offline draft capture.
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication(), DraftCapture.OFFLINE)

        val result = terminal.call { performOffline(0, terminal.sale(1500, "OFFLINE_SALE")) }
        assertNull(result.error)
        assertEquals(true, terminal.call { queryAtHostHandler(0).single() }.txnStatus?.isOfflineSale)

        // The stored offline sale is sent to the host as an advice, and its status turns approved
        // in the terminal batch.
        terminal.call { beforeTransaction(0) }

        assertEquals(1500L, terminal.host.batch(LocalAcquirer.TID).advices.single().amount)
        assertEquals(true, terminal.call { queryAtHostHandler(0).single() }.txnStatus?.isApproved)
    }

    @Test
    fun tipAdjustmentIsUploadedWithTheNextTransaction() {
        terminal.call { performOnline(0, terminal.sale(1000)) }
        val sale = terminal.call { queryAtHostHandler(0).single() }
        val extData = sale.extData as ExtendedData
        // The adjustment is a copy of the stored sale with a tip of 200, id "0" and the
        // tip-adjusted counter raised by one.
        val adjustment = sale.copy(
            id = "0",
            transactionType = "TIP_ADJUSTMENT",
            amountOtherNumeric = Amount(200, 2, 978),
            extData = extData.copy(tipAdjustedCounter = extData.tipAdjustedCounter + 1),
        )

        val result = terminal.call { performOffline(0, adjustment) }
        assertNull(result.error)
        terminal.call { beforeTransaction(0) }

        // After the upload the host holds one entry of 1200, the sale's 1000 plus the 200 tip, and
        // the terminal batch still has one row.
        assertEquals(1200L, terminal.host.batch(LocalAcquirer.TID).entries.single().amount)
        assertEquals(1, terminal.call { queryAtHostHandler(0).toList() }.size)
    }

    @Test
    fun finalisationReversesTheTransaction() {
        terminal.call { performOnline(0, terminal.sale(1000)) }
        val sale = terminal.call { queryAtHostHandler(0).single() }

        // Finalisation reverses the sale, so the host batch no longer holds it.
        val result = terminal.call { performTransactionFinalisation(0, sale) }

        assertNull(result.error)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    @Test
    fun clearBatchOperationEmptiesTheBatch() {
        terminal.call { performOnline(0, terminal.sale(1000)) }

        // The operation is selected by its name, "Clear Batch".
        val status = terminal.call { performOperation(0, "Clear Batch") }

        assertEquals(OperationStatus.OK, status)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
    }

    @Test
    fun balanceInquiryIsAnsweredAndNotStored() {
        // A balance inquiry with amount 0 is answered without error, but nothing is added to the
        // terminal batch.
        val result = terminal.call { performOnline(0, terminal.sale(0, "BALANCE_INQUIRY")) }

        assertNull(result.error)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
    }
}
