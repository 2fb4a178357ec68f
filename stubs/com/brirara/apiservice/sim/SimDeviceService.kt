/*
 * Stand-in for the payment device vendor service (com.brirara.apiservice): the simulated device's
 * UDeviceService and its small parts (beeper, LED, device manager, system/telephony with an APN
 * list). Card reader/kernel: SimEmv.kt, PIN pad: SimPinpad.kt, printer: SimPrinter.kt.
 */
package com.brirara.apiservice.sim

import android.os.Bundle
import android.os.IBinder
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.aidl.algorithm.UAlgorithm
import com.brirara.apiservice.aidl.beeper.UBeeper
import com.brirara.apiservice.aidl.device.DeviceInfo
import com.brirara.apiservice.aidl.device.TusnData
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.icreader.UICCpuReader
import com.brirara.apiservice.aidl.led.ULed
import com.brirara.apiservice.aidl.magreader.UMagReader
import com.brirara.apiservice.aidl.pinpad.KAPId
import com.brirara.apiservice.aidl.rfreader.URFReader
import com.brirara.apiservice.aidl.system.USystem
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard
import com.brirara.apiservice.aidl.system.security.UKeyChain
import com.brirara.apiservice.aidl.system.setting.USetting
import com.brirara.apiservice.aidl.system.statusbar.UStatusBar
import com.brirara.apiservice.aidl.system.systemproperty.USystemProperty
import com.brirara.apiservice.aidl.system.telephony.APNInfo
import com.brirara.apiservice.aidl.system.telephony.RestoreDefaultAPNListener
import com.brirara.apiservice.aidl.system.telephony.UTelephony
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics

class SimDeviceService : UDeviceService.Stub() {
    val emv = SimEmv()
    val printer = SimPrinter()
    val keyStore = SimPinpad.KeyStore()
    val beeper = SimBeeper()
    val led = SimLed()
    val deviceManager = SimDeviceManager()
    val telephony = SimTelephony()
    private val system = SimSystem(telephony)
    private val pinpads = mutableMapOf<String, SimPinpad>()

    /** Clients registered with register(); one token per bound app. */
    val clients = mutableListOf<IBinder>()
    val debugSettings = Bundle()

    override fun register(param: Bundle?, client: IBinder) {
        clients += client
    }

    override fun unregister(param: Bundle?) {
        clients.clear()
    }

    override fun debugLog(param: Bundle) {
        debugSettings.putAll(param)
    }

    override fun getBeeper(): IBinder = beeper

    @Synchronized
    override fun getPinpad(kapId: KAPId, keySystem: Int, deviceName: String): IBinder =
        pinpads.getOrPut("${kapId.regionId}/${kapId.kapNum}/$keySystem") { SimPinpad(keyStore, kapId, keySystem) }

    override fun getEmv(): IBinder = emv
    override fun getLed(param: Bundle?): IBinder = led
    override fun getPrinter(): IBinder = printer
    override fun getMagReader(): IBinder = object : UMagReader.Stub() {}
    override fun getRFReader(param: Bundle?): IBinder = object : URFReader.Stub() {}
    override fun getICReader(slot: Int, param: Bundle?): IBinder = object : UICCpuReader.Stub() {}
    override fun getDeviceManager(): IBinder = deviceManager
    override fun getSystem(): IBinder = system
    override fun getAlgorithm(): IBinder = object : UAlgorithm.Stub() {}
    override fun getSystemStatistics(): IBinder = object : USystemStatistics.Stub() {}
}

/** Beeper: keeps the length of each beep. */
class SimBeeper : UBeeper.Stub() {
    val beeps = mutableListOf<Int>()
    @Volatile var beeping = false
        private set

    override fun startBeep(msec: Int) {
        beeps += msec
        beeping = true
    }

    override fun stopBeep() {
        beeping = false
    }
}

/** LEDs: the set of lights that are on. */
class SimLed : ULed.Stub() {
    val lightsOn = mutableSetOf<Int>()

    @Synchronized
    override fun turnOn(light: Int) {
        lightsOn += light
    }

    @Synchronized
    override fun turnOff(light: Int) {
        lightsOn -= light
    }
}

/** Device information of the simulated terminal. */
class SimDeviceManager : UDeviceManager.Stub() {
    var systemTime: String? = null
        private set
    var rebooted = false
        private set

    /**
     * Every call reports the same fixed serial number, model and version strings, whereas on a
     * real terminal these identify that terminal and its installed software.
     */
    override fun getDeviceInfo(): DeviceInfo = DeviceInfo().apply {
        serialNo = "SIM00000001"
        model = "SIM-TERMINAL"
        manufacture = "Simulated"
        romVersion = "SIM-ROM-1.0"
        firmwareVersion = "SIM-FW-1.0"
        hardwareVersion = "SIM-HW-1.0"
    }

    override fun getAppKapIdList(): List<KAPId> = listOf(KAPId(0, 0))

    /**
     * Each module name asked for gets the same fixed version string, whatever that module is.
     */
    override fun getSystemModulesVersion(modules: List<String>): Bundle =
        Bundle().apply { modules.forEach { putString(it, "SIM-1.0") } }

    /**
     * Only a flag is set, which other code can read through rebooted; nothing is restarted, unlike
     * the reboot call on a real terminal.
     */
    override fun reboot() {
        rebooted = true
    }

    /**
     * Does nothing in this stub, unlike the shutdown call on a real terminal.
     */
    override fun shutdown() {}

    override fun updateSystemDatetime(datetime: String) {
        systemTime = datetime
    }

    override fun getTUSN(keyIdx: Int, mk: ByteArray?): TusnData =
        TusnData().apply { terminalType = 1; tusn = "SIM00000001" }
}

class SimSystem(private val telephony: SimTelephony) : USystem.Stub() {
    override fun getKeyboard(): IBinder = object : UKeyboard.Stub() {}
    override fun getStatusBar(): IBinder = object : UStatusBar.Stub() {}
    override fun getSystemProperty(): IBinder = object : USystemProperty.Stub() {}
    override fun getSetting(): IBinder = object : USetting.Stub() {}
    override fun getTelephony(): IBinder = telephony
    override fun getKeyChain(): IBinder = object : UKeyChain.Stub() {}
}

/**
 * APN list of the SIM. Returns 0 on success, 0x02300B when an added APN exists, 0x02300C when the
 * APN is unknown and 0x02300D when there is no preferred APN, the device's codes.
 */
class SimTelephony : UTelephony.Stub() {
    private val defaults = listOf(apn("internet", "internet"))
    private val apns = defaults.toMutableList()
    private var preferred: APNInfo? = defaults.first()

    @Synchronized
    override fun addAPN(apn: APNInfo): Int {
        if (apns.any { it.name == apn.name && it.apn == apn.apn }) return APN_EXIST
        apns += copy(apn)
        return 0
    }

    @Synchronized
    override fun deleteAPN(apn: APNInfo): Int =
        if (apns.removeAll { it.name == apn.name && it.apn == apn.apn }) 0 else APN_NOT_EXIST

    @Synchronized
    override fun setPreferredAPN(apn: APNInfo): Int {
        val found = apns.find { it.name == apn.name && it.apn == apn.apn } ?: return APN_NOT_EXIST
        preferred = found
        return 0
    }

    @Synchronized
    override fun getPreferredAPN(apn: APNInfo): Int {
        val p = preferred ?: return PREFERRED_APN_NOT_EXIST
        copyInto(p, apn)
        return 0
    }

    @Synchronized
    override fun queryAPN(mccmnc: String?, apnName: String?, apnList: MutableList<APNInfo>): Int {
        apns.filter { (mccmnc == null || it.numeric == mccmnc) && (apnName == null || it.apn == apnName) }
            .forEach { apnList += copy(it) }
        return 0
    }

    @Synchronized
    override fun restoreDefaultAPN(listener: RestoreDefaultAPNListener?): Int {
        apns.clear()
        apns += defaults
        preferred = defaults.first()
        listener?.onCompleted()
        return 0
    }

    companion object {
        const val APN_EXIST = 0x02300B
        const val APN_NOT_EXIST = 0x02300C
        const val PREFERRED_APN_NOT_EXIST = 0x02300D
    }

    private fun apn(name: String, apn: String) = APNInfo().apply {
        this.name = name
        this.apn = apn
        numeric = "00101"
        mcc = "001"
        mnc = "01"
        apnType = "default"
        authType = APNInfo.APNAuthTypeEnum.NONE
        protocol = APNInfo.APNProtocolTypeEnum.IPV4
        roamingProtocol = APNInfo.APNProtocolTypeEnum.IPV4
        bearer = APNInfo.BearerEnum.UNSPECIFIED
        mvnoType = APNInfo.MVNOTypeEnum.NONE
        isCarrierEnabled = true
    }

    private fun copy(a: APNInfo) = APNInfo().also { copyInto(a, it) }

    private fun copyInto(a: APNInfo, b: APNInfo) {
        b.name = a.name; b.apn = a.apn; b.proxy = a.proxy; b.port = a.port; b.user = a.user
        b.server = a.server; b.password = a.password; b.mmsc = a.mmsc; b.mcc = a.mcc; b.mnc = a.mnc
        b.numeric = a.numeric; b.mmsProxy = a.mmsProxy; b.mmsPort = a.mmsPort; b.apnType = a.apnType
        b.mvnoMatchData = a.mvnoMatchData; b.pppNumber = a.pppNumber; b.localizedName = a.localizedName
        b.authType = a.authType; b.protocol = a.protocol; b.roamingProtocol = a.roamingProtocol
        b.isCarrierEnabled = a.isCarrierEnabled; b.bearer = a.bearer; b.mvnoType = a.mvnoType
    }
}
