/*
 * Registers the stand-ins for the apps this app binds on a payment terminal: the vendor device
 * service and system-function app (simulated device, com.brirara.apiservice.sim) and the secure
 * payment app (SecurePaymentService). Called by the app start and by the tests; it uses
 * Robolectric's bindService registry and does nothing outside Robolectric.
 */
package com.alnolix.ingp.secure.app

import android.content.Context
import com.brirara.apiservice.sim.SimulatedTerminal

object PaymentDeviceStandIns {

    val securePaymentService: SecurePaymentService by lazy { SecurePaymentService() }

    fun register(context: Context) {
        SimulatedTerminal.registerService(
            SecurePaymentService.ACTION, SecurePaymentService.PACKAGE,
            "${SecurePaymentService.PACKAGE}.SecurePaymentService", securePaymentService
        )
        SimulatedTerminal.register(context)
    }
}
