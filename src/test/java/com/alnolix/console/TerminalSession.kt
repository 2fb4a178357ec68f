package com.alnolix.console

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import com.alnolix.ingp.paymentlauncher.app.TerminalConsole
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * What Android does for the app and Robolectric leaves out, around the terminal console: the app's
 * own ECR payment service answers the app's in-process bind, and the network is up (each network
 * request of the comms is answered with the active network). Not a test: the start command runs it
 * through [TerminalConsoleMain].
 */
@RunWith(RobolectricTestRunner::class)
class TerminalSession {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        bindOwnPaymentService()
        networkUp()
        TerminalConsole().run()
    }

    /** PaymentServiceManager binds PaymentService in process (extra internal_bind) and takes its LocalBinder. */
    private fun bindOwnPaymentService() {
        @Suppress("UNCHECKED_CAST")
        val type = try {
            Class.forName("com.alnolix.ecrpayment.PaymentService") as Class<Service>
        } catch (e: ClassNotFoundException) {
            return // not in the build yet
        }
        val bind = Intent(app, type).putExtra("internal_bind", true)
        val service = Robolectric.buildService(type, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, type), ComponentName(app, type), service.onBind(bind)
        )
    }

    /** Answers each requested network with the active one, as a terminal on its cable or SIM would. */
    private fun networkUp() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork ?: ShadowNetwork.newInstance(1)
        Thread {
            while (true) {
                shadowOf(manager).networkCallbacks.toList().forEach { it.onAvailable(network) }
                Thread.sleep(20)
            }
        }.apply { isDaemon = true }.start()
    }
}
