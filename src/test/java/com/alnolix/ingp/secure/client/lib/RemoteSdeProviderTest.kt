/*
 * Drives RemoteSdeProvider against the services PaymentDeviceStandIns registers in the Robolectric
 * application, with SimulatedTerminal presenting the cards. connectedProvider binds and connects a
 * provider. Each card test then calls startTransaction, presents a card, reads it through
 * cardDetection, iccReader or emvSteps, and ends with endTransaction. The swipe tests compare what
 * the client receives with the clear data held by the service-side sdeProvider. That result
 * depends on whether the card's BIN is in the SdeConfig list.
 */
package com.alnolix.ingp.secure.client.lib

import android.app.Application
import android.os.Looper
import com.alnolix.ingp.emv.AUTH_RESULT_ONLINE_APPROVED
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.emv.buildEmvConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteSdeProviderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Registration has to come before connect, because connect binds to the registered service;
     * the bind-failure test below does neither.
     */
    private fun connectedProvider(): RemoteSdeProvider {
        PaymentDeviceStandIns.register(app)
        val provider = RemoteSdeProvider(app)
        // Unconfined with UNDISPATCHED runs connect on this thread up to its first suspension, so
        // the bind is requested before the main looper is idled. Idling then delivers the service
        // connection, and connect can complete before await.
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { provider.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.OK, runBlocking { connecting.await() })
        return provider
    }

    @Test
    fun swipedCardComesBackMaskedWhileTheServiceKeepsTheClearTracks() {
        val provider = connectedProvider()
        // The card's PAN starts with 476173, so a list holding only 999999 leaves this card out
        // and its tracks come back masked.
        provider.startTransaction(SdeEmvConfigHolder(), SdeConfig(listOf("999999")))
        SimulatedTerminal.presentCard("visa_swipe")

        val result = runBlocking { provider.cardDetection.searchCard(timeoutMs = 5000) }

        assertEquals(DetectionInterface.MAG_READER, result.cardDetectedOn)
        // The first six and last four PAN digits are kept and the middle six starred. Every digit
        // after '=' is zeroed, unlike the clear track the service keeps, asserted next.
        assertEquals(";476173******0028=00000000000000000000?", result.magStripeData!!.rawTrack2)
        val clear = PaymentDeviceStandIns.securePaymentService.sdeProvider!!.sensitiveData
        assertEquals("4761739001010028=49122011143804400000", clear.track2Ms)
        provider.endTransaction()
    }

    @Test
    fun aWhiteListedBinIsReturnedInClearAndNotCaptured() {
        val provider = connectedProvider()
        // Listing the card's own six-digit prefix white-lists it: the client gets the clear track
        // 2 and the service records no track2Ms.
        provider.startTransaction(SdeEmvConfigHolder(), SdeConfig(listOf("476173")))
        SimulatedTerminal.presentCard("visa_swipe")

        val result = runBlocking { provider.cardDetection.searchCard(timeoutMs = 5000) }

        assertEquals("4761739001010028=49122011143804400000", result.magStripeData!!.rawTrack2)
        assertEquals(null, PaymentDeviceStandIns.securePaymentService.sdeProvider!!.sensitiveData.track2Ms)
        provider.endTransaction()
    }

    @Test
    fun chipCardRunsThroughTheRemoteEmvStepsAndReaders() {
        val provider = connectedProvider()
        // Terminal tags plus one application entry mapped to KernelId.EMV, the kernel finalSelect
        // is expected to report for the selected AID.
        val config = buildEmvConfig {
            tag("9F33", "E0F8C8"); tag("9F35", "22"); tag("9F40", "6000F0A001"); tag("9F1A", "0840")
            tag("DF918104", "00"); tag("DF91810C", "00"); tag("DF91810D", "00"); tag("DF91810E", "00")
            terminalApplication("A0000000031010") { kernelId(KernelId.EMV) }
        }
        provider.startTransaction(SdeEmvConfigHolder(EmvConfigValue(config)), SdeConfig())
        SimulatedTerminal.presentCard("visa_chip")
        // presentCard alone inserts the chip card, with no search step, as isCardIn shows.
        assertTrue(provider.iccReader!!.isCardIn())

        val steps = provider.emvSteps
        // Steps run in order: selection, final select, start, update, cardholder verification,
        // risk management and completion. The card first asks to go online (ARQC), then completes
        // with a TC after the online-approved result.
        val result = runBlocking {
            val aid = steps.startSelection().candidateAidList!!.single().aid
            assertEquals(KernelId.EMV, steps.finalSelect(aid).kernelId)
            // Amount(1500, 2, 840) is 1500 with two decimals in currency 840; the same amount goes
            // again to updateTransactionData.
            steps.startTransaction(Amount(1500, 2, 840), "00", "251215", "101500", 3)
            assertEquals(CvmAction.ONLINE_PIN, steps.updateTransactionData(Amount(1500, 2, 840)).firstCvm)
            steps.cardholderVerification(pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS)
            assertEquals(ActionAnalysisResult.ARQC, steps.riskManagement().cardDecision)
            steps.completion(AUTH_RESULT_ONLINE_APPROVED)
        }

        assertEquals(ActionAnalysisResult.TC, result.cardDecision)
        // stopTransaction closes the EMV session before the provider's transaction is ended.
        runBlocking { steps.stopTransaction() }
        provider.endTransaction()
    }

    @Test
    fun connectReportsABindErrorWhenTheSecurePaymentAppCannotBeBound() {
        // Robolectric makes any bind for this action fail; PaymentDeviceStandIns is not registered
        // in this test.
        shadowOf(app).declareActionUnbindable("com.alnolix.ingp.secure.app.SecurePaymentService.ACTION")
        val provider = RemoteSdeProvider(app)
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { provider.connect() }
        shadowOf(Looper.getMainLooper()).idle()

        // withTimeout caps the wait at one second, so a connect that never completes fails the
        // test instead of hanging it.
        assertEquals(ErrorCode.ERROR_SERVICE_BIND, runBlocking { withTimeout(1000) { connecting.await() } })
    }
}
