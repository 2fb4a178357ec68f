/*
 * Chooses which EMV application on a contact card to use for a void, then final-selects it on the
 * card. execute gets the candidate list, either by reusing a list carried in from an earlier
 * attempt or by calling getListAid, which runs a fresh EMV selection. It then removes the excluded
 * AIDs and passes the rest to handleSelectAid. That method either picks one application on its own
 * or asks the cardholder through the UI kit, using primary and secondary lists built from the
 * acquirers' supported AIDs. Every failure comes back as a CardCaptureErrorOutput, carrying either
 * retry/fallback data or the remaining candidate list that a later execute can use. The class
 * keeps no mutable state between calls.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.handler.ApplicationPreferredNameHandler
import com.alnolix.workflow.handler.EmvErrorHandler
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorCode
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.io.CardCaptureOutput
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.FallbackFallForwardData
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.toScheme

/**
 * originalRetryTime is the full retry budget for a failed selection. It is used when no ICC retry
 * count is carried in, and each fallback result resets its count to this value.
 */
class VoidIccCardCaptureSubStep (
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit,
    private val originalRetryTime: Int
) {

    companion object {
        /**
         * When the remaining retry count equals this value, a failed candidate selection goes to
         * fallback instead of asking for another retry.
         */
        private const val LAST_RETRY_DETECTION = 1
        /**
         * Sentinel that showAidSelectScreen returns for an unusable position; doManualSelectAid
         * turns it into a null (no selection).
         */
        private const val INVALID_INDEX_SELECTED_ON_AID_LIST = -1
        /**
         * Sentinel that showAidSelectScreen returns when the cardholder picks the option to switch
         * from the primary list to the secondary list.
         */
        private const val INVALID_INDEX_SWITCHED_TO_SECONDARY = -2
        /**
         * Display name used when an application has neither a usable preferred name nor a label.
         */
        private const val DEFAULT_APPLICATION_NAME = "AID"
    }

    /**
     * This function will start step Void ICC Card Capture
     */
    suspend fun execute(
        entryMode: EntryMode,
        remainCardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        voidTransactionRemoveAidList: List<Aid>? = null,
        fallbackFallForwardData: FallbackFallForwardData?,
        isAidBlocked: Boolean = false
    ): Result<CardCaptureOutput> {
        Logger.d(
            "================ Start Select Candidate Aid ================" +
                "\nParam: EntryMode: $entryMode," +
                "\nremain CardApplicationList: $remainCardApplicationList" +
                ", \nAcquirers: $acquirers"
        )
        // Get list Aid supported
        Logger.d("isRemain: ${remainCardApplicationList.isEmpty()}")
        // A non-empty remainCardApplicationList is used as it is and no new card selection runs;
        // errors such as RETRY_NEEDED or FALLBACK_NEEDED are returned unchanged.
        val listAidResult = getListAid(remainCardApplicationList, fallbackFallForwardData, entryMode)
        if (listAidResult.isError()) {
            return listAidResult.toError()
        }
        // The list is copied into a mutable list so that exclusions can be removed without
        // changing the list the caller passed in.
        val cardApplicationList = listAidResult.toData().toMutableList()
        Logger.d("voidRemove: $voidTransactionRemoveAidList")
        // Each excluded AID removes only its first match. This runs before selection, so the
        // isLastAidExisted flag in the output reflects the filtered count.
        voidTransactionRemoveAidList?.forEach { removeAid ->
            Logger.d("Removed Aids: $removeAid")
            // Example: candidates [A, B, A] with exclusions [A] leave [B, A], because firstOrNull
            // finds only the first A.
            val removeCardApplication =
                cardApplicationList.firstOrNull { it.aid == removeAid }
            removeCardApplication?.let {
                cardApplicationList.remove(it)
            }
        }
        Logger.d("Card Application list: $cardApplicationList")
        // Handle select Aid
        val selectedAidResult = handleSelectAid(cardApplicationList, acquirers, isAidBlocked)
        if (selectedAidResult.isError()) {
            return selectedAidResult.toError()
        }
        val selectedApplication = selectedAidResult.toData()
        Logger.d("Selected AID: ${selectedApplication.aid}")
        // Final select
        val finalSelectResult = emvSteps.finalSelect(selectedApplication.aid)
        Logger.d("Final select result: $finalSelectResult")
        return when (finalSelectResult.error) {
            // A locked card shows a generic error screen and ends with CARD_LOCKED and no fallback
            // data. The error code that also produces is dropped by let.
            EmvError.EMV_RESULT_CARDLOCK ->
                PaymentLauncherErrorCode.OTHER.also {
                    paymentLauncherUIKit.showErrorScreen(errorCode = it)
                }.let { getAidSelectionResult(CardCaptureErrorCode.CARD_LOCKED).toError() }

            EmvError.EMV_RESULT_APPLOCK -> {
                // The remaining candidates come from the final select result, not from
                // cardApplicationList, so the same exclusions have to be removed again here.
                val listRemain = finalSelectResult.candidateAidList?.toMutableList()
                voidTransactionRemoveAidList?.forEach { removeAid ->
                    val removeCardApplication = listRemain?.firstOrNull { it.aid == removeAid }
                    removeCardApplication?.let { listRemain?.remove(it) }
                }
                if (listRemain.isNullOrEmpty()) {
                    // When no candidates remain, isAllowBlockAid decides the ending: without it
                    // the transaction must be cancelled, with it the card capture falls back.
                    if (!stepConfig.isAllowBlockAid) { // No support retry with excluded AID
                        Logger.d("error: ${CardCaptureErrorCode.APP_LOCK_NEED_CANCEL}")
                        paymentLauncherUIKit.showErrorScreenWithErrorCode(errorCode = "App Lock Need Cancel!!!")
                        return getAidSelectionResult(CardCaptureErrorCode.APP_LOCK_NEED_CANCEL).toError()
                    } else { // Execute with FallBack
                        Logger.d(CardCaptureErrorCode.FALLBACK_NEEDED.toString())
                        paymentLauncherUIKit.showErrorScreenWithErrorCode(errorCode = "FallBack Needed!!")
                        return getAidSelectionResult(CardCaptureErrorCode.FALLBACK_NEEDED).toError()
                    }
                } else { // Retry with remain list
                    // AID_BLOCKED carries the remaining list; passing it to a later execute as
                    // remainCardApplicationList skips startSelection in getListAid.
                    return getAidSelectionResult(
                        errorCode = CardCaptureErrorCode.AID_BLOCKED,
                        remainCardApplicationList = listRemain
                    ).toError()
                }
            }

            // isLastAidExisted is measured after exclusions; for example, three candidates minus
            // two excluded AIDs gives a list of size 1, so it is true.
            null -> {
                // Handler ApplicationPreferredName
                val appPreferredName =
                    ApplicationPreferredNameHandler().getApplicationPreferredName(selectedApplication, emvSteps)
                // Result Card Capture
                Result.Success(
                    CardCaptureOutput(
                        aid = selectedApplication.aid,
                        aidName = getAidName(selectedApplication),
                        entryMode = entryMode,
                        cardScheme = finalSelectResult.kernelId?.toScheme(),
                        isLastAidExisted = cardApplicationList.size == 1,
                        appPreferredName = appPreferredName,
                    ).also {
                        Logger.d("Card capture output: $it\n================ End Card capture flow ================")
                    }
                )
            }

            // Any other final select error, such as a removed card, falls back instead of going
            // on with an application that was not selected.
            else -> {
                // The error handler shows the screen for the error, and the fallback data resets
                // the retry count to originalRetryTime.
                finalSelectResult.error?.let { EmvErrorHandler.handleSelectionErrorForIcc(it, paymentLauncherUIKit) }
                getAidSelectionResult(
                    CardCaptureErrorCode.FALLBACK_NEEDED,
                    FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime)
                ).toError()
            }
        }
    }

    /**
     * The carried retry count is used only when the last detection used the ICC reader and the
     * entry mode is CONTACT; in all other cases the full originalRetryTime applies.
     */
    private fun getRemainingRetryTimes(
        fallbackFallForwardData: FallbackFallForwardData?,
        entryMode: EntryMode
    ) = if (fallbackFallForwardData?.recentUsedMethod == DetectionInterface.ICC_READER &&
        entryMode == EntryMode.CONTACT
    ) {
        // The equality check above can only pass when fallbackFallForwardData is non-null, so it
        // is smart-cast here.
        fallbackFallForwardData.retryTimeRemain
    } else {
        originalRetryTime
    }

    /*
    * Start EMV candidate selection
    * If error: retry with configured time
    * 1 -> return FALLBACK case
    * otherwise -> Retry
    * */
    @JvmSynthetic
    internal suspend fun getListAid(
        remainCardApplicationList: List<CardApplication>,
        fallbackFallForwardData: FallbackFallForwardData?,
        entryMode: EntryMode
    ): Result<List<CardApplication>> {
        // Reusing a non-empty remaining list means the card is not asked for its candidates again.
        return if (remainCardApplicationList.isNotEmpty()) {
            Result.Success(remainCardApplicationList.toMutableList())
        } else {
            val selectionResult = emvSteps.startSelection()
            val candidateAidList = selectionResult.candidateAidList
            Logger.d("CandidateList: $candidateAidList")
            Logger.d("Selection result: $selectionResult")

            // Success needs both no error and a non-empty list; an error-free selection that
            // returns no candidates counts as a failure too.
            if (selectionResult.error == null && !candidateAidList.isNullOrEmpty()) {
                Result.Success(candidateAidList.toMutableList())
            } else {
                // Check the retry time for ICC
                val retryTimesLeft =
                    getRemainingRetryTimes(fallbackFallForwardData, entryMode)

                // Example with originalRetryTime 3: the first failure returns RETRY_NEEDED with 2
                // left, the next returns it with 1 left, and the next, seeing 1, falls back.
                if (retryTimesLeft != LAST_RETRY_DETECTION) { // Retry
                    paymentLauncherUIKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
                    return getAidSelectionResult(
                        errorCode = CardCaptureErrorCode.RETRY_NEEDED,
                        fallbackFallForwardData = FallbackFallForwardData(
                            entryMode = entryMode,
                            recentUsedMethod = DetectionInterface.ICC_READER,
                            retryTimeRemain = retryTimesLeft - 1
                        )
                    ).toError()
                } else { // FallBack
                    // The error handler runs only when a selection error exists, so an empty
                    // candidate list with no error falls back without this handler's screen.
                    selectionResult.error?.let {
                        EmvErrorHandler.handleSelectionErrorForIcc(
                            emvError = it,
                            paymentLauncherUiKit = paymentLauncherUIKit
                        )
                    }
                    // Fallback switches the entry mode to FALLBACK and resets the retry count for
                    // the next detection.
                    return getAidSelectionResult(
                        errorCode = CardCaptureErrorCode.FALLBACK_NEEDED,
                        fallbackFallForwardData = FallbackFallForwardData(
                            entryMode = EntryMode.FALLBACK,
                            retryTimeRemain = originalRetryTime
                        )
                    ).toError()
                }
            }
        }
    }

    /*
    * Check if Auto Select Aid can be perform
    * TRUE -> Auto Select Aid
    * FALSE -> Manual Select Aid
    * */
    @JvmSynthetic
    internal suspend fun handleSelectAid(
        cardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        isAppLock: Boolean
    ): Result<CardApplication> {
        Logger.d("cardApplicationList size : ${cardApplicationList.size}")
        // A single candidate goes through its priority indicator; a list of two or more goes
        // through the acquirer-based primary and secondary lists.
        if (cardApplicationList.size == 1) {
            // Prepared Data
            val cardApplication = cardApplicationList.first()
            // A missing priority indicator counts as permission to select the application without
            // asking.
            val isAutoSelectCanBePerform =
                cardApplication.priorityIndicator?.let {
                    isAutoSelectAidCanBePerform(byteArrayOf(it))
                } ?: true

            if (isAutoSelectCanBePerform) {
                Logger.d("Auto Select Aid can be perform")
            } else {
                Logger.d("Auto Select Aid can't be perform")
            }

            // Automatic selection needs both an indicator that allows it and no blocked AID;
            // otherwise the one application is shown for confirmation.
            if (isAutoSelectCanBePerform && !isAppLock) {
                return Result.Success(cardApplication)
            }
            // doManualSelectAid returns null for a timeout, an unusable position or any other UI
            // action, and every null ends as CANCEL.
            return doManualSelectAid(
                primaryAidList = listOf(cardApplication),
                secondaryAidList = emptyList()
            )?.let {
                Result.Success(it)
            } ?: getAidSelectionResult(CardCaptureErrorCode.CANCEL)
        } else {
            /* ---- START: handle when candidate size larger than 1 ---- */
            val primaryAidList = buildPrimaryAidList(acquirers, cardApplicationList)
            // The number of primary matches picks the path: 0 tries the secondary list, 1 selects
            // that match directly, and more than 1 prompts the cardholder.
            when (primaryAidList.size) {
                0 -> {
                    val secondaryAidList = buildSecondaryAidList(acquirers, cardApplicationList)
                    // No candidate matches any acquirer's primary or secondary AID, so the card is
                    // reported as not supported.
                    if (secondaryAidList.isEmpty()) {
                        paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
                        return getAidSelectionResult(CardCaptureErrorCode.CANT_FOUND_ANY_ACQUIRER)
                    } else {
                        return doManualSelectAid(
                            primaryAidList = emptyList(),
                            secondaryAidList = secondaryAidList
                        )?.let {
                            Result.Success(it)
                        } ?: getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                    }
                }

                1 -> {
                    // A single primary match is chosen without any prompt, whatever its priority
                    // indicator, the isAppLock flag or any secondary matches.
                    return Result.Success(primaryAidList.first())
                }

                else -> { // > 1
                    // The secondary list decides only whether the primary screen offers the switch
                    // option and what that switch shows.
                    val secondaryAidList = buildSecondaryAidList(acquirers, cardApplicationList)
                    return doManualSelectAid(primaryAidList = primaryAidList, secondaryAidList = secondaryAidList)?.let {
                        Result.Success(it)
                    } ?: getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                }
            }
        }
    }

    /**
     * Keeps the card applications whose AID, as a hex string, equals a PRIMARY supported AID of
     * any acquirer. The card list's order is kept, and an AID listed by several acquirers still
     * appears once. The comparison is on strings, so configured values must match toHexString
     * output exactly.
     */
    private fun buildPrimaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>
    ): List<CardApplication> {
        val primaryListOfSupportedAids = acquirers.map { acquirer ->
            acquirer.supportedEmvAids.filter { aid ->
                aid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY
            }
        }
        val primaryAidList = cardApplicationList.filter { application ->
            var isAidInPriorityList = false
            for (supportedAid in primaryListOfSupportedAids) {
                if (application.aid.value.toHexString() in supportedAid.map { it.value }) {
                    Logger.d("App in Primary List: $application")
                    isAidInPriorityList = true
                    break
                }
            }
            isAidInPriorityList
        }
        return primaryAidList
    }

    /**
     * Same matching as buildPrimaryAidList but for SECONDARY entries; an application marked
     * primary for one acquirer and secondary for another lands in both lists.
     */
    private fun buildSecondaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>
    ): List<CardApplication> {
        val secondaryListOfSupportedAids = acquirers.map { acquirer ->
            acquirer.supportedEmvAids.filter { aid ->
                aid.priorityLevel == CardCaptureAidPriorityLevel.SECONDARY
            }
        }
        // Create secondary AID list based on secondary AID of Acquirers
        val secondaryAidList = cardApplicationList.filter { application ->
            var isAidInSecondaryList = false
            for (supportedAid in secondaryListOfSupportedAids) {
                if (application.aid.value.toHexString() in supportedAid.map { it.value }) {
                    Logger.d("App in Secondary List: $application")
                    isAidInSecondaryList = true
                    break
                }
            }
            isAidInSecondaryList
        }
        return secondaryAidList
    }

    /**
     * Wraps the code, any fallback data and any remaining list in a CardCaptureErrorOutput and
     * returns it as the Result; callers that need a different result type convert it with toError.
     */
    private fun getAidSelectionResult(
        errorCode: CardCaptureErrorCode,
        fallbackFallForwardData: FallbackFallForwardData? = null,
        remainCardApplicationList: List<CardApplication> = emptyList()
    ): Result<CardApplication> {
        return CardCaptureErrorOutput(
            error = errorCode,
            fallbackFallForwardData = fallbackFallForwardData,
            remainCardApplicationList = remainCardApplicationList
        ).also {
            Logger.d("Card capture Result error: $it\n================ End Card Capture flow ================")
        }
    }

    /*
    * Check Priority Application Indicator of Aid to know if select Aid can be perform
    * Bit 8 : 0 | 1 -> Auto | Manual
    * */
    private fun isAutoSelectAidCanBePerform(priorityIndicator: ByteArray): Boolean {
        Logger.d("Application Priority Indicator: ${priorityIndicator.toHexString()}")
        val tag87 = priorityIndicator.toHexString()
        if (tag87.isEmpty()) {
            return true
        }
        // Priority indicator: is the first byte
        val priority = tag87.substring(0, 2).toInt(16)
        // Padding to eight digits keeps the leading zeros, so index 0 is always bit 8 even for
        // values below 0x80.
        val bin = priority.toString(2).padStart(8, '0')
        // Bit8 is the first character of the binary string
        return bin.isNotEmpty() && bin[0] == '0' // 0=application can be selected without confirmation of the cardholder
    }

    /**
     * Returns the chosen application, or null when the cardholder times out, picks an unusable
     * position, takes another action or has nothing to choose from.
     */
    @JvmSynthetic
    internal suspend fun doManualSelectAid(
        primaryAidList: List<CardApplication>,
        secondaryAidList: List<CardApplication>
    ): CardApplication? {
        // Set when the primary list is empty but secondary entries exist, or when the cardholder
        // asks to switch from the primary screen.
        var isNeededToShowSecondary = false
        Logger.d("\nPrimary app list: $primaryAidList,\n Secondary app list $secondaryAidList")
        // Check Primary List
        if (primaryAidList.isEmpty()) {
            // Primary empty need to check secondary
            isNeededToShowSecondary = secondaryAidList.isNotEmpty()
        } else {
            val isSecondaryAvailable = secondaryAidList.isNotEmpty()
            // The option to switch to the secondary list is offered only when the secondary list
            // has entries.
            val selectPos = showAidSelectScreen(primaryAidList, true, isSecondaryAvailable)
            Logger.d("select pos on Primary list: $selectPos")
            // A real index returns the primary entry directly; the -1 sentinel ends with no
            // selection; the -2 sentinel falls through to the secondary screen.
            if (selectPos != null && selectPos != INVALID_INDEX_SWITCHED_TO_SECONDARY) {
                return if (selectPos != INVALID_INDEX_SELECTED_ON_AID_LIST) {
                    primaryAidList[selectPos]
                } else {
                    null
                }
            } else if (selectPos == INVALID_INDEX_SWITCHED_TO_SECONDARY) {
                isNeededToShowSecondary = true
            }
        }
        // This is reached without a switch when the primary screen returned null or when both
        // lists are empty.
        if (!isNeededToShowSecondary) {
            return null
        } else {
            // The secondary screen is shown without any switch option, and its position indexes
            // secondaryAidList.
            val selectPos = showAidSelectScreen(secondaryAidList, false)
            Logger.d("select pos on Secondary list: $selectPos")
            return if (selectPos != null && selectPos != INVALID_INDEX_SELECTED_ON_AID_LIST) {
                secondaryAidList[selectPos]
            } else {
                null
            }
        }
    }

    /**
     * Shows names rather than raw AIDs, then maps the UI result to a list index, one of the two
     * sentinels or null.
     */
    private suspend fun showAidSelectScreen(
        aidList: List<CardApplication>,
        isShowingPrimary: Boolean,
        isSecondaryAvailable: Boolean = false
    ): Int? {
        val listAppName: List<String> = aidList.map { aid -> getAidName(aid) }
        val selectAidResult = if (!isShowingPrimary) {
            paymentLauncherUIKit.selectSecondaryApplicationId(aidList = listAppName)
        } else {
            paymentLauncherUIKit.selectPrimaryApplicationId(
                aidList = listAppName,
                secondaryAidListAvailable = isSecondaryAvailable
            )
        }
        Logger.d("selectAidResult: $selectAidResult")
        when (selectAidResult.uiAction) {
            // A timeout shows the timeout screen first and then gives null, which becomes CANCEL
            // higher up.
            UiAction.TIMEOUT -> {
                paymentLauncherUIKit.showTimeoutScreen()
                return null
            }

            UiAction.SELECT_ITEM -> {
                // Any position below -1 is reduced to the -1 sentinel, and -1 itself passes
                // through unchanged, so both mean no usable selection.
                return if (selectAidResult.selectedPos < INVALID_INDEX_SELECTED_ON_AID_LIST) {
                    INVALID_INDEX_SELECTED_ON_AID_LIST
                } else {
                    selectAidResult.selectedPos
                }
            }

            UiAction.SELECT_OPTION -> {
                return INVALID_INDEX_SWITCHED_TO_SECONDARY
            }

            else -> {
                // Any other UI action gives null, so it is handled the same as a timeout but
                // without the timeout screen.
                return null
            }
        }
    }

    /**
     * The preferred name is used only when codeTableIndex is 1 and the name is non-empty.
     * Otherwise the label is used, and if both fail, DEFAULT_APPLICATION_NAME. Example:
     * codeTableIndex 0 with a preferred name and label "CARD X" gives "CARD X".
     */
    private fun getAidName(cardApplication: CardApplication): String {
        val isPrefNameMustBeDisplayed = cardApplication.codeTableIndex == 1.toByte()
        Logger.d("cardApplication: $cardApplication, isPreferredNameMustBeDisplay: $isPrefNameMustBeDisplayed")
        val preferredName = cardApplication.preferredName
        val label = cardApplication.label

        return when {
            isPrefNameMustBeDisplayed && !preferredName.isNullOrEmpty() -> preferredName
            !label.isNullOrEmpty() -> label
            else -> DEFAULT_APPLICATION_NAME
        }
    }
}
