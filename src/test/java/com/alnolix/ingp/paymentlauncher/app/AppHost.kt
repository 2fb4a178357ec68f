package com.alnolix.ingp.paymentlauncher.app

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.alnolix.acquirerhost.AcquirerHost
import com.alnolix.dxmobile.library.registerTerminalManager
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import com.alnolix.ecrpayment.PaymentService
import com.alnolix.ingp.hostp.termapp.batch.BatchDatabase
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.room.CounterDatabase
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/**
 * What the terminal and Android provide before the app starts (the host's part only): the shipped
 * config where MainActivity looks for it (relative "sdcard/", as on the terminal), permissions
 * granted, and the stand-ins of the outside apps and hosts registered (payment device and secure
 * payment app, terminal manager, local acquirer host).
 */
object AppHost {
    private var acquirerHost: AcquirerHost? = null
    lateinit var terminalManager: TerminalManagerStandIn
        private set

    fun prepare(app: Application) {
        // the batch and counter databases of an earlier test's application are not this one's
        listOf(BatchDatabase::class.java, CounterDatabase::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        IdAllocatorService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val sdcard = File("sdcard").apply { mkdirs() }
        listOf("seaf_common.xml", "seaf_merchant.xml").forEach { name ->
            app.assets.open(name).use { input -> File(sdcard, name).outputStream().use { input.copyTo(it) } }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        PaymentDeviceStandIns.register(app)
        terminalManager = TerminalManagerStandIn(app)
        registerTerminalManager(app, terminalManager)
        if (acquirerHost == null) {
            acquirerHost = try {
                AcquirerHost.fromShippedConfig(app.assets.open("seaf_common.xml"), app.assets.open("seaf_merchant.xml")).start()
            } catch (e: java.net.BindException) {
                null // one is already serving on this machine
            }
        }
    }

    /**
     * Android's answer to the app's in-process bind of its own PaymentService: the service, created
     * here (it loads the config as it is created) and its binder. The config in sdcard/ must be in
     * place first. Returns once the service has loaded, so its load does not run over the app
     * start's load of the same database (on the terminal the app binds it after its own load).
     */
    fun bindOwnPaymentService(app: Application): PaymentService {
        val bind = Intent(app, PaymentService::class.java).putExtra(PaymentService.INTERNAL_BINDER, true)
        val service = Robolectric.buildService(PaymentService::class.java, bind).create().get()
        Thread { service.waitForConfigurationLoading() }.apply { isDaemon = true; start(); join(30_000) }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, PaymentService::class.java), ComponentName(app, PaymentService::class.java), service.onBind(bind))
        return service
    }

    /** Removes what [prepare] and the app wrote under the working directory. */
    fun cleanUp() {
        File("sdcard").deleteRecursively()
        File("Share").deleteRecursively()
    }
}
