package com.alnolix.ingp.device.implementation

import android.os.RemoteException

import com.alnolix.device.LedAction
import com.brirara.apiservice.aidl.led.ULed

/**
 * ULed led - Instance of ULed class
 * LedImpl implements device module LedAction
 *
 * @property led
 */
class LedImpl(private val led: ULed?) : LedAction {

  @Throws(RemoteException::class)
  override fun turnOn(id: Int) {
    // With a null ULed the call does nothing. Otherwise a RemoteException from the service reaches
    // the caller.
    led?.turnOn(id)
  }

  @Throws(RemoteException::class)
  override fun turnOff(id: Int) {
    led?.turnOff(id)
  }

}
