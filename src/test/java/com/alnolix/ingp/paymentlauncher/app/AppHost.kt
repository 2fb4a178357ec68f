package com.alnolix.ingp.paymentlauncher.app

import android.Manifest
import android.app.Application
import com.alnolix.acquirerhost.AcquirerHost
import com.alnolix.dxmobile.library.registerTerminalManager
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import com.alnolix.ingp.secure.app.PaymentDeviceStandIns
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

    /** Removes what [prepare] and the app wrote under the working directory. */
    fun cleanUp() {
        File("sdcard").deleteRecursively()
        File("Share").deleteRecursively()
    }
}
