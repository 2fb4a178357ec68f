package com.alnolix.ingp.paymentlauncher.app

import android.content.ComponentName
import android.content.Intent
import com.alnolix.ecrpayment.PaymentService
import com.alnolix.SeafApplication
import com.alnolix.dxmobile.library.idleUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppHost.cleanUp()
    }

    @Test
    fun startFromTheManifestShowsTheLauncher() {
        assertTrue(app is SeafApplication)
        AppHost.prepare(app)
        // Android answers the app's in-process bind of its own PaymentService with the service's binder.
        val bind = Intent(app, PaymentService::class.java).putExtra("internal_bind", true)
        val service = Robolectric.buildService(PaymentService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, PaymentService::class.java), ComponentName(app, PaymentService::class.java), service.onBind(bind))

        Robolectric.buildActivity(MainActivity::class.java).setup()

        val started = mutableListOf<Intent>()
        idleUntil(30_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == "com.alnolix.seaf.uikit.view.LauncherActivity" }
        }
        assertTrue("started: ${started.map { it.component }}",
            started.any { it.component?.className == "com.alnolix.seaf.uikit.view.LauncherActivity" })
    }
}
