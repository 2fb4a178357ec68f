/*
 * Adapts the extension DeviceManagerExtend, passing getTUSN's mode and input bytes through
 * unchanged and returning its TusnData.
 */
package com.alnolix.ingp.dev.sdk

import com.brirara.apiservice.extension.aidl.device.TusnData

class DeviceManagerExtend(private val deviceManagerExt: com.brirara.apiservice.extension.devicemanager.DeviceManagerExtend) {

    fun getTUSN(mode: Int, input: ByteArray): TusnData {
        return deviceManagerExt.getTUSN(mode, input)
    }
}
