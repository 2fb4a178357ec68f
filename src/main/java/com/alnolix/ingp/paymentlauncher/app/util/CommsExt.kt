/*
 * Fills the shared CommsGlobals before network use. It gives them an AndroidNetworkManager set up
 * with the context and the device service's APN manager, and callers must run it from a coroutine.
 */
package com.alnolix.ingp.paymentlauncher.app.util

import android.content.Context

import com.alnolix.ingp.comms.CommsGlobals
import com.alnolix.ingp.comms.network.AndroidNetworkManager
import com.alnolix.ingp.paymentlauncher.app.device.DeviceProvider

suspend fun initCommsProvider(
    context: Context,
    deviceProvider: DeviceProvider,
) {
    LogUtils.d("#initCommsProvider")
    CommsGlobals.run {
        networkManager =
            AndroidNetworkManager.apply {
                initNetworkConnectors(
                    context = context
                )
            }
        apnManager = deviceProvider.deviceService.getApnManager()
    }
}
