/*
 * Builds the secure-data-entry provider on one device service, with every wrapper writing to a
 * single shared SensitiveData. getSdeKeys loads DUKPT keys and records the starting KSN.
 * endTransaction clears the data, drops the EMV steps and keyset, and advances the KSN only if it
 * has not changed since that load.
 */
package com.alnolix.ingp.p2pe

import android.os.RemoteException
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.dev.security.UsdkSecureElement
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvConfig
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.UsdkCardDetection
import com.alnolix.ingp.emv.UsdkEmvSteps
import com.alnolix.ingp.uikit.ManualCardEntry
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.aidl.emv.UEMV

/**
 * The constructor can throw RemoteException because it reads uDeviceService.emv while initialising
 * uEmv.
 */
class UsdkSdeProvider @Throws(RemoteException::class) constructor(private val uDeviceService: UDeviceService, private val sdeConfig: SdeConfig, private val emvConfig: EmvConfig) : SdeProvider {

    val sensitiveData = SensitiveData()

    private val uEmv = UEMV.Stub.asInterface(uDeviceService.emv)

    override val cardDetection: CardDetection = CardDetectionSdeWrapper(UsdkCardDetection(uEmv), sdeConfig, sensitiveData)

    override val manualCardEntry = ManualCardEntry()

    private var currentEmvSteps: EmvSteps? = null

    /**
     * One wrapper and kernel handler per transaction, all writing to the same sensitiveData.
     * endTransaction drops it, since stopTransaction closes its channel for good.
     */
    override val emvSteps: EmvSteps
        get() = currentEmvSteps
            ?: EmvStepsWrapper(UsdkEmvSteps(uEmv, emvConfig), sdeConfig, sensitiveData).also { currentEmvSteps = it }

    override val secureElement: SecureElement = UsdkSecureElement(uDeviceService)
    /**
     * Snapshot of the KSN taken when the keyset loads; endTransaction compares against it.
     */
    private var initialKsn: ByteArray? = null
    private var currentKeyset: SdeKeyset? = null

    override fun getSdeKeys(keyId: String): SdeKeyset {
        // Keys are fetched again only when the id changes; the same id reuses the wrappers and
        // keeps the earlier snapshot.
        if (currentKeyset?.id != keyId) {
            val dukptKeys = secureElement.getDukptKeys(keyId)
            initialKsn = dukptKeys.ksn
            currentKeyset = SdeKeyset(
                id = keyId,
                pinKey = SdePinKeyWrapper(dukptKeys.pinKey, sensitiveData),
                dataKey = DataKeyWrapper(dukptKeys.dataKey, sensitiveData),
                macKey = MacKeyWrapper(dukptKeys.macKey, sensitiveData),
                ksnGetter = { dukptKeys.ksn }
            )
        }
        return currentKeyset!!
    }

    override fun endTransaction() {
        sensitiveData.clear()
        currentEmvSteps = null
        currentKeyset?.let {
            // Equal bytes mean nothing advanced the KSN during the transaction, so it is increased
            // here. The non-null assertion relies on initialKsn being set whenever currentKeyset
            // is.
            if (it.ksn contentEquals initialKsn!!) {
                secureElement.increaseKsn(it.id)
            }
            // Resetting both makes the next getSdeKeys fetch keys and take a fresh snapshot.
            initialKsn = null
            currentKeyset = null
        }
    }
}
