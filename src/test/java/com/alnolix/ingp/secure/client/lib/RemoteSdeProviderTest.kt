package com.alnolix.ingp.secure.client.lib

import android.app.Application
import android.os.Looper
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
import com.alnolix.ingp.secure.client.lib.emv.SdeEmvConfigHolder
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteSdeProviderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun connectedProvider(): RemoteSdeProvider {
        PaymentDeviceStandIns.register(app)
        val provider = RemoteSdeProvider(app)
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { provider.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.OK, runBlocking { connecting.await() })
        return provider
    }

    @Test
    fun swipedCardComesBackMaskedWhileTheServiceKeepsTheClearTracks() {
        val provider = connectedProvider()
        provider.startTransaction(SdeEmvConfigHolder(), SdeConfig(listOf("999999")))
        SimulatedTerminal.presentCard("visa_swipe")

        val result = runBlocking { provider.cardDetection.searchCard(timeoutMs = 5000) }

        assertEquals(DetectionInterface.MAG_READER, result.cardDetectedOn)
        assertEquals(";476173******0028=00000000000000000000?", result.magStripeData!!.rawTrack2)
        val clear = PaymentDeviceStandIns.securePaymentService.sdeProvider!!.sensitiveData
        assertEquals("4761739001010028=25122011143804400000", clear.track2Ms)
        provider.endTransaction()
    }

    @Test
    fun aWhiteListedBinIsReturnedInClearAndNotCaptured() {
        val provider = connectedProvider()
        provider.startTransaction(SdeEmvConfigHolder(), SdeConfig(listOf("476173")))
        SimulatedTerminal.presentCard("visa_swipe")

        val result = runBlocking { provider.cardDetection.searchCard(timeoutMs = 5000) }

        assertEquals("4761739001010028=25122011143804400000", result.magStripeData!!.rawTrack2)
        assertEquals(null, PaymentDeviceStandIns.securePaymentService.sdeProvider!!.sensitiveData.track2Ms)
        provider.endTransaction()
    }
}
