/*
 * Runs the contactless branch of card capture: it shows a checking-card screen, asks the EMV layer
 * for the card's candidate applications, picks one against the acquirers' configured contactless
 * AIDs, final-selects it and packs the outcome into a CardCaptureOutput. Every failure path ends
 * in getFlowResultWithErrorCode, which maps the case to a CardCaptureErrorCode such as FAIL,
 * FALL_FORWARD_NEEDED or CARD_LOCKED_TRY_AGAIN, and some cases show a warning or error screen
 * first. The EMV calls must run in order: startSelection supplies the candidate list that
 * handleSelectAid chooses from, and finalSelect is called only with an AID taken from that list.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.workflow.Result
import com.alnolix.workflow.handler.ApplicationPreferredNameHandler
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.toScheme

/**
 * Holds only read-only references to its collaborators, so each executeCless call works from its
 * arguments and those three objects.
 */
class ClessCardCaptureSubStep(
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit,
) {

    /**
     * Returns Result.Success only when selection and final select both succeed;
     * filteredAcquirerList is the source of the AIDs used for choosing and is also passed back
     * as-is in the output.
     */
    suspend fun executeCless(
        totalAmount: Amount,
        filteredAcquirerList: List<CardCaptureAcquirer>,
    ): Result<CardCaptureOutput> {

        paymentLauncherUIKit.showPaymentLauncherProgressScreen(
            amount = totalAmount,
            transactionType = TransactionType.SALE.name,
            paymentLauncherProgress = PaymentLauncherProgress.CHECKING_CARD,
        )

        // Any error reported here is handled before the candidate list is read, so a failed
        // selection never reaches AID choice.
        val selectApplicationStatus = emvSteps.startSelection()

        val selectionError = selectApplicationStatus.error
        if (selectionError != null) {
            Logger.d("Get list aid error :$selectionError")
            // A card with no application gets the read-card warning but still ends as FAIL, while
            // power-up, activation and APDU errors show the search-card warning and return
            // FALL_FORWARD_NEEDED; every other error returns FAIL with no screen.
            return if (selectionError == EmvError.EMV_RESULT_NOAPP) {
                // Display fall forward warning
                paymentLauncherUIKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALL_FORWARD_READ_CARD)
                getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)
            } else if (selectionError.isErrorMayFallForward()) {
                paymentLauncherUIKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.FALL_FORWARD_SEARCH_CARD)
                getFlowResultWithErrorCode(CardCaptureErrorCode.FALL_FORWARD_NEEDED)
            } else {
                getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)
            }
        }

        val cardApplicationList = selectApplicationStatus.candidateAidList
        // A null list and an empty list are treated alike, with the card-not-supported screen and
        // FAIL.
        if (cardApplicationList.isNullOrEmpty()) {
            Logger.d("Card Application list empty")
            paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
            return getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)
        }

        Logger.d("AID list size: ${cardApplicationList.size}")

        // A null choice ends the flow with FAIL and, unlike the earlier failures, shows no screen
        // here.
        val selectedAid = handleSelectAid(
            inputtedAcquirerList = filteredAcquirerList,
            cardApplicationEmvList = cardApplicationList
        ) ?: return getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)

        Logger.d("Do final select")
        // Only the AID of the chosen candidate is sent; the candidate object itself is kept for
        // the name lookups below.
        val finalSelectResult = emvSteps.finalSelect(selectedAid.aid)

        val finalSelectError = finalSelectResult.error
        if (finalSelectError != null) {
            Logger.d("Final select aid error = $finalSelectError")
            // The fall-forward check comes first and returns without a screen, so the lock cases
            // below are reached only for other errors.
            if (finalSelectError.isErrorMayFallForward()) {
                return getFlowResultWithErrorCode(CardCaptureErrorCode.FALL_FORWARD_NEEDED)
            }
            return when (finalSelectError) {
                EmvError.EMV_RESULT_APPLOCK -> {
                    // An application lock always shows the APP_LOCK screen; isAllowBlockAid then
                    // decides between FALL_FORWARD_NEEDED when true and FAIL when false.
                    val isFallForwardNeeded = stepConfig.isAllowBlockAid
                    paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.APP_LOCK)
                    if (isFallForwardNeeded) {
                        getFlowResultWithErrorCode(CardCaptureErrorCode.FALL_FORWARD_NEEDED)
                    } else {
                        getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)
                    }
                }

                EmvError.EMV_RESULT_CARDLOCK -> {
                    paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_LOCK)
                    getFlowResultWithErrorCode(CardCaptureErrorCode.CARD_LOCKED_TRY_AGAIN)
                }

                else -> {
                    getFlowResultWithErrorCode(CardCaptureErrorCode.FAIL)
                }
            }
        }

        // selectedAid was taken from cardApplicationList, so this filter holds at least that entry
        // and first() below has an element; if several candidates share the AID, the first one's
        // preferredName is used.
        val outputAidName = cardApplicationList.filter {
            it.aid == selectedAid.aid
        }

        val preferredNameHandler = ApplicationPreferredNameHandler()
        // The handler receives the EMV steps as well as the chosen candidate, and its result goes
        // to appPreferredName, separate from aidName taken from the candidate list.
        val applicationPreferredName = preferredNameHandler.getApplicationPreferredName(
            cardApplication = selectedAid,
            emvSteps= emvSteps
        )

        Logger.d("Card capture success")
        // cardScheme is null when final select reports no kernel id; the entry mode is always
        // CLESS_EMV in this path.
        return Result.Success(
            CardCaptureOutput(
                aid = selectedAid.aid,
                aidName = outputAidName.first().preferredName,
                entryMode = EntryMode.CLESS_EMV,
                cardScheme = finalSelectResult.kernelId?.toScheme(),
                appPreferredName = applicationPreferredName,
                filteredAcquirerList = filteredAcquirerList
            )
        )
    }

    /**
     * CardCaptureErrorOutput is returned directly as Result<CardCaptureOutput>, so it is itself a
     * Result; every failure in executeCless ends here and logs the end-of-flow banner.
     */
    private fun getFlowResultWithErrorCode(error: CardCaptureErrorCode): Result<CardCaptureOutput> {
        val result = CardCaptureErrorOutput(error)
        Logger.d("Card capture Result error: $result\n================ End Card Capture flow ================")
        return result
    }

    private fun isWorkflowAidMatchWithIsoAid(
        workflowAid: CardCaptureAid,
        isoAid: Aid
    ): Boolean {
        // Exact string equality between the configured hex value and the hex form of the ISO AID
        // bytes, so a configured value that is only part of the AID does not match here; the
        // sorted branches of handleSelectAid use contains instead.
        return workflowAid.value == isoAid.value.toHexString()
    }

    /**
     * [#isErrorMayFallForward]
     * Power-up, activation and APDU errors may fall forward
     */
    private fun EmvError.isErrorMayFallForward(): Boolean {
         Logger.d("#isErrorMayFallForward")
        // Used after both startSelection and finalSelect, but only the first call site shows a
        // warning screen for these errors.
        return when (this) {
            EmvError.POWERUP_FAIL, EmvError.ACTIVATE_FAIL, EmvError.EMV_RESULT_APDU_ERROR -> {
                true
            }

            else -> false
        }
    }

    /**
     * [#handleSelectAid]
     * return AID to do final select
     */
    private fun handleSelectAid(
        inputtedAcquirerList: List<CardCaptureAcquirer>,
        cardApplicationEmvList: List<CardApplication>
    ): CardApplication? {
         Logger.d("#autoSelectCardApplication")
        // Several candidates are matched against the acquirers' AIDs; the branch taken depends on
        // how many PRIMARY AIDs are configured, and any branch that finds no match falls through
        // to the null return at the end.
        if (cardApplicationEmvList.size > 1) {

            // AID values are HEX strings
            val supportedFlowPrimaryAidList = mutableListOf<CardCaptureAid>()
            val supportedFlowSecondaryAidList = mutableListOf<CardCaptureAid>()
            // Every AID whose priorityLevel is not PRIMARY lands in the secondary list, and
            // repeats across acquirers are kept, so the same PRIMARY AID under two acquirers gives
            // a primary size of 2 and takes the sorted branch.
            inputtedAcquirerList.forEach {
                it.supportedClessAids.forEach { inputtedAid ->
                    if (inputtedAid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY) {
                        supportedFlowPrimaryAidList.add(inputtedAid)
                    } else {
                        supportedFlowSecondaryAidList.add(inputtedAid)
                    }
                }
            }

            // These string lists keep the acquirers' original order and are what the sorted
            // branches search.
            val supportedFlowAidPriorityListValue = mutableListOf<String>()
            supportedFlowPrimaryAidList.forEach { aidId ->
                supportedFlowAidPriorityListValue.add(aidId.value)
            }
             Logger.d("supportedFlowAidPriorityListValue = $supportedFlowAidPriorityListValue")
            val supportedFlowAidRemainingListValue = mutableListOf<String>()
            supportedFlowSecondaryAidList.forEach { aidId ->
                supportedFlowAidRemainingListValue.add(aidId.value)
            }
             Logger.d("supportedFlowAidRemainingListValue = $supportedFlowAidRemainingListValue")

            when {
                // Candidates are scanned in card order, not sorted, and only the single primary
                // AID is compared; secondary AIDs are not tried in this branch.
                supportedFlowPrimaryAidList.size == 1 -> {
                     Logger.d("supportedFlowPrimaryAidList size = 1")
                    // The return inside this forEach leaves handleSelectAid on the first card
                    // application that matches the single primary AID; if none matches, the when
                    // falls through to the null return.
                    cardApplicationEmvList.forEach { cardApplication ->
                        if (isWorkflowAidMatchWithIsoAid(
                                supportedFlowPrimaryAidList.first(),
                                cardApplication.aid
                            )
                        ) {
                             Logger.d("output AID = ${cardApplication.aid}")
                            return cardApplication
                        }
                    }
                }

                supportedFlowPrimaryAidList.size > 1 -> {
                     Logger.d("supportedFlowPrimaryAidList size > 1")
                    // sortedBy is stable and places candidates with a null priorityIndicator
                    // before all others; for indicators 2 and 1 the candidate with 1 comes first,
                    // so lower values are tried earlier.
                    val sortedCardApplicationEmvList = cardApplicationEmvList.sortedBy {
                        it.priorityIndicator?.u8_ToInt()
                    }
                    // return@forEach leaves only the inner lambda for one AID, so the inner loop
                    // moves on to the next primary value; the plain return exits handleSelectAid
                    // with the first candidate, in sorted order, that matches any primary AID.
                    sortedCardApplicationEmvList.forEach { cardApplicationEmv ->
                        val cardApplication = cardApplicationEmv.aid.value.toHexString()
                        // contains also accepts a configured value that is part of the candidate's
                        // hex AID, for example candidate AABBCC01 matches configured AABBCC; the
                        // equality test adds no extra case.
                        supportedFlowAidPriorityListValue.forEach { aidPrioritySupport ->
                            return if (cardApplication == aidPrioritySupport ||
                                cardApplication.contains(aidPrioritySupport)
                            ) {
                                cardApplicationEmv
                            } else {
                                return@forEach
                            }
                        }
                    }
                    // Reached only when no candidate matches a primary value; the same sorted scan
                    // is repeated against the secondary values.
                    sortedCardApplicationEmvList.forEach { cardApplicationEmv ->
                        val cardApplication = cardApplicationEmv.aid.value.toHexString()
                        supportedFlowAidRemainingListValue.forEach { aidPrioritySupport ->
                            return if (cardApplication == aidPrioritySupport ||
                                cardApplication.contains(aidPrioritySupport)
                            ) {
                                cardApplicationEmv
                            } else {
                                return@forEach
                            }
                        }
                    }
                }

                // The list is never null, so this is the empty case and the three conditions cover
                // every size; only secondary values are searched, with the same sorted,
                // contains-based scan.
                supportedFlowPrimaryAidList.isNullOrEmpty() -> {
                     Logger.d("supportedFlowPrimaryAidList is null or empty")
                    val sortedCardApplicationEmvList = cardApplicationEmvList.sortedBy {
                        it.priorityIndicator?.u8_ToInt()
                    }
                    sortedCardApplicationEmvList.forEach { cardApplicationEmv ->
                        val cardApplication = cardApplicationEmv.aid.value.toHexString()
                        supportedFlowAidRemainingListValue.forEach { aidPrioritySupport ->
                            return if (cardApplication == aidPrioritySupport ||
                                cardApplication.contains(aidPrioritySupport)
                            ) {
                                cardApplicationEmv
                            } else {
                                return@forEach
                            }
                        }
                    }
                }
            }
        } else if (cardApplicationEmvList.size == 1) {
            // A single candidate is returned without comparing it to any acquirer AID; an empty
            // list reaches the null return below.
            return cardApplicationEmvList.first()
        }
         Logger.d("Can not select AID")
        return null
    }

}
