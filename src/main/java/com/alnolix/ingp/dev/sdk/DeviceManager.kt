/*
 * Thin wrapper over a UDeviceManager: each method forwards straight to it and returns its result,
 * adding no checks, caching or error handling. Device information, module versions, reboot,
 * shutdown and clock changes all go through the one injected instance.
 */
package com.alnolix.ingp.dev.sdk

import android.os.Bundle
import com.brirara.apiservice.aidl.device.DeviceInfo
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.pinpad.KAPId

class DeviceManager(private val device: UDeviceManager) {

    /**
     * Each of the three version getters reads deviceInfo afresh instead of keeping a copy, so
     * every call goes back to the manager.
     */
    fun getRomVersion(): String {
        return device.deviceInfo.romVersion
    }
    fun getFirmwareVersion(): String {
        return device.deviceInfo.firmwareVersion
    }
    fun getHardwareVersion(): String {
        return device.deviceInfo.hardwareVersion
    }

    fun getDeviceInfo(): DeviceInfo {
        return device.deviceInfo
    }

    fun getAppKapIdList(): MutableList<KAPId> {
        return device.appKapIdList
    }

    fun getSystemModulesVersion(moduleNames: MutableList<String>): Bundle {
        return device.getSystemModulesVersion(moduleNames)
    }

    /**
     * 设备重启
     */
    fun reboot() {
        device.reboot()
    }

    /**
     * 关机
     */
    fun shutdown() {
        device.shutdown()
    }

    /**
     * 修改系统时间
     */
    fun updateSystemDatetime(datetime: String) {
        return device.updateSystemDatetime(datetime)
    }
}
