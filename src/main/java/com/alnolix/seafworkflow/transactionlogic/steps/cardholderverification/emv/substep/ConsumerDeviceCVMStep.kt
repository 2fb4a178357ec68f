/*
 * Runs consumer-device cardholder verification for a contactless EMV card, where the cardholder
 * confirms on a phone and taps the card again. execute first rejects any action other than
 * CONSUMER_DEVICE, and rejects the Visa and UnionPay schemes. It then beeps, shows a see-phone
 * warning, and starts the contactless capture UI and the EMV cardholderVerification call as two
 * coroutines on coroutineScope. The kernel's application-selection callback picks a card
 * application from the acquirers' configured AIDs through handleSelectAid,
 * handleMultipleAidSelection and getSupportedAidLists. An unlimited channel carries the outcome
 * back to execute, which acts on the first value it receives: either a NOAPP error sent from the
 * callback, or the error of the finished verification.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.device.BeeperAction
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMOutput
import com.alnolix.workflow.types.AmexScheme
import com.alnolix.workflow.types.CupScheme
import com.alnolix.workflow.types.VisaCheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConsumerDeviceCVMStep(
    private val emvSteps: EmvSteps,
    private val transactionUiKit: TransactionUiKit,
    private val beeperAction: BeeperAction,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Error results carry a ConsumerDeviceCVMError ordinal: CVM_INVALID, CDCVM_BYPASSED or NO_APP.
     * Every other path ends in Success wrapping cardholderVerificationResult. After the UI job is
     * launched, each return path cancels that job first.
     */
    suspend fun execute(input: ConsumerDeviceCVMInput): Result<ConsumerDeviceCVMOutput> {
        Logger.d("cvmAction: ${input.cvmAction}, cardScheme: ${input.cardScheme}")
        if (input.cvmAction != CvmAction.CONSUMER_DEVICE) {
            return Result.Error(errorCode = ConsumerDeviceCVMError.CVM_INVALID.ordinal)
        }

        // Visa and UnionPay cards bypass the consumer device CVM
        if (input.cardScheme == VisaCheme || input.cardScheme == CupScheme) {
            return Result.Error(errorCode = ConsumerDeviceCVMError.CDCVM_BYPASSED.ordinal)
        }

        startSecondBeepForCDCVM()

        transactionUiKit.showWarningScreen(
            warningMessage = TransactionLogicWarningCode.ERROR_PLS_SEE_PHONE
        )

        // The verification coroutine writes this value. Execute reads it only after receive,
        // because that coroutine assigns it before its send on the channel.
        var cardholderVerificationResult: CvmResult? = null
        val uiJob = coroutineScope.launch(Dispatchers.Default) {
            // start tap card
            transactionUiKit.showContactlessCardCapture()
        }
        // A null acquirer list becomes an empty list. When there are several candidates, an empty
        // list yields no primary or remaining AIDs, so the selection returns null.
        val listSupportAcquirer: MutableList<CardCaptureAcquirer> =
            input.listSupportAcquirer?.toMutableList() ?: mutableListOf()
        val cardholderVerificationChannel = Channel<EmvError?>(Channel.UNLIMITED)
        coroutineScope.launch(Dispatchers.Default) {
            cardholderVerificationResult = emvSteps.cardholderVerification(
                pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS
            ) { candidateList: List<CardApplication> ->
                var aid: CardApplication? = null
                // When no application is chosen, the kernel still gets a non-null selection: a
                // placeholder with an empty Aid. The NOAPP signal reaches execute through the
                // channel.
                aid = handleSelectAid(listSupportAcquirer, candidateList)
                    ?: run {
                        // The channel is buffered, so this send completes at once and the
                        // selection callback returns without waiting for the receiver.
                        cardholderVerificationChannel.trySend(EmvError.EMV_RESULT_NOAPP)
                        CardApplication(Aid(), null, null, null, null, null, null)
                    }
                // For Amex the selection also returns tag DF8130 with value "01". Other schemes
                // return an empty tag list.
                Pair(aid, if (input.cardScheme == AmexScheme) listOf(TagValue(0xDF8130L, "01")).toTagValues()
                else emptyList<TagValue>().toTagValues())
            }
            // This sends null when verification succeeds, or the kernel's error. Execute sees it
            // only if the callback did not already send NOAPP.
            cardholderVerificationChannel.send(cardholderVerificationResult?.error)
        }

        // This suspends until the first value arrives, either from the selection callback or from
        // the end of verification.
        val errorCVM = cardholderVerificationChannel.receive()
        if (errorCVM == EmvError.EMV_RESULT_NOAPP) {
            uiJob.cancel()
            return Result.Error(errorCode = ConsumerDeviceCVMError.NO_APP.ordinal)
        }

        // After a CDCVM failure the capture UI stops and a tap-again warning is shown. Pressing OK
        // returns Success at once. Any other action falls through to the same Success below, so
        // both outcomes carry the unchanged result.
        if (errorCVM == EmvError.EXECUTE_CDCVM_FAIL) {
            cardholderVerificationChannel.close()
            uiJob.cancel()
            Logger.d("show see phone again")
            when (transactionUiKit.showWarningScreen(
                warningMessage = TransactionLogicWarningCode.ERROR_PLS_TAP_CARD_AGAIN
            ).uiAction) {
                UiAction.OK -> {
                    return Result.Success(
                        data = ConsumerDeviceCVMOutput(
                            cvmResult = cardholderVerificationResult
                        )
                    )
                }

                else -> {

                }
            }
        } else {
            Logger.d("CDCVM on usdk is done, continue CDCVMStep on app")
        }
        cardholderVerificationChannel.close()
        uiJob.cancel()
        return Result.Success(
            data = ConsumerDeviceCVMOutput(cardholderVerificationResult)
        )
    }

    /**
     * Stops any current beep and waits TIME_WAIT_TO_CDCVM_BEEP milliseconds through delay. It then
     * starts a beep with TIME_SECOND_CDCVM_BEEP as its argument. Because delay suspends, execute
     * shows the warning only after this wait.
     */
    private suspend fun startSecondBeepForCDCVM() {
        beeperAction.stopBeep()
        delay(TIME_WAIT_TO_CDCVM_BEEP)
        beeperAction.startBeep(TIME_SECOND_CDCVM_BEEP)
    }

    /**
     * Selects the card application automatically: the only candidate if there is one,
     * otherwise one matching the AIDs supported by the acquirers.
     */
    private fun handleSelectAid(
        inputtedAcquirerList: List<CardCaptureAcquirer>,
        cardApplicationEmvList: List<CardApplication>
    ): CardApplication? {
        Logger.d("#autoSelectCardApplication")
        return when {
            cardApplicationEmvList.size > 1 -> {
                // Only this branch consults the acquirer configuration. A single candidate is
                // taken as it stands, even if no acquirer lists it.
                handleMultipleAidSelection(inputtedAcquirerList, cardApplicationEmvList)
            }

            cardApplicationEmvList.size == 1 -> {
                Logger.d(cardApplicationEmvList.first().toString())
                cardApplicationEmvList.first()
            }

            else -> {
                // An empty candidate list ends here. Execute then reports NO_APP through the
                // channel.
                Logger.d("Can not select AID")
                null
            }
        }
    }

    private fun isWorkflowAidMatchWithIsoAid(workflowAid: CardCaptureAid, isoAid: Aid): Boolean {
        // This is plain string equality. The configured value must match the exact output of
        // toHexString for the AID bytes, including letter case.
        return workflowAid.value.equals(isoAid.value.toHexString())
    }

    /*
        Chooses among several card applications: primary AIDs of the acquirers are preferred,
        the remaining AIDs are used only when no primary AID is configured.
        Candidates are checked in order of their priority indicator.*/
    private fun handleMultipleAidSelection(
        inputtedAcquirerList: List<CardCaptureAcquirer>,
        cardApplicationEmvList: List<CardApplication>
    ): CardApplication? {
        val pair = getSupportedAidLists(inputtedAcquirerList)
        val supportedFlowPrimaryAidList = pair.first
        val sizeOfSupportedPrimaryAidList = supportedFlowPrimaryAidList.size
        Logger.d("sizeOfSupportedPrimaryAidList size = $sizeOfSupportedPrimaryAidList")
        when {
            // The one primary AID is searched for in the kernel's candidate order, with no sort by
            // priority indicator. The first match wins.
            sizeOfSupportedPrimaryAidList == 1 -> {
                // the single primary AID is looked for among all the card applications
                if (cardApplicationEmvList.isNotEmpty()) {
                    val workflowAid = supportedFlowPrimaryAidList.first()
                    val cardApplication = cardApplicationEmvList.firstOrNull { isWorkflowAidMatchWithIsoAid(workflowAid, it.aid) }
                    if (cardApplication != null) {
                        Logger.d("output AID = ${cardApplication.aid}")
                        return cardApplication
                    }
                    return null
                }
            }

            sizeOfSupportedPrimaryAidList > 1 -> {
                val listAidValue = supportedFlowPrimaryAidList.map { it.value }
                // sortedBy places null priority indicators before any number and keeps ties in the
                // kernel's order. For example, indicators 2, null, 1 are tried in the order null,
                // 1, 2.
                val listRegardingPriorityIndicator =
                    cardApplicationEmvList.sortedBy { it.priorityIndicator?.u8_ToInt() }
                for (cardApplication in listRegardingPriorityIndicator) {
                    val aidEMV = cardApplication.aid.value.toHexString()
                    // The match goes by the configured AID's value only, whichever acquirer listed
                    // it. Duplicate entries across acquirers change nothing.
                    if (listAidValue.contains(aidEMV)) {
                        Logger.d("output AID = ${cardApplication.aid}")
                        return cardApplication
                    }
                }
            }

            // Remaining AIDs are consulted only when no primary AID is configured at all. If
            // primary AIDs exist but none matches a candidate, the result is null with no
            // fallback.
            sizeOfSupportedPrimaryAidList == 0 -> {
                val supportedRemainingAidList = pair.second
                val listAidValue = supportedRemainingAidList.map { it.value }
                val listRegardingPriorityIndicator =
                    cardApplicationEmvList.sortedBy { it.priorityIndicator?.u8_ToInt() }
                for (cardApplication in listRegardingPriorityIndicator) {
                    val aidEMV = cardApplication.aid.value.toHexString()
                    if (listAidValue.contains(aidEMV)) {
                        Logger.d("output AID = ${cardApplication.aid}")
                        return cardApplication
                    }
                }
            }
        }
        Logger.d("output AID = null")
        return null
    }

    //separate primary / secondary aid
    private fun getSupportedAidLists(
        inputtedAcquirerList: List<CardCaptureAcquirer>,
    ): Pair<List<CardCaptureAid>, List<CardCaptureAid>> {
        val supportedPrimaryAidList = ArrayList<CardCaptureAid>()
        val supportedSecondaryAidList = ArrayList<CardCaptureAid>()
        for (acquirer in inputtedAcquirerList) {
            for (inputtedAid in acquirer.supportedClessAids) {
                // Every priority level other than PRIMARY goes into the second list. AIDs keep the
                // acquirer order and then their order within each acquirer, and duplicates are
                // kept.
                if (inputtedAid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY) {
                    supportedPrimaryAidList.add(inputtedAid)
                } else {
                    supportedSecondaryAidList.add(inputtedAid)
                }
            }

        }
        return Pair(supportedPrimaryAidList, supportedSecondaryAidList)
    }

    companion object {
        /**
         * This is the pause in milliseconds, passed to delay, between stopping the old beep and
         * starting the new one.
         */
        const val TIME_WAIT_TO_CDCVM_BEEP = 200L
        /**
         * This value is passed unchanged to beeperAction.startBeep.
         */
        const val TIME_SECOND_CDCVM_BEEP = 200
    }
}
