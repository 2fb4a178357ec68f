package com.alnolix.ingp.device.implementation

import com.alnolix.device.BeeperAction
import com.brirara.apiservice.aidl.beeper.UBeeper

/**
 * UBeeper beeper - Instance of UBeeper class
 * BeeperImpl implements device module BeeperAction
 *
 * @property beeper
 */
class BeeperImpl(private val beeper: UBeeper?) : BeeperAction {

  /**
   * Starts the UBeeper for the given time
   */
  override fun startBeep(time: Int) {
    // With a null UBeeper, both calls do nothing, so callers get no sign that no sound played.
    beeper?.startBeep(time)
  }

  override fun stopBeep() {
    beeper?.stopBeep()
  }
}
