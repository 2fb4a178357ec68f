/*
 * Connects the card kernel's callback interface to the application through one coroutine channel.
 * Each kernel callback sends an event on cbChannel, then blocks on the same channel for the
 * application's reply, and passes that reply back to the kernel with respondEvent. The private
 * State value records how far the transaction has gone, and each callback uses it to pick its
 * branch. Fields such as expectedAid, startTransactionData and updateTransactionDataForCdcvm carry
 * data from one callback to later ones, for AID re-selection, the second CDCVM tap and
 * issuer-script collection. Because both directions share cbChannel, the application must take
 * each event before it sends the reply that waitEvent reads, and reset() must run between
 * transactions to return to READY.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.emv.kernel.AidElement
import com.alnolix.ingp.emv.kernel.AuthorizationResponseCodeElement
import com.alnolix.ingp.emv.kernel.AuthorizeFlagElement
import com.alnolix.ingp.emv.kernel.ChvStatusElement
import com.alnolix.ingp.emv.kernel.OnlineStatusElement
import com.alnolix.ingp.emv.kernel.TagGroups
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.ber.toBerDataObjects
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.brirara.apiservice.aidl.emv.CAPublicKey
import com.brirara.apiservice.aidl.emv.CVMMethod
import com.brirara.apiservice.aidl.emv.CandidateAID
import com.brirara.apiservice.aidl.emv.CardRecord
import com.brirara.apiservice.aidl.emv.EMVEventHandler
import com.brirara.apiservice.aidl.emv.FinalData
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult
import com.brirara.apiservice.aidl.emv.TransData
import com.brirara.apiservice.aidl.emv.UEMV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * uEmv is the kernel that every reply goes to, config supplies tags, CAPKs and DOLs, and cbChannel
 * carries events in both directions.
 */
class EmvEventHandler(val uEmv: UEMV,
                      val config: EmvConfig,
                      val cbChannel: Channel<UsdkEmvSteps.Event>) : EMVEventHandler.Stub() {

    /**
     * WAIT_FIRST_CVM and WAIT_CVM are kept apart so that the first CVM report can be told from
     * later retries and from completion reports.
     */
    private enum class State {
        READY,
        WAIT_FOR_AID,
        WAIT_INITIAL_TRANSACTION_DATA,
        WAIT_UPDATED_TRANSACTION_DATA,
        WAIT_FIRST_CVM,
        WAIT_CVM,
        WAIT_HOST_DATA,
        WAIT_FIN,
        WAIT_CARD_FOR_CDCVM,
        WAIT_CARD_FOR_ISSUER_SCRIPTS,
        WAIT_FOR_RE_SELECT_AID,
        ERROR
    }


    /*-------------------------------------------------------------------------------*
     * PRIVATE PROPERTIES
     *-------------------------------------------------------------------------------*/
    private class AidExtensionInformation(val aid: Aid, val data: TagValues)

    /**
     * Callbacks move state forward, and only reset() returns it to READY.
     */
    private var state: State = State.READY

    /**
     * Set only in onOnlineProcess and cleared only by reset(); onEndProcess reads it to avoid
     * waiting for host data a second time.
     */
    private var isWaitedForHost = false // Host data already awaited in onOnlineProcess

    /**
     * Written after every AID chosen in the normal onAppSelect path. It is also part of the
     * condition in isCdcvmProcessNotAllow.
     */
    private var expectedAid: Aid? = null // Used during double tap to execute C-DCVM, used during collecting issuer scripts results

    /**
     * Holds the merged data sent in onReadRecord. It is sent again when the card is re-read for
     * CDCVM, after updateDataForCdcvm has overlaid the application's extra tags.
     */
    private var updateTransactionDataForCdcvm: TagValues? = null
    /**
     * Holds the data the kernel accepted in onFinalSelect. It is sent again when onFinalSelect
     * runs for re-selection, CDCVM or issuer scripts.
     */
    private var startTransactionData: TagValues? = null

    /**
     * Supplied by the application in the onWaitCard CDCVM branch. During the second tap it
     * receives the candidate list and returns the application to select plus optional tags that
     * override the stored transaction data.
     */
    private var onCdcvmReSelection: ((List<CardApplication>)
    -> Pair<CardApplication, TagValues?>)? = null
    /**
     * Counts onWaitCard calls since the last reset(); the second call ends in EXECUTE_CDCVM_FAIL.
     */
    private var tapTime: Int = 0

    /**
     * Filled by onSendOut and read in onAppSelect. reset() does not clear it, so it stays until
     * the next matching onSendOut.
     */
    private var listAidExtensionInformation: List<AidExtensionInformation>? = null

    /**
     * Both values are set in onFinalSelect and then read by onReadRecord, getKernelData and
     * onOnlineProcess, so those need onFinalSelect to have run first.
     */
    private var selectedAid: Aid? = null
    private var kernelId: KernelId? = null

    /*-------------------------------------------------------------------------------*
     * PUBLIC FUNCTIONS
     *-------------------------------------------------------------------------------*/
    fun isReady() = state == State.READY
    /**
     * These predicates let the caller and the callbacks test the current stage; isWaitingForCvm is
     * true in both CVM states.
     */
    fun isWaitingForAid() = state == State.WAIT_FOR_AID
    fun isWaitingForInitialTransactionData() = state == State.WAIT_INITIAL_TRANSACTION_DATA
    fun isWaitingForUpdateTransactionData() = state == State.WAIT_UPDATED_TRANSACTION_DATA
    fun isWaitingForCvm() = (state == State.WAIT_FIRST_CVM || state == State.WAIT_CVM)
    fun isWaitingForHost() = state == State.WAIT_HOST_DATA
    fun isWaitingForFin() = state == State.WAIT_FIN
    fun isWaitingCardForIssuerScripts() = state == State.WAIT_CARD_FOR_ISSUER_SCRIPTS
    fun isWaitingCardForCdcvm() = state == State.WAIT_CARD_FOR_CDCVM
    fun isWaitingForReSelectAid() = state == State.WAIT_FOR_RE_SELECT_AID


    //--------------------------------------------------------------------------------
    override fun onInitEMV() {
        // Each call sends the global tags of the onInitEMV group, empties the kernel's AID list,
        // then registers each configured terminal application, passing 0 as the kernel id when the
        // application has none.
        LogUtils.startUSDKLogMethod()
        // Initialize terminal data
        val kernelConfigTerminalData = TagValues(config.globalTags.filter { tag -> TagGroups.onInitEMV.contains(tag.tag) })
        // getKernelData leaves out this same tag group, so these terminal tags are not sent again
        // with each transaction.
        uEmv.setTLVList(0, kernelConfigTerminalData.bytesAsHex)

        // Clear AID lists
        uEmv.manageAID(3, null, true)

        // Update configured terminal applications
        config.terminalApplications.forEach { application ->
            uEmv.manageAIDEx(1, application.aid.value.toHexString(), application.partialAid,
                application.kernelId?.toUsdkKernelId() ?: 0)
        }
    }

    //--------------------------------------------------------------------------------
    override fun onAppSelect(reselect: Boolean, usdkCandidateList: List<CandidateAID>?) {
        // Builds the candidate list, then answers in one of three ways: through the CDCVM
        // callback, with the stored expected AID for issuer scripts, or by asking the application
        // and waiting for its choice.
        LogUtils.startUSDKLogMethod()

        // Build candidate list
        val candidateList = usdkCandidateList?.map { candidateAid ->
            val extensionInformation = listAidExtensionInformation?.find { aidExtensionInformation -> aidExtensionInformation.aid.value.contentEquals(candidateAid.aid) }
            // Candidates are matched to extension data by byte content of the AID. A candidate
            // with no match gets null extension data.
            candidateAid.toCardApplication(extensionInformation?.data)
        }

        // Verify if list is not empty
        if (!verifyCandidateList(candidateList)) {
            // Card or transaction issues, let the system handle it...
            sendEvent(error = EmvError.EMV_RESULT_NOAPP)
            // Nothing is sent to the kernel here; the application receives only the error event.
            return
        }

        // When executing CDCVM an OnAppSelect callback is used
        if (isWaitingCardForCdcvm()) {
            // onCdcvmReSelection is not allowed
            if (isCdcvmProcessNotAllow() || onCdcvmReSelection == null) {
                // Inconsistent state, let the system handle it...
                sendEvent(error = EmvError.STATE_ERROR)
                // This happens when the second tap arrives with no expected AID and no
                // re-selection callback, or with no callback at all.
                return
            }

            // Call callback
            val (selectedCard, cdcvmData) = onCdcvmReSelection!!(candidateList!!)

            // Update transaction data
            updateDataForCdcvm(cdcvmData?.toTagValues())

            // Send selected AID
            uEmv.respondEvent(AidElement(selectedCard.aid).bytesAsHex)
        }
        else if (isWaitingCardForIssuerScripts()) {
            // Ok we should have an unique AID, no candidate list demanded, but we check anyway.
            val aidList = usdkCandidateList?.map { aidElement -> Aid(aidElement.aid.toHexString()) } ?: emptyList()
            // expectedAid was recorded during the normal selection, so the same card must offer it
            // again for the script results to be collected.
            if (expectedAid != null) {
                // But is this the one selected?
                if (aidList.contains(expectedAid))
                    // The candidate order the kernel offers is ignored; the earlier AID is always
                    // answered.
                    uEmv.respondEvent(AidElement(expectedAid!!).bytesAsHex)
                else
                    sendEvent(error = EmvError.MISSING_AID)
            } else {
                // Inconsistent state, let the system handle it...
                sendEvent(error = EmvError.STATE_ERROR)
            }
        } else {
            // On re-selection the kernel's APDU status decides the error reported. In both cases
            // the code still falls through to wait for the application's choice.
            if (reselect) {
                // DF91 8156: APDU status, the first byte is skipped
                val status = uEmv.getTLV("DF918156").substring(2)
                // A locked application is reported with the list, but state does not change to
                // WAIT_FOR_RE_SELECT_AID.
                if (status == ADPU_FILE_INVALIDATED) {
                    sendEvent(candidateList = candidateList, error = EmvError.EMV_RESULT_APPLOCK)
                } else {
                    // This state makes the next onFinalSelect reuse startTransactionData instead
                    // of asking for new data.
                    state = State.WAIT_FOR_RE_SELECT_AID
                    sendEvent(candidateList = candidateList, error = EmvError.EMV_RESULT_APDU_ERROR)
                }
            }
            else if (!isWaitingForAid()) {
                state = State.WAIT_FOR_AID
                sendEvent(candidateList = candidateList)
            }

            // Waiting AID
            var event = waitEvent()

            // Send selected AID
            val aidElement = AidElement(event.selectedAid!!)
            // event.selectedAid must be non-null, or the !! throws on the kernel callback thread.
            uEmv.respondEvent(aidElement.bytesAsHex)
            // Kept so that the issuer-script and CDCVM paths can check that the card later offers
            // the same AID.
            expectedAid = event.selectedAid
        }
    }

    //--------------------------------------------------------------------------------
    override fun onFinalSelect(finalData: FinalData?) {
        // In the normal path the application is asked for transaction data, provisioned tags are
        // merged in, and mandatory tags are checked before anything is answered. Re-selection,
        // CDCVM and issuer-script runs skip this and send startTransactionData again.
        LogUtils.startUSDKLogMethod()

        // Store selected AID
        selectedAid = Aid(finalData!!.aid)
        // These two values key every later config lookup: DOLs, CAPK and application tags.
        kernelId = finalData.kernelID.toKernelId()

        // The DOLs are set again for the newly selected AID before the stored data is replayed.
        if (isWaitingForReSelectAid() || isWaitingCardForCdcvm()) {
            // Set DDOL (1) / TDOL (2) used by the kernel
            uEmv.setDOL(1, config.getDDol(selectedAid!!, kernelId)?.toHexString())
            uEmv.setDOL(2, config.getTDol(selectedAid!!, kernelId)?.toHexString())

            // Send back transaction data
            uEmv.respondEvent(startTransactionData?.bytesAsHex)
        }
        else if (isWaitingCardForIssuerScripts()) {
            // A missing expectedAid, or a different AID, is reported to the application, and the
            // kernel gets no reply.
            if (expectedAid != null) {
                // Double check selected AID is the expected one
                if (selectedAid == expectedAid) {
                    // Set DDOL (1) / TDOL (2) used by the kernel
                    uEmv.setDOL(1, config.getDDol(selectedAid!!, kernelId)?.toHexString())
                    uEmv.setDOL(2, config.getTDol(selectedAid!!, kernelId)?.toHexString())

                    // Send back transaction data
                    uEmv.respondEvent(startTransactionData?.bytesAsHex)

                    // All ok here, waiting for the results to processing post finalize issuer scripts.
                    // We follow to onEndProcess() to collect data.
                } else {
                    // The selected AID differs from the expected one
                    sendEvent(error = EmvError.MISSING_AID)
                }
            } else {
                // No expected AID has been defined.
                // Inconsistent state, let the system handle it...
                sendEvent(error = EmvError.STATE_ERROR)
            }

        }
        else {
            // Waiting for "original" transaction data. Is from then the data will be updated. those data we use in the standard flow.
            state = State.WAIT_INITIAL_TRANSACTION_DATA

            // Tells the application which kernel and AID were chosen, so it can build its
            // transaction data.
            sendEvent(kernelId = kernelId, selectedAid = selectedAid)

            val event = waitEvent()

            // The reply must carry transactionData, or the !! throws.
            val transactionData = event.transactionData!!

            // Merge provisioned data into the transaction data
            val kernelData = getKernelData(transactionData = transactionData, aid = selectedAid!!).toTagValues()

            // Tags are compared after merging, so provisioned AID or global tags also count toward
            // the mandatory set.
            val dataTags = kernelData.map { it.tag }

            // A kernel that has no entry in the map has no mandatory tags, so the check always
            // passes for it.
            val mandatoryTags = TagGroups.mandatoryOnFinalSelect[kernelId!!] ?: emptyList()

            // For example, if the mandatory tags are 9F02 and 9F1A and the merged data lacks 9F1A,
            // the application receives tagList [9F1A] and the kernel gets no reply.
            if (!dataTags.containsAll(mandatoryTags)) {
                // Report the missing mandatory tags
                sendEvent(error = EmvError.EMV_RESULT_MISSING_TAGS, tagList = (mandatoryTags.subtract(dataTags)).toList())
                return
            }

            // Set DDOL (1) / TDOL (2) used by the kernel
            uEmv.setDOL(1, config.getDDol(selectedAid!!, kernelId)?.toHexString())
            uEmv.setDOL(2, config.getTDol(selectedAid!!, kernelId)?.toHexString())

            //Send back response
            val statusCode = uEmv.respondEvent(kernelData.bytesAsHex)
            // A non-zero kernel status is turned into an EmvError, and the raw status is sent
            // along with it.
            if (statusCode != 0) {
                // The transaction should be aborted
                sendEvent(error = statusCode.usdkToEmvError(), kernelStatus = statusCode)
                return
            }

            // Stored only after the kernel accepts it, so a later replay always uses data the
            // kernel has already taken.
            startTransactionData = kernelData
        }
    }

    //--------------------------------------------------------------------------------
    override fun onReadRecord(cardRecord: CardRecord) {
        // Loads the CAPK for the card's public key index, then either replays data for the CDCVM
        // re-read or reports the PAN and sends the application's updated data.
        LogUtils.startUSDKLogMethod()

        // Send back CAPK
        val capk = config.getCapk(selectedAid!!, cardRecord.pubKIndex.u8_ToInt(), kernelId)
        // If no CAPK matches the AID, index and kernel, null is passed to the kernel.
        uEmv.setCAPubKey(capk?.toCAPublicKey(selectedAid!!.rid))

        // The second CDCVM tap skips the PAN event and replays the stored updated data.
        if(isWaitingCardForCdcvm()) {
            // Moving straight to WAIT_CVM means the next CVM callback reports completion or a
            // retry, not a first CVM.
            state = State.WAIT_CVM

            uEmv.respondEvent(updateTransactionDataForCdcvm?.bytesAsHex)
        } else {
            // Card PAN
            state = State.WAIT_UPDATED_TRANSACTION_DATA

            // The sequence number is sent only when panSNFlag is 1; otherwise it is null.
            sendEvent(
                pan = Pan(cardRecord.pan),
                panSequenceNumber = if (cardRecord.panSNFlag == 1) cardRecord.panSN else null,
                panExpiryDate = cardRecord.expiry.bcdToString()
            )

            // Waiting transaction data
            val event = waitEvent()

            val transactionData = event.transactionData!!

            val kernelData = getKernelData(transactionData, selectedAid!!)
            // Saved so that updateDataForCdcvm and the CDCVM re-read can reuse it.
            updateTransactionDataForCdcvm = kernelData

            // Send back updated transaction data
            uEmv.respondEvent(kernelData.bytesAsHex)

            // Set only after the kernel has its data, so the next CVM callback counts as the
            // first.
            state = State.WAIT_FIRST_CVM
        }
    }

    //--------------------------------------------------------------------------------
    override fun onCardHolderVerify(cvmMethod: CVMMethod?) {
        // Reports the CVM, waits for the application, then returns a CHV status byte to the
        // kernel.
        LogUtils.startUSDKLogMethod()

        // In any other state no event is sent, but the method still waits for a reply.
        if (state == State.WAIT_FIRST_CVM) {
            state = State.WAIT_CVM

            sendEvent(cvmAction = cvmMethod!!.cvm.usdkCvmToCvmAction())
        } else if (state == State.WAIT_CVM) {
            // A repeated call to this callback is reported as a wrong offline PIN retry of the
            // same method.
            sendEvent(cvmAction = cvmMethod!!.cvm.usdkCvmToCvmAction(), cvmActionResult = CvmActionResult.OFFLINE_PIN_WRONG)
        }

        // Waiting for
        val event = waitEvent()
        // A reply without cvmAccepted counts as accepted.
        val pinEntryVerified = event.cvmAccepted ?: true

        // Card holder verification status sent to the kernel
        val pinEntryStatus: Byte = if (pinEntryVerified) {
            // Traced: accepted with cvm 5 gives 1; accepted with cvm 2 gives the application's
            // mapped PIN status, or 0 if it has none; an unlisted cvm gives 0; a rejection gives 0
            // for any method.
            when (cvmMethod?.cvm?.toInt()) {
                0, 3, 5, 6 -> // CVMs without PIN entry
                    1
                1, 2, 4 -> // PIN based CVMs: send the PIN entry status to the kernel
                    event.pinEntryStatus?.toCHVStatus() ?: 0
                else -> {
                    0
                }
            }
        } else {
            0
        }

        // Each path ends with exactly one CHV status reply to the kernel.
        uEmv.respondEvent(ChvStatusElement(pinEntryStatus).bytesAsHex)
    }

    //--------------------------------------------------------------------------------
    override fun onOnlineProcess(txData: TransData?) {
        // Reports the CVM if no CVM event has been sent yet, waits for host data, reports the card
        // decision, and then passes the authorization result and issuer data to the kernel.
        LogUtils.startUSDKLogMethod()

        // A null txData or CVM is treated as CVM byte 0 before mapping.
        val cvmAction = (txData?.cvm ?: 0.toByte()).usdkCvmToCvmAction()
        // The first CVM report and PIN wait happen here when onCardHolderVerify never ran.
        if (state == State.WAIT_FIRST_CVM) {
            sendEvent(cvmAction = cvmAction)

            // PIN based CVM: wait for the PIN entry
            if (cvmAction == CvmAction.ONLINE_PIN || cvmAction == CvmAction.ONLINE_PIN_AND_SIGN || cvmAction == CvmAction.OFFLINE_PIN) {
                // Waiting for pin event the pin entry is done by the application and the result is sent via an API
                waitEvent()

                // After the PIN reply the state moves on, so later stages see the CVM as already
                // handled.
                state = State.WAIT_CVM

                sendEvent(cvmActionResult = CvmActionResult.CVM_COMPLETED)
            }
        } else if (state == State.WAIT_CVM) {
            // The CVM was already reported, so only its completion is sent now.
            sendEvent(cvmAction = cvmAction, cvmActionResult = CvmActionResult.CVM_COMPLETED)
        }

        // isWaitedForHost is set here so that onEndProcess does not wait for the authorization
        // result again.
        state = State.WAIT_HOST_DATA
        isWaitedForHost = true

        // Waiting for
        var event = waitEvent()

        // Report the card decision
        sendEvent(cardDecision = txData!!.acType.usdkByteToCardActionAnalysisResult())

        // Online authorization result
        event = waitEvent()

        // Both lines after the first waitEvent need txData, which the !! requires to be non-null;
        // the second waitEvent's reply supplies the result.
        val authResult = event.onlineAuthorizationResult
        if (authResult != null) {
            // The online flag is true only when the result parses as an integer: "00" gives true,
            // and "Y1" gives false.
            val onlineStatus = OnlineStatusElement(authResult.toIntOrNull() != null)
            val authorizeFlag = AuthorizeFlagElement(authResult)
            val authorizationResponseCode = AuthorizationResponseCodeElement(authResult)
            val tagValues = TagValues(TagValue(onlineStatus.tag, onlineStatus.valueBytes),
                TagValue(authorizeFlag.tag, authorizeFlag.valueBytes),
                TagValue(authorizationResponseCode.tag, authorizationResponseCode.valueBytes))

            // The three tags are set only when kernelId is known, that is after onFinalSelect.
            kernelId?.let { uEmv.setTLVList(it.toUsdkKernelId(), tagValues.bytesAsHex) }
        }

        // EMV data received in the authorization response message
        val tagValue = event.issuerAuthenticationData?.let { TagValue(0xDF91810B, it) }
        uEmv.respondEvent(tagValue?.bytesAsHex)
    }

    //--------------------------------------------------------------------------------
    override fun onEndProcess(errorCode: Int, transData: TransData) {
        // Reports kernel errors, returns issuer-script results, or finishes a transaction that did
        // not go through every earlier callback by reporting PAN, CVM and card decision here.
        LogUtils.startUSDKLogMethod()

        // Any non-zero code ends the transaction in ERROR, with no further events except the error
        // itself.
        if (errorCode != 0) {
            state = State.ERROR
            sendEvent(error = errorCode.usdkToEmvError(), kernelStatus = errorCode)
            return
        }

        // The script results are raw bytes of DF918124. The state is left as it is until reset().
        if (isWaitingCardForIssuerScripts()) {
            // Script results should be available now: fetch DF918124 and provide to the application
            val scriptResults = hexToByteArray(uEmv.getTLV("DF918124"))

            // Send script results
            sendEvent(scriptResult = scriptResults)
            return
        }

        // The state is still here when onReadRecord never ran, so the PAN comes from transData.
        // The reply's content is not used.
        if (state == State.WAIT_INITIAL_TRANSACTION_DATA) {
            state = State.WAIT_UPDATED_TRANSACTION_DATA

            sendEvent(
                pan = Pan(transData.pan),
                panSequenceNumber = if (transData.panSnFlag == 1) transData.panSn else null,
                panExpiryDate = transData.expiry.bcdToString()
            )

            // Waiting transaction data
            waitEvent()

            state = State.WAIT_FIRST_CVM
        }

        val cvmAction = transData.cvm.usdkCvmToCvmAction()

        // Mirrors onOnlineProcess: the CVM is reported once, and PIN methods wait for the
        // application's PIN reply.
        if (state == State.WAIT_FIRST_CVM) {
            sendEvent(cvmAction = cvmAction)

            if (cvmAction == CvmAction.ONLINE_PIN || cvmAction == CvmAction.ONLINE_PIN_AND_SIGN || cvmAction == CvmAction.OFFLINE_PIN) {
                // Wait for the PIN entry result
                waitEvent()
                state = State.WAIT_CVM
            }
        }


        if (state == State.WAIT_CVM) {
            sendEvent(cvmAction = cvmAction, cvmActionResult = CvmActionResult.CVM_COMPLETED)
        }

        // When no host wait happened, one more application event is consumed before the decision
        // is reported.
        if (!isWaitingForHost()) {
            waitEvent()
        }

        // Traced: acType 1 gives TC, 2 gives ARQC and moves to WAIT_HOST_DATA, and any other value
        // gives AAC.
        val cardDecision = when (transData.acType.toInt()) {
            1 -> ActionAnalysisResult.TC
            2 -> ActionAnalysisResult.ARQC.also { state = State.WAIT_HOST_DATA }
            else -> ActionAnalysisResult.AAC
        }

        // Report the card decision
        sendEvent(cardDecision = cardDecision)

        if (state == State.WAIT_HOST_DATA) {
            // The online result is read here only when onOnlineProcess did not already collect it.
            if (!isWaitedForHost) {
                // Online authorization result
                val event = waitEvent()

                // For example "Y1" gives TC and "05" gives AAC. The second decision is reported as
                // its own event.
                val cardDecision2 = when (event.onlineAuthorizationResult) {
                    "00", "Y1", "Y3" ->
                        // Approve the transaction.
                        ActionAnalysisResult.TC

                    else ->
                        // Declined the transaction.
                        ActionAnalysisResult.AAC
                }
                // Report the final card decision
                sendEvent(cardDecision = cardDecision2)
            }
        }
    }

    //--------------------------------------------------------------------------------
    override fun onCardChecked(code: Int) {
        // Only logs.
        LogUtils.startUSDKLogMethod()
    }

    //--------------------------------------------------------------------------------
    override fun onObtainData(code: Int, data: ByteArray?) {
        // Only logs.
        LogUtils.startUSDKLogMethod()
    }

    //--------------------------------------------------------------------------------
    override fun onSendOut(kernelIns: Int, data: ByteArray?) {
        LogUtils.startUSDKLogMethod()
        // Each matching call replaces the whole list, which may become null when no complete entry
        // is found.
        if (AID_EXTEN_INFO_ID == kernelIns && data != null) {
            listAidExtensionInformation = getAidExtensionInformation(data)
        }
    }

    //--------------------------------------------------------------------------------
    override fun onWaitCard(waitCardFlag: Int) {
        // The tap counter runs first, so the second call sends only EXECUTE_CDCVM_FAIL, whatever
        // the flag. The first and third calls onward reach the flag switch.
        LogUtils.startUSDKLogMethod()

        when (++tapTime) {
            2 -> {
                sendEvent(error = EmvError.EXECUTE_CDCVM_FAIL)
                    return
            }
        }

        // Flags other than 1, 2 and 3 do nothing after the counter step.
        when (waitCardFlag) {
            // Only the application is told; the kernel gets no card response here.
            1 -> {
                // Ask to present the card again
                sendEvent(error = EmvError.EMV_ERROR_SHOW_CARD_AGAIN)
            }

            // Flag 2 asks for the card to be presented again so the kernel can run issuer scripts,
            // and the application supplies the detection timeout.
            2 -> {
                LogUtils.i("Need update issuer script update")

                // Waiting for issuer scripts processing
                state = State.WAIT_CARD_FOR_ISSUER_SCRIPTS

                // Send event to the UI to let it ask for an external detection
                sendEvent(error = EmvError.EMV_ERROR_SHOW_CARD_AGAIN)

                // Get callback
                val event = waitEvent()

                // The search runs in a coroutine, so onWaitCard returns while it continues.
                // detectionTimeout must be non-null, or the coroutine throws.
                val usdkCardDetection = UsdkCardDetection(uEmv)
                GlobalScope.launch {
                    // Card detection program procedure
                    val cardDetectionResult = usdkCardDetection.searchCard(
                        iccInterface = false, swipeInterface = false,
                        timeoutMs = event.detectionTimeout!!
                    )

                    // No detection matching
                    if (cardDetectionResult.cardDetectedOn != DetectionInterface.CLESS_READER) {
                        // After the error is reported, respondCard is still called.
                        sendEvent(error = EmvError.DOUBLE_TAP_FAIL)
                    }

                    // Reply card detection result
                    uEmv.respondCard()
                }
            }
            // Flag 3 starts CDCVM, but only after the first CVM stage; otherwise
            // UNEXPECTED_CDCVM_DETECTION is sent.
            3 -> {
                LogUtils.i("Need execute CDCVM")

                // Waiting in cdcvm detection else go into error
                if (state == State.WAIT_FIRST_CVM) {
                    // The next onAppSelect, onFinalSelect and onReadRecord calls then take their
                    // CDCVM branches.
                    state = State.WAIT_CARD_FOR_CDCVM

                    // Send event to the UI to let it ask for an external detection
                    sendEvent(cvmAction = CvmAction.CONSUMER_DEVICE)

                    // Get callback
                    val event = waitEvent()

                    // Stored for onAppSelect; a null value there leads to STATE_ERROR.
                    onCdcvmReSelection = event.onCdcvmReSelection

                    val usdkCardDetection = UsdkCardDetection(uEmv)
                    GlobalScope.launch {
                        // Card detection program procedure
                        val cardDetectionResult = usdkCardDetection.searchCard(
                            iccInterface = false, swipeInterface = false,
                            timeoutMs = event.detectionTimeout!!
                        )

                        // No detection matching
                        if (cardDetectionResult.cardDetectedOn != DetectionInterface.CLESS_READER) {
                            // As with issuer scripts, respondCard follows even when the tap was
                            // not on the contactless reader.
                            sendEvent(error = EmvError.EXECUTE_CDCVM_FAIL)
                        }

                        // Reply card detection result
                        uEmv.respondCard()
                    }
                }
                else {
                    // Inconsistent state, let the system handle it...
                    sendEvent(error = EmvError.UNEXPECTED_CDCVM_DETECTION)
                }
            }
        }
    }

    //--------------------------------------------------------------------------------
    override fun onVerifyOfflinePin(
        encryptedPinFlag: Int,
        rand: ByteArray?,
        key: CAPublicKey?,
        verifyOfflinePinResult: OfflinePinVerifyResult?
    ) {
        // Only in WAIT_CVM does this ask the application to verify the PIN and write the result
        // into the kernel's result object; in other states it returns at once.
        LogUtils.startUSDKLogMethod()

        if (state == State.WAIT_CVM) {
            // Send output event
            val isEncPinRequired = encryptedPinFlag == 1
            // The CAPK is converted and sent only when an encrypted PIN is required.
            sendEvent(
                cvmAction = CvmAction.VERIFY_OFFLINE_PIN,
                isEncryptedPinRequired = isEncPinRequired,
                random = rand,
                capk = if (isEncPinRequired) key?.toCapk() else null
            )

            // Waiting for PIN data input
            val event = waitEvent()

            // The reply must carry offlinePinVerifyResult, or the !! throws. SW1, SW2 and the APDU
            // return value are copied into the kernel's object.
            verifyOfflinePinResult?.setSW(
                event.offlinePinVerifyResult!!.sw1,
                event.offlinePinVerifyResult.sw2
            )
            verifyOfflinePinResult?.setResult(event.offlinePinVerifyResult!!.apduRet)
        }
    }


    // Local private methods
    private fun sendEvent(
        kernelId: KernelId? = null,
        pinTryCounter: Byte? = null,
        cvmAction: CvmAction? = null,
        candidateList: List<CardApplication>? = null,
        selectedAid: Aid? = null,
        pan: Pan? = null,
        panSequenceNumber: Byte? = null,
        panExpiryDate: String? = null,
        error: EmvError? = null,
        tagList: List<Long>? = null,
        kernelStatus: Int? = null,
        cvmActionResult: CvmActionResult? = null,
        isEncryptedPinRequired: Boolean = false,
        random: ByteArray? = null,
        capk: Capk? = null,
        applicationCryptogram: ByteArray? = null,
        scriptResult: ByteArray? = null,
        cardDecision: ActionAnalysisResult? = null
    ) {
        // Blocks the kernel's calling thread until cbChannel accepts the event.
        runBlocking {
            cbChannel.send(
                UsdkEmvSteps.Event(
                    error = error,
                    tagList = tagList,
                    kernelStatus = kernelStatus,
                    kernelId = kernelId,
                    selectedAid = selectedAid,
                    cardDecision = cardDecision,
                    cvmAction = cvmAction,
                    cvmActionResult = cvmActionResult,
                    candidateList = candidateList,
                    applicationCryptogram = applicationCryptogram,
                    random = random,
                    capk = capk,
                    pan = pan,
                    panSequenceNumber = panSequenceNumber,
                    panExpiryDate = panExpiryDate,
                    scriptResult = scriptResult,
                    pinTryCounter = pinTryCounter,
                    isEncryptedPinRequired = isEncryptedPinRequired
                )
            )
        }
    }

    /**
     * Blocks the calling thread until any event arrives on cbChannel; the caller decides which
     * fields of it are read.
     */
    private fun waitEvent() = runBlocking { cbChannel.receive() }

    /**
     * Priority runs from transaction data, to AID tags, to global tags. For example, if the
     * transaction holds 9F02 and the AID config holds 9F02 and 9F09, only 9F09 is added from the
     * AID config. A missing AID config throws AssertionError.
     */
    private fun getKernelData(transactionData: TagValues, aid: Aid): TagValues {
        // Provisioned data stored for the selected AID
        val applicationConfig = config.getApplicationTags(aid = aid, kernelId = kernelId) ?: throw AssertionError("EMV config: AID")

        // Verify core provisioned data for this AID
        val filteredAidTagData = applicationConfig.filter { tag ->
            !transactionData.map { it.tag }.contains(tag.tag)
        }

        // Merging core and managed data, and verify global provisioned data
        val listData = (transactionData + filteredAidTagData + config.globalTags.filter { tag ->
            !transactionData.map { it.tag }.contains(tag.tag) &&
                (!filteredAidTagData.map { it.tag }.contains(tag.tag)) &&
                (!TagGroups.onInitEMV.contains(tag.tag))
        }).toMutableList()

        // Mastercard: keep 9F6D only when its value is 2 bytes long
        listData.find { tag -> tag.tag == 0x9F6DL }?.also {
            // 9F6D is removed only on the MASTER kernel when its value is null or not 2 bytes. For
            // example, a 3-byte value on MASTER is dropped, while on another kernel it is kept.
            if (!(kernelId != KernelId.MASTER || (it.valueBytes != null && it.valueBytes!!.size == 2))) {
                listData.remove(it)
            }
        }

        return listData.toTagValues()
    }

    /**
     * Overlays the CDCVM tags on both stored lists, putting the new tags first and keeping old
     * tags they don't replace. Null data, or a list that is still null, stays unchanged.
     */
    private fun updateDataForCdcvm(data: TagValues?) {
        data?.also { updateData ->
            startTransactionData?.filter { tag -> !updateData.map { it.tag }.contains(tag.tag) }
                ?.also { startTransactionData = (updateData + it).toTagValues() }

            updateTransactionDataForCdcvm?.filter { tag -> !updateData.map { it.tag }.contains(tag.tag) }
                ?.also { updateTransactionDataForCdcvm = (updateData + it).toTagValues() }
        }
    }

    /**
     * True only when both expectedAid and the re-selection callback are null.
     */
    private fun isCdcvmProcessNotAllow() = expectedAid == null && onCdcvmReSelection == null

    /**
     * A null list and an empty list both fail.
     */
    private fun verifyCandidateList(candidateList: List<CardApplication>?) = !candidateList.isNullOrEmpty()

    // Utils per client
    fun reset() {
        // Reset state
        state = State.READY

        // Reset flags, properties, etc
        isWaitedForHost = false
        // selectedAid, kernelId, onCdcvmReSelection and listAidExtensionInformation are not
        // cleared here and keep their values into the next transaction.
        expectedAid = null
        updateTransactionDataForCdcvm = null
        startTransactionData = null
        tapTime = 0
    }

    /**
     * Parses the BER data sent with kernelIns AID_EXTEN_INFO_ID into AID and tag-73 pairs for
     * onAppSelect.
     */
    private fun getAidExtensionInformation(data: ByteArray): List<AidExtensionInformation>? {
        val tlvData = data.toBerDataObjects()

        // Only top-level BF918100 objects are examined.
        val listAidTag = tlvData.filter { it.tag == 0xBF918100 }

        val listExtensionInformationOfAid = mutableListOf<AidExtensionInformation>()

        listAidTag.forEach {
            val aidData = it.valueObjects
            if (aidData != null) {
                // Each container needs both a 4F AID and a 73 template; a container missing either
                // one is skipped.
                val aidTag = aidData.find { data -> data.tag == 0x4FL }
                val tag73Value = aidData.find { data -> data.tag == 0x73L }?.tagValues

                if (aidTag != null && tag73Value != null) {
                    listExtensionInformationOfAid.add(AidExtensionInformation(Aid(aidTag.valueBytes), tag73Value))
                }
            }
        }

        // Returning null for no entries means onAppSelect passes null extension data, just as when
        // nothing was received.
        return listExtensionInformationOfAid.ifEmpty { null }
    }

    companion object {
        /**
         * Compared with the hex status text that remains after onAppSelect drops the first byte.
         */
        private const val ADPU_FILE_INVALIDATED = "6283"
        /**
         * Compared with kernelIns in onSendOut.
         */
        private const val AID_EXTEN_INFO_ID = 0xA7
    }
}
