/*
 * Runs the consumer-device cardholder verification for a contactless EMV transaction and returns
 * its result or an error code. execute rejects non-CDCVM actions and bypasses CUP and Visa
 * schemes. Otherwise it beeps, shows the see-phone warning and starts the card-capture screen in
 * the background. Verification runs in a second coroutine; when the EMV library asks for
 * re-selection, handleSelectAid picks a card application from the acquirers' primary or remaining
 * AID lists. The two coroutines meet on one channel: the first item received decides between the
 * NO_APP error and success, and the UI job is cancelled on either path.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.device.BeeperAction
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel
import com.alnolix.workflow.types.AmexScheme
import com.alnolix.workflow.types.CupScheme
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.VisaCheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Step that triggers the Consumer Device CardHolder Verification Method (CDCVM) flow.
 *
 * It runs the EMV cardholder verification, selects the card application to use and
 * returns the resulting [CvmResult].
 */
class ConsumerDeviceCVMStep(
    internal val emvSteps: EmvSteps,
    internal val transactionUiKit: TransactionUiKit,
    private val beeperAction: BeeperAction,
    internal val coroutineScope: CoroutineScope,
) {
    /**
     * Completes the cardholder verification, then returns [ConsumerDeviceCVMOutput]
     */
    suspend fun execute(input: ConsumerDeviceCVMInput): Result<ConsumerDeviceCVMOutput> {

        Logger.d("cvmAction: ${input.cvmAction}, cardScheme: ${input.cardScheme}")
        /**
         * cvmAction.CONSUMER_DEVICE means that CDCVM, but if cardScheme is UNION_PAY or VISA
         * then it will proceed bypass CDCVM for that cardScheme
         */

        if (input.cvmAction != CvmAction.CONSUMER_DEVICE)
            // Error codes are the ordinals of ConsumerDeviceCVMError, so reordering its entries
            // changes the codes that callers receive.
            return Result.Error(ConsumerDeviceCVMError.CVM_INVALID.ordinal)
        else if (input.cardScheme == CupScheme || input.cardScheme == VisaCheme)
            // Only CUP and Visa are bypassed; Amex and any other scheme go on to verification.
            return Result.Error(ConsumerDeviceCVMError.CDCVM_BYPASSED.ordinal)

        // This suspends for TIME_WAIT_TO_CDCVM_BEEP, so the warning screen appears only after the
        // beep has been restarted.
        startSecondBeepForCDCVM()

        transactionUiKit.showWarningScreen(warningMessage = TransactionLogicWarningCode.ERROR_PLS_SEE_PHONE)

        // Launched without waiting, so the capture screen runs alongside verification; both return
        // paths below cancel this job.
        val uiJob = coroutineScope.launch(Dispatchers.Default) {
            transactionUiKit.showContactlessCardCapture()
        }

        // A null acquirer list becomes empty. A single card application is still chosen, but with
        // several the supported lists are empty, selection yields null, and the result is NO_APP.
        val listSupportAcquirer = input.listSupportAcquirer ?: ArrayList()

        // The verification coroutine writes this before it sends on the channel, and execute reads
        // it only after receive, so the read sees the assigned value.
        var cardholderResult: CvmResult? = null

        // Carries the first outcome to execute. That is either NO_APP queued from the re-selection
        // callback or the verification error, which is null when none is reported.
        val cardholderVerificationChannel = Channel<EmvError?>(Channel.UNLIMITED)

        coroutineScope.launch(Dispatchers.Default) {

            cardholderResult = emvSteps.cardholderVerification(
                pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS,
                onCdcvmReSelection = { emvListCard ->

                    var aidSelected: CardApplication? =
                        handleSelectAid(listSupportAcquirer, emvListCard)
                    if (aidSelected == null) {
                        // The channel is unlimited, so NO_APP is queued at once, ahead of the final
                        // result, and the callback returns without waiting for execute.
                        cardholderVerificationChannel.trySend(EmvError.EMV_RESULT_NOAPP)
                        // Placeholder application with an empty Aid, so the callback still returns
                        // a pair after NO_APP has been queued.
                        aidSelected = CardApplication(Aid(), null, null, null, null, null, null)
                    }

                    val updateData: TagValues? =
                        if (input.cardScheme == AmexScheme) {
                            // Parses the tag number from hex (0xDF8130 is 14647600). For Amex it
                            // goes back with value 01 as update data; other schemes send empty
                            // TagValues.
                            val value: Long = java.lang.Long.parseLong("DF8130", 16)
                            listOf(TagValue(value, "01")).toTagValues()
                        } else {
                            null
                        }

                    return@cardholderVerification Pair(aidSelected, updateData ?: TagValues())
                }
            )
            // Sent after cardholderVerification returns. If NO_APP was queued earlier it stays
            // ahead of this value, and execute reads only that first item.
            cardholderVerificationChannel.send(cardholderResult?.error)
        }

        // Only the first item is read; a NO_APP error returned by verification itself takes the
        // same exit.
        when (cardholderVerificationChannel.receive()) {
            EmvError.EMV_RESULT_NOAPP -> {
                uiJob.cancel()
                return Result.Error(ConsumerDeviceCVMError.NO_APP.ordinal)
            }
            else -> {
                // Other results continue the step
            }
        }

        Logger.d("CDCVM on usdk is done, continue CDCVMStep on app")
        cardholderVerificationChannel.close()
        uiJob.cancel()

        // Any outcome other than NO_APP ends in Success, including a non-null error, so callers
        // must inspect cvmResult to tell the outcome.
        return Result.Success(ConsumerDeviceCVMOutput(cvmResult = cardholderResult))
    }

    /** beeping requirement: when show PLS_SEE_PHONE screen, start second beep */
    internal suspend fun startSecondBeepForCDCVM() {
        /** stop the running beep, then re-start it */
        beeperAction.stopBeep()
        // delay takes milliseconds, so the beeper is silent for 200 ms between stop and restart.
        delay(TIME_WAIT_TO_CDCVM_BEEP)

        /** start second beep flow for CDCVM*/
        beeperAction.startBeep(TIME_SECOND_CDCVM_BEEP)
    }

    /**
     * Select which CardApplicationEmv received from EMV Lib
     */
    internal fun handleSelectAid(inputtedAcquirerList: List<CardCaptureAcquirer>, cardApplicationEmvList: List<CardApplication>): CardApplication? {
        Logger.d("#autoSelectCardApplication")

        // The size of the card list decides the path. Several applications go through acquirer
        // matching, one is taken as it is without checking the acquirer AIDs, and none gives null.
        return when {
            cardApplicationEmvList.size > 1 -> handleMultipleAidSelection(
                inputtedAcquirerList,
                cardApplicationEmvList
            )
            cardApplicationEmvList.size == 1 -> {
                Logger.d(cardApplicationEmvList.first().toString())
                cardApplicationEmvList.first()
            }
            else -> {
                Logger.d("Can not select AID")
                null
            }
        }
    }

    /**
     * Exact string comparison of the configured AID value with the hex text of the card's AID
     * bytes, so the configured value must use the same hex form that toHexString produces.
     */
    private fun isWorkflowAidMatchWithIsoAid(
        workflowAid: CardCaptureAid,
        isoAid: Aid
    ): Boolean = workflowAid.value == isoAid.value.toHexString()
    /**
     * Select Aid when list of card application received from EMV Lib is greater than one
     */
    private fun handleMultipleAidSelection(inputtedAcquirerList: List<CardCaptureAcquirer>, cardApplicationEmvList: List<CardApplication>): CardApplication? {
        val result: CardApplication?
        val supportedAidLists = getSupportedAidLists(inputtedAcquirerList)
        // first holds the PRIMARY AIDs and second every other priority level, each in acquirer
        // order.
        val supportedFlowPrimaryAidList = supportedAidLists.first
        val sizeOfSupportedPrimaryAidList = supportedFlowPrimaryAidList.size
        Logger.d("sizeOfSupportedPrimaryAidList size = $sizeOfSupportedPrimaryAidList")

        when {
            // With exactly one primary AID, the first of the card's applications that has it is
            // taken.
            sizeOfSupportedPrimaryAidList == 1 -> {
                result = when {
                    cardApplicationEmvList.isNotEmpty() -> {
                        // Compares against the single primary AID only; the card's priority
                        // indicators are ignored on this path.
                        cardApplicationEmvList.firstOrNull { isWorkflowAidMatchWithIsoAid(supportedFlowPrimaryAidList.first(), it.aid)
                        }?.also {
                            Logger.d("output AID = ${it.aid}")
                        }
                    }
                    else -> null.also { Logger.d("output AID = $it") }
                }
            }
            sizeOfSupportedPrimaryAidList > 1 -> {
                val listAidValue = supportedFlowPrimaryAidList.map { it.value }
                result = cardApplicationEmvList
                    .sortedBy {
                        // sortedBy puts applications with no priority indicator ahead of any
                        // numbered one and keeps card order for equal keys. For example, with
                        // priorities 2 and 1 and both supported, the one with 1 is chosen.
                        it.priorityIndicator?.u8_ToInt()
                    }.firstOrNull {
                        // Picks the first sorted application whose hex AID is among the primary
                        // values; null if none match.
                        listAidValue.contains(it.aid.value.toHexString())
                    }.also {
                        Logger.d("output AID = ${it?.aid}")
                    }
            }
            sizeOfSupportedPrimaryAidList == 0 -> {
                // Remaining AIDs are used only when no primary AID is configured at all, not when
                // primary AIDs exist but none matches the card.
                val supportedRemainingAidList = supportedAidLists.second
                val listAidValue = supportedRemainingAidList.map { it.value }
                result = cardApplicationEmvList
                    .sortedBy {
                        it.priorityIndicator?.u8_ToInt()
                    }.firstOrNull {
                        listAidValue.contains(it.aid.value.toHexString())
                    }.also {
                        Logger.d("output AID = ${it?.aid}")
                    }
            }
            else ->
                result = null.also { Logger.d("output AID = $it") }

        }

        return result
    }

    /**
     * Get List of primary Aids and list of remaining Aids arranged respectively
     */
    private fun getSupportedAidLists(inputtedAcquirerList: List<CardCaptureAcquirer>): Pair<List<CardCaptureAid>, List<CardCaptureAid>> {
        val supportedPrimaryAidList = ArrayList<CardCaptureAid>()
        val supportedSecondaryAidList = ArrayList<CardCaptureAid>()
        // Each AID lands in exactly one list by its priorityLevel; duplicates across acquirers are
        // kept.
        inputtedAcquirerList.forEach { acquirer ->
            acquirer.supportedClessAids.forEach { inputtedAid ->
                when (inputtedAid.priorityLevel) {
                    CardCaptureAidPriorityLevel.PRIMARY -> supportedPrimaryAidList
                    else -> supportedSecondaryAidList
                } += inputtedAid
            }
        }

        return Pair(supportedPrimaryAidList, supportedSecondaryAidList)
    }

    companion object {
        /**
         * Duration value handed to BeeperAction.startBeep for the second beep.
         */
        const val TIME_SECOND_CDCVM_BEEP = 200
        const val TIME_WAIT_TO_CDCVM_BEEP: Long = 200 // 200ms
    }
}
