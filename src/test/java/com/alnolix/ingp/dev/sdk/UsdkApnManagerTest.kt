/*
 * Checks the APN manager of a UsdkDeviceService connected to the simulated payment device that
 * PaymentDeviceStandIns registers. Every test first runs connect through the Robolectric main
 * looper. The first test adds an APN, makes it preferred while storing the old preference,
 * restores that preference and deletes the APN. The second test shows that a refused preference
 * leaves nothing to restore.
 */
package com.alnolix.ingp.dev.sdk

import android.app.Application
import android.os.Looper
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UsdkApnManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val deviceService = UsdkDeviceService(app)
    private val work = ApnInfo(name = "work", apn = "work.apn", mcc = "001", mnc = "01")

    @Before
    fun connect() {
        PaymentDeviceStandIns.register(app)
        // Unconfined with UNDISPATCHED runs connect on this thread until it suspends for the
        // service bind. Idling the main looper then delivers the Robolectric bind callback so
        // connect can finish. Only after that is blocking on await safe; blocking first would
        // leave the callback undelivered.
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { deviceService.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.OK, runBlocking { connecting.await() })
    }

    @Test
    fun preferredApnIsSetAndThePreviousOneRestored() {
        val apnManager = deviceService.getApnManager()!!
        assertEquals(ApnState.SUCCESS, apnManager.addAPN(work))

        assertEquals(ApnState.SUCCESS, apnManager.setAndStorePreferredAPN(work))
        assertEquals("work.apn", apnManager.preferredAPN!!.apn)

        assertEquals(ApnState.SUCCESS, apnManager.restorePreviousPreferredAPN())
        // Before setAndStorePreferredAPN the device's preferred APN was "internet", so the restore
        // returns to it.
        assertEquals("internet", apnManager.preferredAPN!!.apn)
        assertEquals(ApnState.SUCCESS, apnManager.deleteAPN(work))
    }

    @Test
    fun anUnknownApnCannotBePreferredAndNothingIsLeftToRestore() {
        val apnManager = deviceService.getApnManager()!!

        val unknown = ApnInfo(name = "unknown", apn = "unknown.apn", mcc = "001", mnc = "01")

        assertEquals(ApnState.APN_NOT_EXIST, apnManager.setPreferredAPN(unknown))
        // The refused setPreferredAPN stored no previous preference, so the restore has nothing to
        // go back to and reports FAIL.
        assertEquals(ApnState.FAIL, apnManager.restorePreviousPreferredAPN())
    }
}
