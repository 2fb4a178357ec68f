/*
 * Checks TitanSystemService binding and its sensitive data store in Robolectric. The service is
 * bound through the same sequence each time: start connect undispatched, idle the main looper so
 * the bind callback arrives, then await the result. One test writes a value flagged to
 * self-destruct and reads it twice. The other tests cover release followed by a new connect, and a
 * bind refused by the framework.
 */
package com.alnolix.ingp.dev.sdk.titan

import android.app.Application
import android.os.Looper
import com.alnolix.ingp.dev.sdk.ErrorCode
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TitanSystemServiceTest {

    @Test
    fun aSelfDestructingValueIsReadOnce() {
        val app: Application = RuntimeEnvironment.getApplication()
        PaymentDeviceStandIns.register(app)
        val titan = TitanSystemService(app)
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { titan.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.OK, runBlocking { connecting.await() })
        val store = titan.getSensitiveDataStore()!!

        // The final true marks the value as one that is removed after it is read; the second get
        // below shows this.
        assertEquals(TitanError.SUCCESS, store.put("session-key", byteArrayOf(1, 2, 3), AccessMode.PRIVATE, true))
        val first = store.get("session-key")

        assertEquals(TitanError.SUCCESS, first.error)
        assertArrayEquals(byteArrayOf(1, 2, 3), first.output)
        // The first get consumed the value, so a second read finds no data.
        assertEquals(TitanError.ERROR_DATA_NOT_EXIST, store.get("session-key").error)
    }

    /**
     * The same connect sequence as the first test, with await bounded to 1000 ms so a connect that
     * never resumes fails the test instead of hanging it.
     */
    private fun connect(titan: TitanSystemService): ErrorCode {
        val connecting = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { titan.connect() }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { withTimeout(1000) { connecting.await() } }
    }

    @Test
    fun aServiceReleasedTwiceBindsAgainOnTheNextConnect() {
        val app: Application = RuntimeEnvironment.getApplication()
        PaymentDeviceStandIns.register(app)
        val titan = TitanSystemService(app)
        assertEquals(ErrorCode.OK, connect(titan))

        runBlocking {
            // Releasing an already released service must not throw or leave a stale binding
            // behind.
            titan.release()
            titan.release()
        }

        assertEquals(ErrorCode.OK, connect(titan))
        // Exactly one connection stays bound after reconnecting, so the double release left no
        // leftover binding and connect did not bind twice.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun connectReportsABindErrorWhenTheServiceCannotBeBound() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Robolectric then makes bindService fail for this action, and connect has to turn that
        // into ERROR_SERVICE_BIND instead of waiting for a callback.
        shadowOf(app).declareActionUnbindable("titan.android.SystemFunctionService")

        assertEquals(ErrorCode.ERROR_SERVICE_BIND, connect(TitanSystemService(app)))
    }
}
