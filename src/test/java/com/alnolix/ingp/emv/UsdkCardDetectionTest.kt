/*
 * Checks that UsdkCardDetection reports the reader interface on which the simulated terminal
 * presents each card. present places a named card, or none, then searches with a one-second
 * timeout. For a tap the card type is checked as well, and for a swipe the PAN is read from track
 * 2.
 */
package com.alnolix.ingp.emv

import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsdkCardDetectionTest {

    /**
     * The detection uses the simulated terminal's EMV service through its AIDL interface.
     */
    private val detection = UsdkCardDetection(UEMV.Stub.asInterface(SimulatedTerminal.deviceService.emv))

    private fun present(card: String?) = runBlocking {
        SimulatedTerminal.presentCard(card)
        // The timeout keeps the search short when no card is presented.
        detection.searchCard(timeoutMs = 1000)
    }

    @Test
    fun eachCardIsReportedOnItsInterface() {
        assertEquals(DetectionInterface.ICC_READER, present("visa_chip").cardDetectedOn)

        val tap = present("mc_tap")
        assertEquals(DetectionInterface.CLESS_READER, tap.cardDetectedOn)
        assertEquals(ClessCardType.CPU, tap.clessCardType)

        val swipe = present("visa_swipe")
        assertEquals(DetectionInterface.MAG_READER, swipe.cardDetectedOn)
        assertEquals("4761739001010028", swipe.magStripeData!!.track2!!.pan)
    }

    @Test
    fun noCardTimesOutWithAnEmptyResult() {
        val result = present(null)

        // Running out of time without a card is not an error: both the interface and the error
        // stay null.
        assertNull(result.cardDetectedOn)
        assertNull(result.error)
    }
}
