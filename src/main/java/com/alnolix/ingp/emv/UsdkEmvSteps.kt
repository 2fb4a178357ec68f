/*
 * Runs an EMV card transaction through the UEMV service as a series of suspend steps, one per
 * phase, from application selection to issuer script delivery. startSelection passes
 * emvEventHandler to startEMV as its callback. Each later step asks the handler whether it is in
 * the matching waiting state and returns STATE_ERROR if not; otherwise it sends a request Event
 * through cbChannel and suspends on that channel for the reply Event. The AID, kernel id and PAN
 * details taken from replies are kept on the instance, while most card values are read fresh from
 * the kernel's TLV store on each property access.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.emv.kernel.ApplicationCryptogramElement
import com.alnolix.ingp.emv.kernel.ApplicationCurrencyCodeElement
import com.alnolix.ingp.emv.kernel.ApplicationExpirationDateElement
import com.alnolix.ingp.emv.kernel.CardholderNameElement
import com.alnolix.ingp.emv.kernel.CidElement
import com.alnolix.ingp.emv.kernel.CvmListElement
import com.alnolix.ingp.emv.kernel.CvmResultsElement
import com.alnolix.ingp.emv.kernel.IssuerCountryCodeElement
import com.alnolix.ingp.emv.kernel.PinTryCounterElement
import com.alnolix.ingp.emv.kernel.PosEntryModeElement
import com.alnolix.ingp.emv.kernel.ServiceCodeElement
import com.alnolix.ingp.emv.kernel.TerminalDefaultActionCodesElement
import com.alnolix.ingp.emv.kernel.TerminalFloorLimitElement
import com.alnolix.ingp.emv.kernel.TerminalOnlineActionCodesElement
import com.alnolix.ingp.emv.kernel.Track2EquivalentDataElement
import com.alnolix.ingp.emv.kernel.TransactionDateElement
import com.alnolix.ingp.emv.kernel.TransactionTimeElement
import com.alnolix.ingp.emv.kernel.TsiElement
import com.alnolix.ingp.emv.kernel.TvrElement
import com.alnolix.ingp.emv.kernel.toApplicationCurrencyCode
import com.alnolix.ingp.emv.kernel.toApplicationExpirationDate
import com.alnolix.ingp.emv.kernel.toCardholderName
import com.alnolix.ingp.emv.kernel.toIssuerCountryCode
import com.alnolix.ingp.emv.kernel.toPosEntryMode
import com.alnolix.ingp.emv.kernel.toTrack2EquivalentData
import com.alnolix.ingp.emv.kernel.toTransactionDate
import com.alnolix.ingp.emv.kernel.toTransactionTime
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.types.emv.PosEntryMode
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.brirara.apiservice.aidl.emv.UEMV
import kotlinx.coroutines.channels.Channel

/**
 * Call the steps one at a time, in transaction order. Replies on cbChannel carry nothing that ties
 * them to the request they answer, so two steps waiting at once could each take the other's reply.
 */
class UsdkEmvSteps(private val uEmv: UEMV, private val config: EmvConfig) : EmvSteps {

    /**
     * Created with no capacity argument, so this is a rendezvous channel: each send suspends until
     * some receiver takes the Event. The same channel carries requests to emvEventHandler and its
     * replies back to the steps.
     */
    private val cbChannel = Channel<Event>()
    /**
     * Gets the same UEMV and channel as this class, and is the callback object handed to startEMV.
     * Its isWaitingFor… checks decide which step may run.
     */
    private val emvEventHandler = EmvEventHandler(uEmv, config, cbChannel)

    /**
     * Set only by finalSelect from the reply event and cleared by stopTransaction.
     * updateTransactionData, the timeout lookups and addTagsToKernel depend on it.
     */
    private var kernelId: KernelId? = null
    override var selectedAid: Aid? = null
        private set

    override suspend fun startSelection(): SelectionResult {
        if (emvEventHandler.isReady()) {
            // A null flagIccLog in the config is sent as false.
            val bundle = startSelectionBundle(
                selectionMethod = config.applicationSelectionMethod,
                flagIccLog = config.flagIccLog ?: false,
                flagCtlAsCb = 1,
                forceWaitCard = false
            )
            // Any nonzero return from startEMV is mapped to an EmvError and returned without
            // waiting on the channel.
            val ret = uEmv.startEMV(bundle, emvEventHandler)
            if (ret != 0) {
                return SelectionResult(
                    error = ret.usdkToEmvError()
                )
            }
        }
        // When the handler is not ready, no new session is started and the method only waits for
        // the next event on the channel.
        val event = cbChannel.receive()
        return SelectionResult(event.candidateList, event.error)
    }

    /**
     * Sends the chosen AID to the handler and records it together with the kernel id from the
     * reply. selectedAid is stored even when the reply carries an error.
     */
    override suspend fun finalSelect(aid: Aid): FinalSelectResult {
        if (emvEventHandler.isWaitingForAid()) {
            sendEvent(selectedAid = aid)
            val event = cbChannel.receive()
            selectedAid = aid
            kernelId = event.kernelId
            return FinalSelectResult(kernelId, selectedAid, event.candidateList, event.error)
        }
        return FinalSelectResult(error = EmvError.STATE_ERROR)
    }

    override suspend fun startTransaction(
        amount: Amount,
        transactionType: String,
        date: String,
        time: String,
        sequenceCounter: Int,
        otherAmount: Amount?,
        additionalData: List<TagValue>?,
        aidForReselect: Aid?
    ): StartTransactionResult {
        // The same method serves the first data request and a re-selection. aidForReselect goes
        // out as the event's selectedAid and may be null.
        if (emvEventHandler.isWaitingForInitialTransactionData() || emvEventHandler.isWaitingForReSelectAid()) {
            // Only IllegalArgumentException from building the data is turned into an
            // INVALID_PARAMETER result, with its message. Other exceptions propagate.
            try {
                val transactionData = buildTransactionData(additionalData ?: emptyList(),
                    StartTransactionDataAction(amount, transactionType, date, time, sequenceCounter, otherAmount))
                sendEvent(transactionData = transactionData, selectedAid = aidForReselect)
            } catch (e: IllegalArgumentException) {
                return StartTransactionResult(EmvError.INVALID_PARAMETER, e.message)
            }
            // The PAN, its sequence number and expiry from the reply overwrite any earlier values,
            // even with null.
            val event = cbChannel.receive()
            _pan = event.pan
            panSequenceNumber = event.panSequenceNumber
            panExpiryDate = event.panExpiryDate
            // Tags are joined as lowercase hex separated by spaces. For example, [0x9F02, 0x5F2A]
            // becomes "9f02 5f2a".
            return StartTransactionResult(
                event.error,
                event.tagList?.joinToString(" ", transform = { it.toString(16) }),
                event.kernelStatus,
                event.candidateList
            )
        }
        return StartTransactionResult(EmvError.STATE_ERROR)
    }

    override suspend fun updateTransactionData(
        amount: Amount,
        otherAmount: Amount?,
        additionalData: List<TagValue>?
    ): UpdateTransactionDataResult {

        if (emvEventHandler.isWaitingForUpdateTransactionData()) {

            val quickChipTags = mutableListOf<TagValue>()
            // Both values must already be set by finalSelect; a call before it throws
            // NullPointerException here.
            val selectedAidVal = selectedAid!!
            val kernelId = kernelId!!
            val isQuickChipEnabled = config.isQuickChipEnabled(selectedAidVal, kernelId)
            // A null answer from the config counts as disabled.
            if (isQuickChipEnabled == true) {
                LogUtils.d("Quick Chip : Updating TAC - Default, TAC -Online and Floor Limit")
                quickChipTags.add(
                    TagValue(
                        TerminalFloorLimitElement.TAG,
                        TerminalFloorLimitElement.quickChipFloorLimit()
                    )
                )
                quickChipTags.add(
                    TagValue(
                        TerminalDefaultActionCodesElement.TAG,
                        TerminalDefaultActionCodesElement.quickChipActionCodes()
                    )
                )
                quickChipTags.add(
                    TagValue(
                        TerminalOnlineActionCodesElement.TAG,
                        TerminalOnlineActionCodesElement.quickChipActionCodes()
                    )
                )
            }
            // The caller's tags come first and the quick chip floor limit and action code tags
            // follow.
            val additionalDataFinal = ((additionalData ?: emptyList()) + quickChipTags).toList()
            val transactionData = buildTransactionData(additionalDataFinal, UpdateTransactionDataAction(amount, otherAmount))
            sendEvent(transactionData = transactionData)
            val event = cbChannel.receive()

            return UpdateTransactionDataResult(event.cvmAction, event.error, event.kernelStatus)
        }
        return UpdateTransactionDataResult(error = EmvError.STATE_ERROR)
    }

    override suspend fun cardholderVerification(
        cvmAccepted: Boolean?,
        pinEntryStatus: PinEntryStatus?,
        offlinePinVerifyResult: PinVerifyResult?,
        cdcvmDetectionTimeout: Int?,
        onCdcvmReSelection: ((List<CardApplication>) -> Pair<CardApplication, TagValues>)?
    ): CvmResult {
        // Runs both for an ordinary CVM request and while the handler waits for a card tap for
        // CDCVM.
        if (emvEventHandler.isWaitingForCvm() || emvEventHandler.isWaitingCardForCdcvm()) {
            // Either argument is enough to pass this check; only both being null is rejected.
            if (offlinePinVerifyResult == null && pinEntryStatus == null) {
                throw IllegalArgumentException("VerifyOffline Pin PinVerifyResult must not be null")
            }
            // The timeout comes from the argument first, then from the application config for the
            // selected AID and kernel, then from the builder default. When an argument is given
            // the config is not consulted, so the !! checks only apply without one.
            val timeout = cdcvmDetectionTimeout
                ?: config.getApplicationConfig(selectedAid!!, kernelId!!)!!.detectionTimeout
                ?: ApplicationConfigBuilder.DEFAULT_DETECTION_TIMEOUT_MS

            sendEvent(
                pinEntryStatus = pinEntryStatus,
                cvmAccepted = cvmAccepted,
                offlinePinVerifyResult = offlinePinVerifyResult,
                detectionTimeout = timeout,
                onCdcvmReSelection = onCdcvmReSelection
            )
            val event = cbChannel.receive()
            return CvmResult(
                event.cvmActionResult,
                event.cvmAction,
                event.isEncryptedPinRequired,
                event.random,
                event.capk,
                event.error
            )
        }
        return CvmResult(error = EmvError.STATE_ERROR)
    }

    override suspend fun riskManagement(): RiskManagementResult {

        // Both branches send an empty event. Risk management may be requested while the handler
        // waits for the host, for final processing or for CVM.
        if (emvEventHandler.isWaitingForHost()) {
            sendEvent()
        } else if (emvEventHandler.isWaitingForFin() || emvEventHandler.isWaitingForCvm()) {
            sendEvent()
        } else {
            return RiskManagementResult(error = EmvError.STATE_ERROR)
        }
        val event = cbChannel.receive()
        val cardDecision = event.cardDecision
        // A reply without a card decision reports the error carried in the event, or
        // UNKNOWN_ERROR when there is none.
        if (cardDecision != null) {
            // 0x9F26: application cryptogram
            val cryptogram = getTagFromKernel(ApplicationCryptogramElement.TAG)
            return RiskManagementResult(cardDecision, cryptogram)
        }
        return RiskManagementResult(error = event.error ?: EmvError.UNKNOWN_ERROR)
    }

    /**
     * Accepted only while the handler waits for the host. The authorization result, authentication
     * data and both script lists are forwarded unchanged in one event.
     */
    override suspend fun completion(
        onlineAuthorizationResult: String,
        issuerAuthenticationData: ByteArray?,
        issuerScriptsBefore: List<ByteArray>?,
        issuerScriptsAfter: List<ByteArray>?
    ): CompletionResult {
        if (emvEventHandler.isWaitingForHost()) {
            sendEvent(
                onlineAuthorizationResult = onlineAuthorizationResult,
                issuerAuthenticationData = issuerAuthenticationData,
                issuerScriptsBefore = issuerScriptsBefore,
                issuerScriptsAfter = issuerScriptsAfter
            )
            val event = cbChannel.receive()
            return CompletionResult(
                event.cardDecision,
                event.applicationCryptogram,
                event.scriptResult,
                event.error
            )
        }
        return CompletionResult(error = EmvError.STATE_ERROR)
    }

    override suspend fun tapForScripts(detectionTimeout: Int?): TapForScriptsResult {

        // Resolves the tap timeout in the same order as cardholderVerification before asking the
        // handler to wait for the card.
        if (emvEventHandler.isWaitingCardForIssuerScripts()) {
            val timeout = detectionTimeout
                ?: config.getApplicationConfig(selectedAid!!, kernelId!!)!!.detectionTimeout
                ?: ApplicationConfigBuilder.DEFAULT_DETECTION_TIMEOUT_MS
            sendEvent(detectionTimeout = timeout)
            val event = cbChannel.receive()
            return TapForScriptsResult(event.scriptResult, event.error)
        }

        return TapForScriptsResult(error = EmvError.STATE_ERROR)
    }

    /**
     * Stops the kernel first, then clears every cached value so later property reads of pan and
     * its details return null.
     */
    override suspend fun stopTransaction() {
        uEmv.stopEMV()
        selectedAid = null
        kernelId = null
        _pan = null
        panSequenceNumber = null
        panExpiryDate = null
        emvEventHandler.reset()
        // Cancelling closes the channel for good. Any step suspended on it ends with
        // CancellationException, and later sends or receives on this instance fail the same way.
        cbChannel.cancel()
    }

    override fun getTagFromKernel(tag: Long): ByteArray? {
        // The tag goes to the service as lowercase hex without leading zeros. For example, 0x9F26
        // is sent as "9f26".
        val tagAsString = uEmv.getTLV(tag.toString(16))
        // A null or empty answer means the kernel has no value for the tag and gives null.
        // Otherwise the hex text is decoded to bytes.
        return if (tagAsString != null && tagAsString.isNotEmpty()) {
            tagAsString.hexToByteArray()
        } else {
            null
        }
    }

    /**
     * Absent tags are dropped, so the result can hold fewer entries than requested. Found tags
     * keep the input order.
     */
    override fun getTagsFromKernel(tags: List<Long>): TagValues {
        return TagValues(
            tags.mapNotNull {
                val tagValue = getTagFromKernel(it)
                if (tagValue != null) {
                    TagValue(it, tagValue)
                } else {
                    null
                }
            }
        )
    }

    /**
     * Does nothing before finalSelect or after stopTransaction, when there is no kernel id. A
     * nonzero service code is only logged and not reported to the caller.
     */
    override fun addTagsToKernel(tags: List<TagValue>) {
        val kernelId = kernelId
        if (kernelId != null) {
            val tagsAsHex = TagValues(tags).bytesAsHex
            val errorCode = uEmv.setTLVList(kernelId.toUsdkKernelId(), tagsAsHex)
            if (errorCode != 0) {
                LogUtils.e("addTagsToKernel with error code = $errorCode")
            }
        }
    }

    /**
     * Written only from the startTransaction reply and cleared by stopTransaction; callers see it
     * read-only through pan.
     */
    private var _pan: Pan? = null
    override val pan: Pan? get() = _pan

    override var panSequenceNumber: Byte? = null
        private set
    override var panExpiryDate: String? = null
        private set

    /**
     * This and the following properties query the kernel on every read, so values can change as
     * the transaction advances and are null when the kernel lacks the tag.
     */
    override val transactionDate: String?
        get() {
        return getTagFromKernel(TransactionDateElement.TAG)?.toTransactionDate()
    }

    override val transactionTime: String?
        get() {
        return getTagFromKernel(TransactionTimeElement.TAG)?.toTransactionTime()
    }

    override val posEntryMode: PosEntryMode?
        get() {
        return getTagFromKernel(PosEntryModeElement.TAG)?.toPosEntryMode()
    }

    override val track2EquivalentData: Track2EquivalentData?
        get() {
        return getTagFromKernel(Track2EquivalentDataElement.TAG)?.toTrack2EquivalentData()
    }

    override val cardholderName: String?
        get() {
        return getTagFromKernel(CardholderNameElement.TAG)?.toCardholderName()
    }

    override val issuerCountryCode: String?
        get() {
        return getTagFromKernel(IssuerCountryCodeElement.TAG)?.toIssuerCountryCode()
    }

    override val cvmList: ByteArray?
        get() {
        return getTagFromKernel(CvmListElement.TAG)
    }

    override val cid: Int?
        get() {
        // The first byte is masked to an unsigned 0–255 value. For example, a byte of -128 (0x80)
        // gives 128.
        return getTagFromKernel(CidElement.TAG)?.first()?.toInt()?.and(0xFF)
    }

    override val terminalActionAnalysisResult: ActionAnalysisResult?
        get() {
        // Only the first byte of this kernel-specific tag is used, mapped through
        // usdkByteToCardActionAnalysisResult.
        return getTagFromKernel("DF918129".toLong(16))?.first()
            ?.usdkByteToCardActionAnalysisResult()
    }

    override val cardActionAnalysisResult: ActionAnalysisResult?
        get() {
        // Reads the same CID byte as cid but maps it to an action analysis result instead of a
        // number.
        return getTagFromKernel(CidElement.TAG)?.first()?.cidToCardActionAnalysisResult()
    }

    override val tsi: ByteArray?
        get() {
        return getTagFromKernel(TsiElement.TAG)
    }

    override val tvr: ByteArray?
        get() {
        return getTagFromKernel(TvrElement.TAG)
    }

    override val applicationExpirationDate: String?
        get() {
        return getTagFromKernel(ApplicationExpirationDateElement.TAG)?.toApplicationExpirationDate()
    }

    override val applicationCryptogram: ByteArray?
        get() {
        return getTagFromKernel(ApplicationCryptogramElement.TAG)
    }

    override val pinTryCounter: Byte?
        get() {
        return getTagFromKernel(PinTryCounterElement.TAG)?.first()
    }

    override val serviceCode: String?
        get() {
        // Returns the raw bytes rendered as hex text rather than decoding them.
        return getTagFromKernel(ServiceCodeElement.TAG)?.toHexString()
    }

    override val applicationCurrencyCode: Int?
        get() {
        return getTagFromKernel(ApplicationCurrencyCodeElement.TAG)?.toApplicationCurrencyCode()?.toInt()
    }

    override val cvmResults: ByteArray?
        get() {
        return getTagFromKernel(CvmResultsElement.TAG)
    }

    override val applicationPreferredName: String?
        get() {
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        return getTagFromKernel("9F12".toLong(16))?.let { String(it) }
    }

    override val applicationLabelName: String?
        get() {
        return getTagFromKernel("50".toLong(16))?.let { String(it) }
    }

    /**
     * One type serves both directions. Requests built by sendEvent fill only input fields, replies
     * fill result fields, and everything else keeps its default. Because several fields are
     * arrays, the generated equals and hashCode compare those fields by reference.
     */
    data class Event(
        val pinEntryStatus: PinEntryStatus? = null,
        val pinTryCounter: Byte? = null,
        val kernelId: KernelId? = null,
        val cvmAction: CvmAction? = null,
        val candidateList: List<CardApplication>? = null,
        val selectedAid: Aid? = null,
        val transactionData: TagValues? = null,
        val pan: Pan? = null,
        val panSequenceNumber: Byte? = null,
        val panExpiryDate: String? = null,
        val error: EmvError? = null,
        val tagList: List<Long>? = null,
        val text: String? = null,
        val kernelStatus: Int? = null,
        val cvmAccepted: Boolean? = null,
        val cvmActionResult: CvmActionResult? = null,
        val applicationCryptogram: ByteArray? = null,
        val isEncryptedPinRequired: Boolean = false,
        val random: ByteArray? = null,
        val capk: Capk? = null,
        val offlinePinVerifyResult: PinVerifyResult? = null,
        val onlineAuthorizationResult: String? = null,
        val issuerAuthenticationData: ByteArray? = null,
        val issuerScriptsBefore: List<ByteArray>? = null,
        val issuerScriptsAfter: List<ByteArray>? = null,
        val cardDecision: ActionAnalysisResult? = null,
        val scriptResult: ByteArray? = null,
        val isReselectAid: Boolean = false,
        val detectionTimeout: Int? = null,
        val onCdcvmReSelection: ((List<CardApplication>) -> Pair<CardApplication, TagValues>)? = null
    )

    /**
     * Suspends until the handler receives the request, since cbChannel is a rendezvous channel.
     * The caller then receives the reply on the same channel. Any argument left out reaches the
     * handler as null.
     */
    private suspend fun sendEvent(
        selectedAid: Aid? = null,
        transactionData: TagValues? = null,
        pinEntryStatus: PinEntryStatus? = null,
        cvmAccepted: Boolean? = null,
        offlinePinVerifyResult: PinVerifyResult? = null,
        onlineAuthorizationResult: String? = null,
        issuerAuthenticationData: ByteArray? = null,
        issuerScriptsBefore: List<ByteArray>? = null,
        issuerScriptsAfter: List<ByteArray>? = null,
        detectionTimeout: Int? = null,
        onCdcvmReSelection: ((List<CardApplication>) -> Pair<CardApplication, TagValues>)? = null
    ) {
        cbChannel.send(
            Event(
                pinEntryStatus = pinEntryStatus,
                selectedAid = selectedAid,
                transactionData = transactionData,
                cvmAccepted = cvmAccepted,
                offlinePinVerifyResult = offlinePinVerifyResult,
                onlineAuthorizationResult = onlineAuthorizationResult,
                issuerAuthenticationData = issuerAuthenticationData,
                issuerScriptsBefore = issuerScriptsBefore,
                issuerScriptsAfter = issuerScriptsAfter,
                detectionTimeout = detectionTimeout,
                onCdcvmReSelection = onCdcvmReSelection
            )
        )
    }
}
