/*
 * Implements the SecureElement key operations on top of the USDK pinpad service. The constructor
 * picks one KAP region from the device manager, and every method resolves a string key id against
 * that region. The key getters go through withUsdkKeyId, fetch a UPinpad for the parsed KAP id and
 * a numeric key system (0 MK/SK, 1 DUKPT, 2 fixed), and wrap it in a key object. Methods that call
 * the pinpad themselves open it, make their calls and close it again.
 */
package com.alnolix.ingp.dev.security

import android.os.RemoteException
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.aidl.data.IntValue
import com.brirara.apiservice.aidl.device.UDeviceManager
import com.brirara.apiservice.aidl.pinpad.KAPId
import com.brirara.apiservice.aidl.pinpad.UPinpad

/**
 * SecureElement backed by the USDK pinpad service.
 *
 * @param deviceService interface for getting SDK API interfaces.
 */
class UsdkSecureElement @Throws(RemoteException::class) constructor(private val deviceService: UDeviceService):
    SecureElement {

    /**
     * Set once at construction: 0 when the device reports no KAP ids, otherwise the region of the
     * first listed KAP.
     */
    val regionId: Int

    init {
        val deviceManager = UDeviceManager.Stub.asInterface(deviceService.deviceManager)
        val kapIds = deviceManager.appKapIdList
        var region = 0
        // first KAP region is used if more than one exists
        if (kapIds.isNotEmpty()) region = kapIds[0].regionId
        regionId = region
    }

    override val offlinePinEntry: UsdkOfflinePinEntry
        // key system 0: MK/SK
        get() = UsdkOfflinePinEntry(getUpinpad(KAPId(regionId,0), 0))

    override fun getKeyEncryptionKey(keyId: String): KeyEncryptionKey {
        return withUsdkKeyId(keyId) {
            // Only the key-encryption key also receives kapNum from the parsed id; the other
            // single keys get just the pinpad and key number.
            UsdkKeyEncryptionKey(getUpinpad(it.kapId, 0), it.kapNum, it.keyId)
        }
    }

    override fun getPinKey(keyId: String): PinKey {
        return withUsdkKeyId(keyId) {
            UsdkPinKey(getUpinpad(it.kapId, 0), it.keyId)
        }
    }

    override fun getMacKey(keyId: String): MacKey {
        return withUsdkKeyId(keyId) {
            UsdkMacKey(getUpinpad(it.kapId, 0), it.keyId)
        }
    }

    override fun getDataEncryptionKey(keyId: String): DataEncryptionKey {
        return withUsdkKeyId(keyId) {
            UsdkDataEncryptionKey(getUpinpad(it.kapId, 0), it.keyId)
        }
    }

    override fun getDukptKeys(keyId: String): DukptKeyset {
        return withUsdkKeyId(keyId) { usdkKeyId ->
            // key system 1: DUKPT
            val upinpad = getUpinpad(usdkKeyId.kapId, 1)
            DukptKeyset(
                id = keyId,
                pinKey = UsdkPinKey(upinpad, usdkKeyId.keyId),
                dataKey = UsdkDataEncryptionKey(upinpad, usdkKeyId.keyId),
                macKey = UsdkMacKey(upinpad, usdkKeyId.keyId),
                ksnGetter = { withUsdkKeyId(keyId) { usdkKeyIdNested ->
                    upinpad.open()
                    // This runs each time ksnGetter is invoked, not when the keyset is built, so
                    // every call re-parses the id and opens the pinpad to read the current KSN.
                    val ksn = upinpad.getDukptCurKsn(usdkKeyIdNested.keyId)
                    upinpad.close()
                    ksn
                } }
            )
        }
    }

    override fun increaseKsn(keyId: String): ByteArray? {
        return withUsdkKeyId(keyId) { usdkKeyId ->
            val upinpad = getUpinpad(usdkKeyId.kapId, 1)
            upinpad.open()
            // Yields null when the pinpad refuses the increment; otherwise it reads the KSN back
            // after the increment, so the caller gets the advanced value.
            val ksn = if (upinpad.increaseDukptKsn(usdkKeyId.keyId)) upinpad.getDukptCurKsn(usdkKeyId.keyId) else null
            upinpad.close()
            ksn
        }
    }

    override fun checkKey(keyId: String, keySystem: KeySystem, keyUsage: KeyUsage?): KeyStatus {
        // Unlike withUsdkKeyId, an id that toUsdkKeyId cannot parse is reported as INVALID_ID
        // instead of throwing.
        val usdkKeyId = keyId.toUsdkKeyId(regionId) ?: return KeyStatus.INVALID_ID

        val usdkKeySystem = when(keySystem) {
            KeySystem.MKSK -> 0
            KeySystem.DUKPT -> 1
            KeySystem.FIXED -> 2
        }

        val upinpad = getUpinpad(usdkKeyId.kapId, usdkKeySystem)
        upinpad.open()
        val isLoaded = upinpad.isKeyExist(usdkKeyId.keyId)
        var isExpectedUsage = true
        val fdkKeyUsage = keyUsage
        // A null keyUsage skips the usage check and leaves isExpectedUsage true, so only presence
        // decides the result.
        fdkKeyUsage?.let {
            // check that the key is listed under the expected key type
            val usdkKeyUsage: Byte = when(fdkKeyUsage) {
                KeyUsage.PIN_ENCRYPTION -> 20
                KeyUsage.MESSAGE_AUTHENTICATION -> 50
                KeyUsage.KEY_ENCRYPTION -> 12
                KeyUsage.DATA_ENCRYPTION -> 3
            }
            val foundKeys = upinpad.getExistentKeyIdsInKeySystem(usdkKeyUsage)
            isExpectedUsage = foundKeys.contains(IntValue(usdkKeyId.keyId))
        }
        upinpad.close()
        // For example, a loaded key missing from the list for its requested usage gives BAD_USAGE,
        // while an absent key gives NOT_FOUND whatever usage was asked.
        return if (isLoaded && isExpectedUsage) {
            KeyStatus.OK
        } else if (isLoaded) {
            KeyStatus.BAD_USAGE
        } else KeyStatus.NOT_FOUND
    }

    override fun deleteKey(keyId: String, keySystem: KeySystem) {
        withUsdkKeyId(keyId) {
            // Uses the same KeySystem mapping as checkKey, so a key is deleted from the same key
            // system that checkKey inspects.
            val usdkKeySystem = when(keySystem) {
                KeySystem.MKSK -> 0
                KeySystem.DUKPT -> 1
                KeySystem.FIXED -> 2
            }
            val upinpad = getUpinpad(it.kapId, usdkKeySystem)
            upinpad.open()
            upinpad.deleteKey(it.keyId)
            upinpad.close()
        }
    }

    /**
     * Gets a UPinpad
     * @param kapId The kapId
     * @param keySystem The keysystem
     */
    private fun getUpinpad(kapId: KAPId, keySystem: Int): UPinpad {
        val upinpad : UPinpad = try {
            // The KAP id and key-system number select which pinpad the service returns.
            UPinpad.Stub.asInterface(deviceService.getPinpad(kapId, keySystem, "IPP"))
        } catch (e: RemoteException) {
            // Only the message is carried over, so callers catch a generic Exception rather than
            // RemoteException.
            throw Exception(e.message)
        }
        return upinpad
    }

    private fun<T: Any?> withUsdkKeyId(keyId: String, block: (UsdkKeyId) -> T): T {
        // The !! throws for an unparseable id before the try, so that failure is not converted
        // like a RemoteException.
        val usdkKeyId: UsdkKeyId = keyId.toUsdkKeyId(regionId)!!
        return try {
            block.invoke(usdkKeyId)
        } catch (e: RemoteException) {
            throw Exception(e.message)
        }
    }
}
