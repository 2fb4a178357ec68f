package com.alnolix.ingp.device

import android.app.Application

import com.alnolix.device.BeeperAction
import com.alnolix.device.LedAction
import com.alnolix.ingp.dev.sdk.UsdkDeviceService
import com.alnolix.ingp.device.implementation.BeeperImpl
import com.alnolix.ingp.device.implementation.LedImpl

/**
 * DeviceProvider class to get UsdkDeviceService, LedImpl, BeeperImpl instances
 *
 * @property deviceService
 * @property ledImpl
 * @property beeperImpl
 */
class DeviceProvider(application: Application) : DeviceManager {

  /**
   * deviceService - Instance of UsdkDeviceService class
   */
  override val deviceService: UsdkDeviceService = UsdkDeviceService(application)

  /**
   * ledImpl - Instance of ledImpl class
   */
  private var ledImpl: LedImpl? = null

  /**
   * beeperImpl - Instance of beeperImpl class
   */
  private var beeperImpl: BeeperImpl? = null

  /**
   * This method is to get the value of LedImpl
   */
  override fun getLed(): LedAction? {
    return ledImpl
  }

  /**
   * This method is to get the value of getBeeper
   */
  override fun getBeeper(): BeeperAction? {
    return beeperImpl
  }

  /**
   * This method binds the usdk service and, on success, gets here the ULed & UBeeper instances
   */
  override suspend fun connect(): ErrorCode {
    // This when is used as a value, so it must cover every sdk ErrorCode; a new sdk value fails to
    // compile here.
    return when (deviceService.connect()) {
      com.alnolix.ingp.dev.sdk.ErrorCode.ERROR_SERVICE_BIND -> ErrorCode.ERROR_SERVICE_BIND
      com.alnolix.ingp.dev.sdk.ErrorCode.ERROR_SERVICE_UNBIND -> ErrorCode.ERROR_SERVICE_UNBIND
      com.alnolix.ingp.dev.sdk.ErrorCode.OK -> {
        // The wrappers are set only on OK. On a bind or unbind error, earlier wrappers stay as
        // they were, or stay null if never connected. A later successful connect replaces them.
        ledImpl = LedImpl(deviceService.getLED())
        beeperImpl = BeeperImpl(deviceService.getBeeper())
        ErrorCode.OK
      }
    }
  }
}
