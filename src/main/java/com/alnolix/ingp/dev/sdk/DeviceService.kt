/*
 * Declares the contract for reaching the device service and getting its per-hardware AIDL
 * interfaces. Callers suspend on connect, check the returned ErrorCode, then fetch the modules
 * they need. They end the session with release. Every getter returns a nullable interface, so
 * callers must handle null. The one default method, getApnManager, builds a new UsdkApnManager
 * around getUTelephony's result on each call and yields null whenever telephony is null.
 */
package com.alnolix.ingp.dev.sdk

import com.alnolix.ingp.dev.sdk.apn.UsdkApnManager
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.aidl.algorithm.UAlgorithm
import com.brirara.apiservice.aidl.beeper.UBeeper
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.aidl.icreader.UICCpuReader
import com.brirara.apiservice.aidl.led.ULed
import com.brirara.apiservice.aidl.magreader.UMagReader
import com.brirara.apiservice.aidl.pinpad.KAPId
import com.brirara.apiservice.aidl.pinpad.UPinpad
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.aidl.rfreader.URFReader
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard
import com.brirara.apiservice.aidl.system.security.UKeyChain
import com.brirara.apiservice.aidl.system.setting.USetting
import com.brirara.apiservice.aidl.system.statusbar.UStatusBar
import com.brirara.apiservice.aidl.system.systemproperty.USystemProperty
import com.brirara.apiservice.aidl.system.telephony.UTelephony
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics

interface DeviceService {

    /**
     * Reports the result as an ErrorCode rather than throwing. In Kotlin, overriding
     * implementations inherit these defaults, false and 30_000, and cannot declare their own.
     */
    suspend fun connect(
        serviceExtendSupported: Boolean = false,
        serviceConnectingTimeout: Int = 30_000
    ): ErrorCode

    /**
     * Suspends so an implementation can wait for the unbind to finish before returning.
     */
    suspend fun release()

    /**
     * Returns the raw service handle; the typed getters below expose its individual modules.
     */
    fun getDeviceService(): UDeviceService?

    fun getDeviceManager(): UDeviceManager?

    fun getLED(): ULed?

    fun getBeeper(): UBeeper?

    fun getPrinter(): UPrinter?

    fun getPinpad(kapID: KAPId, keySystem: Int, deviceName: String): UPinpad?

    fun getRFReader(): URFReader?

    fun getAlgorithm(): UAlgorithm?

    fun getUTelephony(): UTelephony?

    fun getMagReader(): UMagReader?

    fun getICReader(): UICCpuReader?

    fun getUStatusBar(): UStatusBar?

    fun getUSetting(): USetting?

    fun getUSystemProperty(): USystemProperty?

    fun getUSystemStatistic(): USystemStatistics?

    fun getEMV(): UEMV?

    fun getDeviceManagerExtend(): com.brirara.apiservice.extension.devicemanager.DeviceManagerExtend?

    fun getApnManager(): ApnManager? = getUTelephony()?.let { UsdkApnManager(it) }

    /**
     * Together with getUKeyChain, this is a plain abstract getter with no default body.
     */
    fun getUkeyBoard(): UKeyboard?

    fun getUKeyChain(): UKeyChain?

}
