/*
 * Stand-in for the secure payment app (package com.alnolix.ingp.secure.app, bound by
 * RemoteSdeProvider with action "com.alnolix.ingp.secure.app.SecurePaymentService.ACTION"):
 * its IRemoteP2PE service. Each call is handed to the project's own direct route, UsdkSdeProvider
 * and the Usdk* classes, over the simulated payment device (SimulatedTerminal), so the work is done
 * by the project's code. The binders live in the app's process here, so calls reach them directly.
 */
package com.alnolix.ingp.secure.app

import com.alnolix.ingp.dev.security.DataEncryptionKey
import com.alnolix.ingp.dev.security.KeyEncryptionKey
import com.alnolix.ingp.dev.security.MacKey
import com.alnolix.ingp.dev.security.OfflinePinEntry
import com.alnolix.ingp.dev.security.PinKey
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvConfigHolder
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.p2pe.SdeConfig
import com.alnolix.ingp.p2pe.SdeDataKey
import com.alnolix.ingp.p2pe.SdeMacKey
import com.alnolix.ingp.p2pe.SdePinKey
import com.alnolix.ingp.p2pe.UsdkSdeProvider
import com.alnolix.ingp.secure.api.*
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.iso7816.Aid
import com.brirara.apiservice.aidl.UDeviceService
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking

/**
 * One EmvConfigHolder lasts for the service's life and is loaded by startTransaction and
 * reloadEmvConfig. The UsdkSdeProvider built on it is made on first need by sde(), replaced by
 * each startTransaction, ended but kept by endTransaction, and ended and dropped by destroy. The
 * card-detection, EMV-steps and secure-element binders hold a lambda, so a binder fetched once
 * follows any later provider, while getSdeKeyset fixes the keyset of the provider current at that
 * call. Suspending calls go through runBlocking, so each binder call blocks its thread until the
 * answer comes. The ICC and RF readers return fixed values, apart from the card check.
 */
class SecurePaymentService(private val device: UDeviceService = SimulatedTerminal.deviceService) : IRemoteP2PE.Stub() {

    private val emvConfig = EmvConfigHolder()
    private var provider: UsdkSdeProvider? = null

    /** The provider of the current transaction (for a run or test to look at the service side). */
    val sdeProvider: UsdkSdeProvider? get() = provider

    private fun sde(): UsdkSdeProvider = provider ?: UsdkSdeProvider(device, SdeConfig(), emvConfig).also { provider = it }

    override fun initialize() {
        sde()
    }

    override fun destroy() {
        provider?.endTransaction()
        provider = null
    }

    override fun getCardDetectionBinder(): ICardDetection = CardDetectionBinder { sde().cardDetection }
    override fun getEmvStepsBinder(): IEmvSteps = EmvStepsBinder { sde().emvSteps }
    override fun getSecureElementBinder(): ISecureElement = SecureElementBinder { sde() }

    override fun getSdeKeyset(keyId: String): ISdeKeysetWrapper {
        val keyset = sde().getSdeKeys(keyId)
        return object : ISdeKeysetWrapper.Stub() {
            override fun getId(): String = keyset.id
            override fun getPinKey(): ISdePinKey = SdePinKeyBinder(keyset.pinKey)
            override fun getDataKey(): ISdeDataKey = SdeDataKeyBinder(keyset.dataKey)
            override fun getMacKey(): ISdeMacKey = SdeMacKeyBinder(keyset.macKey)
            override fun getKsn(): ByteArray = keyset.ksn
        }
    }

    /** A new transaction starts with its own provider, holding this transaction's SDE config. */
    override fun startTransaction(emvConfig: PEmvConfig?, sdeConfig: PSdeConfig?) {
        emvConfig?.emvConfig?.let { this.emvConfig.load(it) }
        provider?.endTransaction()
        provider = UsdkSdeProvider(device, sdeConfig?.sdeConfig ?: SdeConfig(), this.emvConfig)
    }

    override fun endTransaction() {
        provider?.endTransaction()
    }

    override fun reloadEmvConfig(emvConfig: PEmvConfig?) {
        emvConfig?.emvConfig?.let { this.emvConfig.load(it) }
    }

    /** The simulated device reports a card in the contact reader while a chip card is presented. */
    override fun getIccReader(): IIccReaderWrapper = object : IIccReaderWrapper.Stub() {
        override fun isCardIn(): Boolean = SimulatedTerminal.presentedCard?.cardInterface == "insert"
        override fun powerDown(): Int = 0
        override fun powerUp(atr: PBytesValue?, protocol: PIntValue?): Int = if (isCardIn()) 0 else -1
        override fun initModule(voltage: Int, mode: Int): Int = 0
    }

    override fun getRfReader(): IRFReaderWrapper = object : IRFReaderWrapper.Stub() {
        override fun isExist(): Boolean = true
        override fun closeDevice(): Int = 0
        override fun deactivate(): Int = 0
        override fun halt() {}
    }

    companion object {
        const val ACTION = "com.alnolix.ingp.secure.app.SecurePaymentService.ACTION"
        const val PACKAGE = "com.alnolix.ingp.secure.app"
    }
}

private class CardDetectionBinder(private val detection: () -> CardDetection) : ICardDetection.Stub() {
    override fun searchCard(iccInterface: Boolean, clessInterface: Boolean, swipeInterface: Boolean, timeoutMs: Int): PDetectionResult =
        runBlocking { detection().searchCard(iccInterface, clessInterface, swipeInterface, timeoutMs) }
            .let { PDetectionResult(it.cardDetectedOn, it.magStripeData, it.clessCardType, it.error, it.errorMessage) }

    override fun stopSearch() = detection().stopSearch()
}

private fun PAmount.toAmount() = Amount(value, decimalShift, currencyCode)
private fun List<PTagValue>.toTagValues() = mapNotNull { t -> t.value?.let { TagValue(t.tag, it) } }

private class EmvStepsBinder(private val steps: () -> EmvSteps) : IEmvSteps.Stub() {
    override fun addTagsToKernel(tags: MutableList<PTagValue>?) = steps().addTagsToKernel(tags?.toTagValues() ?: emptyList())

    override fun cardholderVerification(
        cvmAccepted: Boolean, pinEntryStatus: PPinEntryStatus?, offlinePinVerifyResult: PPinVerifyResult?,
        cdcvmDetectionTimeout: String?, onCdcvmReSelection: IOnCdcvmReSelection?
    ): PCvmResult = PCvmResult(runBlocking {
        steps().cardholderVerification(
            cvmAccepted, pinEntryStatus?.pinEntryStatus,
            offlinePinVerifyResult?.let { PinVerifyResult(it.sw1, it.sw2, it.apduRet) },
            cdcvmDetectionTimeout?.toInt(),
            onCdcvmReSelection?.let { callback ->
                { list: List<CardApplication> ->
                    val result = callback.onCdcvmReSelection(list.map { PCardApplication().apply { cardApplication = it } })
                    result.cardApplication to (result.updateData ?: TagValues(emptyList()))
                }
            }
        )
    })

    override fun completion(
        onlineAuthorizationResult: String, issuerAuthenticationData: String?,
        issuerScriptsBefore: MutableList<String>?, issuerScriptsAfter: MutableList<String>?
    ): PCompletionResult = runBlocking {
        steps().completion(
            onlineAuthorizationResult, issuerAuthenticationData?.hexToByteArray(),
            issuerScriptsBefore?.map { it.hexToByteArray() }, issuerScriptsAfter?.map { it.hexToByteArray() }
        )
    }.let {
        PCompletionResult().apply {
            cardDecision = it.cardDecision; applicationCryptogram = it.applicationCryptogram
            scriptResult = it.scriptResult; emvError = it.error
        }
    }

    override fun finalSelect(aid: PAid): PFinalSelectResult = runBlocking { steps().finalSelect(Aid(aid.input)) }
        .let { PFinalSelectResult(it.selectedAid, it.kernelId, it.candidateAidList, it.error) }

    override fun getApplicationCryptogram(): ByteArray? = steps().applicationCryptogram
    override fun getApplicationCurrencyCode(): String? = steps().applicationCurrencyCode?.toString()
    override fun getApplicationExpirationDate(): String? = steps().applicationExpirationDate
    override fun getApplicationLabelName(): String? = steps().applicationLabelName
    override fun getApplicationPreferredName(): String? = steps().applicationPreferredName
    override fun getCardActionAnalysisResult(): PActionAnalysisResult? = steps().cardActionAnalysisResult?.let { PActionAnalysisResult(it) }
    override fun getCardholderName(): String? = steps().cardholderName
    override fun getCid(): String? = steps().cid?.toString()
    override fun getCvmList(): ByteArray? = steps().cvmList
    override fun getCvmResults(): ByteArray? = steps().cvmResults
    override fun getIssuerCountryCode(): String? = steps().issuerCountryCode
    override fun getPan(): PPan? = steps().pan?.let { PPan(it.value) }
    override fun getPanExpiryDate(): String? = steps().panExpiryDate
    override fun getPanSequenceNumber(): String? = steps().panSequenceNumber?.toString()
    override fun getPinTryCounter(): String? = steps().pinTryCounter?.toString()
    override fun getPosEntryMode(): PPosEntryMode? = steps().posEntryMode?.let { PPosEntryMode(it) }
    override fun getSelectedAid(): PAid? = steps().selectedAid?.let { PAid(it.value) }
    override fun getServiceCode(): String? = steps().serviceCode
    override fun getTagFromKernel(tag: Long): ByteArray? = steps().getTagFromKernel(tag)

    /** The client sends the tags as decimal strings. */
    override fun getTagsFromKernel(tags: MutableList<String>): List<PTagValue> =
        steps().getTagsFromKernel(tags.map { it.toLong() })?.map { PTagValue(it.tag, it.valueBytes) } ?: emptyList()

    override fun getTerminalActionAnalysisResult(): PActionAnalysisResult? = steps().terminalActionAnalysisResult?.let { PActionAnalysisResult(it) }
    override fun getTrack2EquivalentData(): PTrack2EquivalentData? = steps().track2EquivalentData?.let {
        PTrack2EquivalentData(PPan(it.pan.value), it.expirationDate, it.serviceCode, it.discretionaryData)
    }

    override fun getTransactionDate(): String? = steps().transactionDate
    override fun getTransactionTime(): String? = steps().transactionTime
    override fun getTsi(): ByteArray? = steps().tsi
    override fun getTvr(): ByteArray? = steps().tvr

    override fun riskManagement(): PRiskManagementResult = runBlocking { steps().riskManagement() }.let {
        PRiskManagementResult().apply { cardDecision = it.cardDecision; applicationCryptogram = it.applicationCryptogram; emvError = it.error }
    }

    override fun startSelection(): PSelectionResult = PSelectionResult(runBlocking { steps().startSelection() })

    override fun startTransaction(
        amount: PAmount, transactionType: String, date: String, time: String, sequenceCounter: Int,
        otherAmount: PAmount?, additionalData: MutableList<PTagValue>?, aidForReselect: PAid?
    ): PStartTransactionResult = runBlocking {
        steps().startTransaction(
            amount.toAmount(), transactionType, date, time, sequenceCounter, otherAmount?.toAmount(),
            additionalData?.toTagValues(), aidForReselect?.let { Aid(it.input) }
        )
    }.let { PStartTransactionResult(it.error, it.text, it.kernelStatus, it.candidateAidList) }

    override fun stopTransaction() = runBlocking { steps().stopTransaction() }

    override fun tapForScripts(detectionTimeout: String?): PTapForScriptsResult =
        runBlocking { steps().tapForScripts(detectionTimeout?.toInt()) }
            .let { PTapForScriptsResult().apply { scriptResult = it.scriptResult; emvError = it.error } }

    override fun updateTransactionData(amount: PAmount, otherAmount: PAmount?, additionalData: MutableList<PTagValue>?): PUpdateTransactionDataResult =
        PUpdateTransactionDataResult(runBlocking {
            steps().updateTransactionData(amount.toAmount(), otherAmount?.toAmount(), additionalData?.toTagValues())
        })
}

private class SecureElementBinder(private val sde: () -> UsdkSdeProvider) : ISecureElement.Stub() {
    private val se get() = sde().secureElement

    override fun checkKey(keyId: String, keySystem: PKeySystem, keyUsage: PKeyUsage?): PKeyStatus =
        PKeyStatus(se.checkKey(keyId, keySystem.keySystem, keyUsage?.keyUsage))

    override fun deleteKey(keyId: String, keySystem: PKeySystem) = se.deleteKey(keyId, keySystem.keySystem)
    override fun getDataEncryptionKey(keyId: String): IDataEncryptionKey = DataKeyBinder(se.getDataEncryptionKey(keyId))

    override fun getDukptKeys(keyId: String): IDukptKeyset {
        val keys = se.getDukptKeys(keyId)
        return object : IDukptKeyset.Stub() {
            override fun getId(): String = keys.id
            override fun getPinKey(): IPinKey = PinKeyBinder(keys.pinKey)
            override fun getDataEncryptionKey(): IDataEncryptionKey = DataKeyBinder(keys.dataKey)
            override fun getMacKey(): IMacKey = MacKeyBinder(keys.macKey)
            override fun getKsn(): ByteArray = keys.ksn
        }
    }

    override fun getKeyEncryptionKey(keyId: String): IKeyEncryptionKey = KekBinder(se.getKeyEncryptionKey(keyId))
    override fun getMacKey(keyId: String): IMacKey = MacKeyBinder(se.getMacKey(keyId))
    override fun getOfflinePinEntry(): IOfflinePinEntry = OfflinePinBinder(se.offlinePinEntry)
    override fun getPinKey(keyId: String): IPinKey = PinKeyBinder(se.getPinKey(keyId))
    override fun increaseKsn(keyId: String): ByteArray? = se.increaseKsn(keyId)
}

private class DataKeyBinder(private val key: DataEncryptionKey) : IDataEncryptionKey.Stub() {
    override fun getStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun encrypt(data: ByteArray, blockMode: PBlockMode, icv: ByteArray?): ByteArray? = key.encrypt(data, blockMode.blockMode, icv)
    override fun decrypt(data: ByteArray, blockMode: PBlockMode, icv: ByteArray?): ByteArray? = key.decrypt(data, blockMode.blockMode, icv)
}

private class KekBinder(private val key: KeyEncryptionKey) : IKeyEncryptionKey.Stub() {
    override fun getKeyStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun loadDataKey(keyId: String, keyBlock: ByteArray, f: PKeyBlockFormat, kcv: ByteArray?) = PKeyStatus(key.loadDataKey(keyId, keyBlock, f.keyBlockFormat, kcv))
    override fun loadKeyEncryptionKey(keyId: String, keyBlock: ByteArray, f: PKeyBlockFormat, kcv: ByteArray?) = PKeyStatus(key.loadKeyEncryptionKey(keyId, keyBlock, f.keyBlockFormat, kcv))
    override fun loadMacKey(keyId: String, keyBlock: ByteArray, f: PKeyBlockFormat, kcv: ByteArray?) = PKeyStatus(key.loadMacKey(keyId, keyBlock, f.keyBlockFormat, kcv))
    override fun loadPinKey(keyId: String, keyBlock: ByteArray, f: PKeyBlockFormat, kcv: ByteArray?) = PKeyStatus(key.loadPinKey(keyId, keyBlock, f.keyBlockFormat, kcv))
    override fun loadCbcMacKey(keyId: String, keyBlock: ByteArray, f: PKeyBlockFormat, kcv: ByteArray?) = PKeyStatus(key.loadCbcMacKey(keyId, keyBlock, f.keyBlockFormat, kcv))
}

private class MacKeyBinder(private val key: MacKey) : IMacKey.Stub() {
    override fun getKeyStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun appendData(data: ByteArray) = key.appendData(data)
    override fun computeMac(): ByteArray? = try { key.computeMac() } catch (e: UnsupportedOperationException) { null }
    override fun init(algorithm: PMacAlgorithm, paddingMode: PPaddingMode) = key.init(algorithm.macAlgorithm, paddingMode.paddingMode)
}

private class PinKeyBinder(private val key: PinKey) : IPinKey.Stub() {
    override fun getStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun cancelPinEntry() = runBlocking { key.cancelPinEntry() }
    override fun continuePinEntry(): PPinEntryResult = PPinEntryResult(runBlocking { key.continuePinEntry() })
    override fun startPinEntry(
        format: PPinBlockFormat, pan: String?, minPinLength: Int, maxPinLength: Int, allowBypass: Boolean,
        firstKeyEntryTimeout: Int, nextKeyEntryTimeout: Int, returnOnFirstKey: Boolean
    ): PPinEntryResult = PPinEntryResult(runBlocking {
        key.startPinEntry(format.pinBlockFormat, pan, minPinLength, maxPinLength, allowBypass, firstKeyEntryTimeout, nextKeyEntryTimeout, returnOnFirstKey)
    })
}

private class OfflinePinBinder(private val entry: OfflinePinEntry) : IOfflinePinEntry.Stub() {
    override fun cancelPinEntry() = runBlocking { entry.cancelPinEntry() }
    override fun startPinEntry(min: Int, max: Int, allowBypass: Boolean, first: Int, next: Int, returnOnFirstKey: Boolean): PPinEntryResult =
        PPinEntryResult(runBlocking { entry.startPinEntry(min, max, allowBypass, first, next, returnOnFirstKey) })
    override fun continuePinEntry(): PPinEntryResult = PPinEntryResult(runBlocking { entry.continuePinEntry() })
    override fun verifyIccData(pinFormat: Byte, icCardToken: Int, verifyCommandFormat: Byte, random: ByteArray?, capk: PCapk?): ByteArray? =
        runBlocking { entry.verifyIccData(pinFormat, icCardToken, verifyCommandFormat, random, capk?.capk) }
}

private class SdePinKeyBinder(private val key: SdePinKey) : ISdePinKey.Stub() {
    override fun getStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun startPinEntry(format: PPinBlockFormat, min: Int, max: Int, allowBypass: Boolean, first: Int, next: Int): PPinEntryResult =
        PPinEntryResult(runBlocking { key.startPinEntry(format.pinBlockFormat, min, max, allowBypass, first, next) })
    override fun cancelPinEntry() = runBlocking { key.cancelPinEntry() }
}

private class SdeDataKeyBinder(private val key: SdeDataKey) : ISdeDataKey.Stub() {
    override fun getStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun getStandardBlock(contents: MutableList<PSensitiveDataItem>, separator: String, blockMode: PBlockMode, paddingMode: PPaddingMode) =
        PSdeDataEncryptionResult().apply {
            sdeDataEncryptionResult = key.getStandardBlock(contents.map { it.sensitiveDataItem }, separator, blockMode.blockMode, paddingMode.paddingMode)
        }

    /** The client sends the tags as decimal strings. */
    override fun getEmvTagsBlock(contents: MutableList<String>, blockMode: PBlockMode, paddingMode: PPaddingMode) =
        PSdeDataEncryptionResult().apply {
            sdeDataEncryptionResult = key.getEmvTagsBlock(contents.map { it.toLong() }, blockMode.blockMode, paddingMode.paddingMode)
        }
}

private class SdeMacKeyBinder(private val key: SdeMacKey) : ISdeMacKey.Stub() {
    override fun init(algorithm: PMacAlgorithm, paddingMode: PPaddingMode) = key.init(algorithm.macAlgorithm, paddingMode.paddingMode)
    override fun getKeyStatus(): PKeyStatus = PKeyStatus(key.status)
    override fun computeMac(): ByteArray? = try { key.computeMac() } catch (e: UnsupportedOperationException) { null }
    override fun appendData(data: ByteArray) = key.appendData(data)
    override fun appendEmvTag(tag: Long, appendTlv: Boolean) = key.appendEmvTag(tag, appendTlv)
    override fun appendChnIcc() = key.appendChnIcc()
    override fun appendPanIcc() = key.appendPanIcc()
    override fun appendExpiryDateIcc() = key.appendExpiryDateIcc()
    override fun appendTrack1Ms() = key.appendTrack1Ms()
    override fun appendTrack2Ms() = key.appendTrack2Ms()
    override fun appendTrack3Ms() = key.appendTrack3Ms()
    override fun appendTrack1Icc() = key.appendTrack1Icc()
    override fun appendTrack2Icc() = key.appendTrack2Icc()
    override fun appendChnFromTrack1Ms() = key.appendChnFromTrack1Ms()
    override fun appendChnManual() = key.appendChnManual()
    override fun appendPanFromTrack1Ms() = key.appendPanFromTrack1Ms()
    override fun appendPanFromTrack2Ms() = key.appendPanFromTrack2Ms()
    override fun appendPanManual() = key.appendPanManual()
    override fun appendExpiryDateFromTrack1Ms() = key.appendExpiryDateFromTrack1Ms()
    override fun appendExpiryDateFromTrack2Ms() = key.appendExpiryDateFromTrack2Ms()
    override fun appendExpiryDateManual() = key.appendExpiryDateManual()
    override fun appendCvv2Manual() = key.appendCvv2Manual()
}
