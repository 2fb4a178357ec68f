/*
 * Checks that DeviceProvider connects to the simulated device service and that its beeper, LED and
 * device manager reach the simulated hardware. Connect is started undispatched, the Robolectric
 * main looper is idled so the bind callback arrives, and only then is the result awaited. A second
 * test makes the service unbindable and expects a bind error.
 */
package com.alnolix.ingp.device

import android.app.Application
import android.os.Looper
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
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
class DeviceProviderTest {

    @Test
    fun beeperAndLedReachTheDeviceAfterConnect() {
        val app: Application = RuntimeEnvironment.getApplication()
        PaymentDeviceStandIns.register(app)
        val provider = DeviceProvider(app)
        // Connect suspends until the bind callback, which is delivered only when the main looper
        // is idled on the next line.
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { provider.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.OK, runBlocking { connecting.await() })

        provider.getBeeper()!!.startBeep(150)
        provider.getLed()!!.turnOn(2)

        // The simulated beeper records each duration it is asked for, and the LED records the
        // lights turned on, so each call can be checked at the device.
        assertEquals(150, SimulatedTerminal.deviceService.beeper.beeps.last())
        assertTrue(2 in SimulatedTerminal.deviceService.led.lightsOn)
        // The serial number is the one the simulated device reports; it is read through the
        // provider's own device service.
        assertEquals("SIM00000001", provider.deviceService.getDeviceManager()!!.deviceInfo.serialNo)
    }

    @Test
    fun connectReportsABindErrorWhenTheDeviceServiceCannotBeBound() {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("com.brirara.apiservice")
        val provider = DeviceProvider(app)
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { provider.connect() }
        shadowOf(Looper.getMainLooper()).idle()

        // With bindService refused, connect must return ERROR_SERVICE_BIND. The timeout fails the
        // test if connect instead waits forever.
        assertEquals(ErrorCode.ERROR_SERVICE_BIND, runBlocking { withTimeout(1000) { connecting.await() } })
    }
}
