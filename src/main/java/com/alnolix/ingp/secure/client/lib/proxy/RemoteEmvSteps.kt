/*
 * Implements the EMV transaction steps on the client side by delegating every call to a remote
 * IEmvSteps binder. Domain types such as Amount, Aid and TagValue are converted into parcelable
 * P-types on the way in, and replies are unwrapped into domain results on the way out. Issuer
 * data, numeric timeouts and tag identifiers are sent as strings. When the remote side returns no
 * result for cardholder verification or risk management, a SYSTEM_ERROR result is built locally
 * instead of failing.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.emv.FinalSelectResult
import com.alnolix.ingp.secure.api.PFinalSelectResult
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.CompletionResult
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.emv.RiskManagementResult
import com.alnolix.ingp.emv.SelectionResult
import com.alnolix.ingp.emv.StartTransactionResult
import com.alnolix.ingp.emv.TapForScriptsResult
import com.alnolix.ingp.emv.UpdateTransactionDataResult
import com.alnolix.ingp.secure.api.IEmvSteps
import com.alnolix.ingp.secure.api.IOnCdcvmReSelection
import com.alnolix.ingp.secure.api.PAid
import com.alnolix.ingp.secure.api.PAmount
import com.alnolix.ingp.secure.api.PCardApplication
import com.alnolix.ingp.secure.api.POnCdcvmReSelectionResult
import com.alnolix.ingp.secure.api.PPinEntryStatus
import com.alnolix.ingp.secure.api.PPinVerifyResult
import com.alnolix.ingp.secure.api.PTagValue
import com.alnolix.ingp.secure.client.lib.common.LogUtils
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.types.emv.PosEntryMode
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid

// Extension (internal) function
internal fun PFinalSelectResult.toFinalSelectionResult() = FinalSelectResult (
    kernelId = kernelId,
    selectedAid = aid,
    candidateAidList = candidateAidList,
    error = emvError
)

internal class RemoteEmvSteps(private val emvStepsBinder: IEmvSteps) : EmvSteps {
    override fun addTagsToKernel(tags: List<TagValue>) {
        // Each tag is sent as its tag number plus its raw value bytes, and an empty list is still
        // forwarded.
        val listTag = tags.map { PTagValue(it.tag, it.valueBytes) }
        emvStepsBinder.addTagsToKernel(listTag)
    }

    override suspend fun cardholderVerification(
        cvmAccepted: Boolean?,
        pinEntryStatus: PinEntryStatus?,
        offlinePinVerifyResult: PinVerifyResult?,
        cdcvmDetectionTimeout: Int?,
        onCdcvmReSelection: ((candidateList: List<CardApplication>) -> Pair<CardApplication, TagValues>)?,
    ): CvmResult {
        // A null cvmAccepted is sent as false, and the PIN status, offline PIN verify result and
        // CDCVM timeout are wrapped only when they are present.
        return emvStepsBinder.cardholderVerification(
            cvmAccepted ?: false,
            pinEntryStatus?.let { PPinEntryStatus(it) },
            offlinePinVerifyResult?.let {
                PPinVerifyResult(
                    it.sw1,
                    it.sw2,
                    it.apduRet
                )
            },
            cdcvmDetectionTimeout?.toString(),
            onCdcvmReSelection?.let {
                // The callback is wrapped in a binder stub so the remote side can invoke it during
                // verification; if no callback is given, null is sent.
                object : IOnCdcvmReSelection.Stub() {
                    override fun onCdcvmReSelection(listAid: MutableList<PCardApplication>): POnCdcvmReSelectionResult {
                        // Each parcelable candidate is unwrapped to its CardApplication before the
                        // caller's lambda picks one. The chosen application and its extra tags
                        // come back as a pair.
                        val candidateList = listAid.map { listAidElement -> listAidElement.cardApplication }
                        val result = it(candidateList)
                        return POnCdcvmReSelectionResult(result.first, result.second)
                    }
                }
            },
        ).cvmResult ?: run {
            // A missing cvmResult is logged and turned into a SYSTEM_ERROR result instead of being
            // thrown, so callers always receive a CvmResult.
            LogUtils.e("[NullPointException] CvmResult is null")
            CvmResult(error = EmvError.SYSTEM_ERROR)
        }
    }

    override suspend fun completion(
        onlineAuthorizationResult: String,
        issuerAuthenticationData: ByteArray?,
        issuerScriptsBefore: List<ByteArray>?,
        issuerScriptsAfter: List<ByteArray>?,
    ): CompletionResult {
        // Issuer authentication data and each script are sent as hex strings. Null lists stay null
        // rather than becoming empty.
        return emvStepsBinder.completion(
            onlineAuthorizationResult,
            issuerAuthenticationData?.toHexString(),
            issuerScriptsBefore?.map { it.toHexString() },
            issuerScriptsAfter?.map { it.toHexString() },
        ).let { CompletionResult(it.cardDecision, it.applicationCryptogram, it.scriptResult, it.emvError) }
    }

    override suspend fun finalSelect(aid: Aid): FinalSelectResult {
        // Only the raw AID value is sent. toFinalSelectionResult above maps the reply's kernel id,
        // selected AID, candidate list and error.
        val paid = PAid(aid.value)
        val result = emvStepsBinder.finalSelect(paid)
        return result.toFinalSelectionResult()
    }

    override val applicationCryptogram: ByteArray?
        get() {
        return emvStepsBinder.applicationCryptogram
    }

    override val applicationCurrencyCode: Int?
        get() {
        // The currency code from the binder is converted with toInt, and null stays null.
        return emvStepsBinder.applicationCurrencyCode?.toInt()
    }

    override val applicationExpirationDate: String?
        get() {
        return emvStepsBinder.applicationExpirationDate
    }

    override val applicationLabelName: String?
        get() {
        return emvStepsBinder.applicationLabelName
    }

    override val applicationPreferredName: String?
        get() {
        return emvStepsBinder.applicationPreferredName
    }

    override val cardActionAnalysisResult: ActionAnalysisResult?
        get() {
        return emvStepsBinder.cardActionAnalysisResult?.actionAnalysisResult
    }

    override val cardholderName: String?
        get() {
        return emvStepsBinder.cardholderName
    }

    override val cid: Int?
        get() {
        return emvStepsBinder.cid?.toInt()
    }

    override val cvmList: ByteArray?
        get() {
        return emvStepsBinder.cvmList
    }

    override val cvmResults: ByteArray?
        get() {
        return emvStepsBinder.cvmResults
    }

    override val issuerCountryCode: String?
        get() {
        return emvStepsBinder.issuerCountryCode
    }

    override val pan: Pan?
        get() {
        // A missing PAN, or a PAN without a value, yields null instead of an empty Pan.
        return emvStepsBinder.pan?.value?.let(::Pan)
    }

    override val panExpiryDate: String?
        get() {
        return emvStepsBinder.panExpiryDate
    }

    override val panSequenceNumber: Byte?
        get() {
        // The PAN sequence number here and the PIN try counter below are narrowed to Byte with
        // toByte.
        return emvStepsBinder.panSequenceNumber?.toByte()
    }

    override val pinTryCounter: Byte?
        get() {
        return emvStepsBinder.pinTryCounter?.toByte()
    }

    override val posEntryMode: PosEntryMode?
        get() {
        return emvStepsBinder.posEntryMode.posEntryMode
    }

    override val selectedAid: Aid?
        get() {
        // The AID is rebuilt from the parcelable's input field.
        return emvStepsBinder.selectedAid?.let { Aid(it.input) }
    }

    override val serviceCode: String? get() = emvStepsBinder.serviceCode

    override fun getTagFromKernel(tag: Long): ByteArray? {
        return emvStepsBinder.getTagFromKernel(tag)
    }

    override fun getTagsFromKernel(tags: List<Long>): TagValues {
        // Tag numbers are sent as decimal strings, so tag 0x9F02 goes out as "40706".
        val list = emvStepsBinder.getTagsFromKernel(tags.map { it.toString() })
        // Entries whose value is null are dropped, so the result can hold fewer tags than were
        // requested.
        return TagValues(list.mapNotNull { it.value?.let { tagsValuesPValue -> TagValue(it.tag, tagsValuesPValue) } })
    }

    override val terminalActionAnalysisResult: ActionAnalysisResult?
        get() {
        return emvStepsBinder.terminalActionAnalysisResult?.actionAnalysisResult
    }

    override val track2EquivalentData: Track2EquivalentData?
        get() {
        // If the remote side returns no track 2 data, the getter returns null at once.
        val pTrack2 = emvStepsBinder.track2EquivalentData ?: return null
        // All four fields must be present. If any one is missing, the whole value is reported as
        // null with a warning, which is what makes the non-null assertions below hold.
        return if (pTrack2.pan?.value == null || pTrack2.discretionaryData == null || pTrack2.expirationDate == null || pTrack2.serviceCode == null) {
            LogUtils.w("[NullPointException] Pan or ExpirationDate or ServiceCode or DiscretionaryData is null")
            null
        } else {
            Track2EquivalentData(Pan(pTrack2.pan!!.value!!), pTrack2.expirationDate!!, pTrack2.serviceCode!!, pTrack2.discretionaryData!!)
        }
    }

    override val transactionDate: String?
        get() {
        return emvStepsBinder.transactionDate
    }

    override val transactionTime: String?
        get() {
        return emvStepsBinder.transactionTime
    }

    override val tsi: ByteArray?
        get() {
        return emvStepsBinder.tsi
    }

    override val tvr: ByteArray?
        get() {
        return emvStepsBinder.tvr
    }

    override suspend fun riskManagement(): RiskManagementResult {
        // As with cardholder verification, a null reply is logged and mapped to a SYSTEM_ERROR
        // result.
        return emvStepsBinder.riskManagement()?.let {
            RiskManagementResult(it.cardDecision, it.applicationCryptogram, it.emvError)
        } ?: run {
            LogUtils.e("[NullPointException] RiskManagementResult is null")
            RiskManagementResult(error = EmvError.SYSTEM_ERROR)
        }
    }

    override suspend fun startSelection(): SelectionResult {
        return emvStepsBinder.startSelection().selectionResult
    }

    override suspend fun startTransaction(
        amount: Amount,
        transactionType: String,
        date: String,
        time: String,
        sequenceCounter: Int,
        otherAmount: Amount?,
        additionalData: List<TagValue>?,
        aidForReselect: Aid?,
    ): StartTransactionResult {
        // Null additional data stays null rather than becoming an empty list.
        val list = additionalData?.map { PTagValue(it.tag, it.valueBytes) }
        // Each Amount is split into value, decimal shift and currency code for the parcelable. The
        // reselect AID, when given, is sent as its raw value.
        return emvStepsBinder.startTransaction(
            PAmount(amount.value, amount.decimalShift, amount.currencyCode),
            transactionType,
            date,
            time,
            sequenceCounter,
            otherAmount?.let { PAmount(it.value, it.decimalShift, it.currencyCode) },
            list,
            aidForReselect?.let { PAid(it.value) },
        ).let { StartTransactionResult(it.error, it.text, it.kernelStatus) }
    }

    override suspend fun stopTransaction() {
        emvStepsBinder.stopTransaction()
    }

    override suspend fun tapForScripts(detectionTimeout: Int?): TapForScriptsResult {
        // The detection timeout is sent as decimal text, or as null when it is not set.
        return emvStepsBinder.tapForScripts(detectionTimeout?.toString()).let { TapForScriptsResult(it.scriptResult, it.emvError) }
    }

    override suspend fun updateTransactionData(
        amount: Amount,
        otherAmount: Amount?,
        additionalData: List<TagValue>?,
    ): UpdateTransactionDataResult {
        val updateTransactionDataResult = emvStepsBinder.updateTransactionData(
            PAmount(amount.value, amount.decimalShift, amount.currencyCode),
            otherAmount?.let {
                PAmount(it.value, it.decimalShift, it.currencyCode)
            },
            additionalData?.map {
                PTagValue(
                    it.tag,
                    it.valueBytes,
                )
            },
        ).updateTransactionDataResult

        // If the remote reply carries no inner result, all three fields of the returned result are
        // null and no error is raised.
        return UpdateTransactionDataResult(
            updateTransactionDataResult?.firstCvm,
            updateTransactionDataResult?.error,
            updateTransactionDataResult?.kernelStatus,
        )
    }
}
