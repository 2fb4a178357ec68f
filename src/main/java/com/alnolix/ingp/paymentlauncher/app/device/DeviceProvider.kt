/*
 * Connects to the device service and, once connect returns OK, exposes LED and beeper wrappers
 * through DeviceManager. It also maps the service's error codes onto DeviceManager's own ErrorCode
 * values.
 */
package com.alnolix.ingp.paymentlauncher.app.device

import android.content.Context
import com.alnolix.device.BeeperAction
import com.alnolix.device.LedAction
import com.alnolix.ingp.dev.sdk.UsdkDeviceService
import com.alnolix.ingp.device.DeviceManager
import com.alnolix.ingp.device.ErrorCode
import com.alnolix.ingp.device.implementation.LedImpl

class DeviceProvider(application: Context) : DeviceManager {
    override val deviceService = UsdkDeviceService(application)

    /**
     * Both stay null until a connect call returns OK, so getLed and getBeeper return null before
     * any successful connect.
     */
    private var ledImpl: LedImpl? = null
    private var beeperImpl: BeeperImpl? = null

    override suspend fun connect(): ErrorCode = when (deviceService.connect()) {
        com.alnolix.ingp.dev.sdk.ErrorCode.ERROR_SERVICE_BIND -> ErrorCode.ERROR_SERVICE_BIND
        com.alnolix.ingp.dev.sdk.ErrorCode.ERROR_SERVICE_UNBIND -> ErrorCode.ERROR_SERVICE_UNBIND
        com.alnolix.ingp.dev.sdk.ErrorCode.OK -> {
            ledImpl = LedImpl(deviceService.getLED())
            beeperImpl = BeeperImpl(deviceService.getBeeper())
            ErrorCode.OK
        }
    }


    override fun getLed(): LedAction? = ledImpl

    override fun getBeeper(): BeeperAction? = beeperImpl
}
