package com.alnolix.ingp.device

import com.alnolix.device.BeeperAction
import com.alnolix.device.LedAction
import com.alnolix.ingp.dev.sdk.DeviceService

/**
 * Callers must get OK from connect() before getLed() or getBeeper() return non-null actions.
 */
interface DeviceManager {

  /**
   * Get Device service for the application.
   */
  val deviceService: DeviceService

  /**
   * Get Led action for the application, null until connected.
   */
  fun getLed(): LedAction?

  /**
   * Get Beeper action for the application, null until connected.
   */
  fun getBeeper(): BeeperAction?

  /**
   * Connection of DeviceService to POS
   */
  suspend fun connect(): ErrorCode
}
