/*
 * Chooses one EMV application on a contact card and final-selects it, returning either a
 * CardCaptureOutput or a CardCaptureErrorOutput that tells the caller whether to retry, fall back,
 * cancel or continue with a reduced candidate list. The candidate list is taken from the caller's
 * remaining list or, if that is empty, from emvSteps.startSelection. AIDs in the removal list are
 * then dropped from it. handleSelectAid picks an application automatically or through primary and
 * secondary selection screens built from the acquirers' configured AIDs. emvSteps.finalSelect runs
 * last, and its lock and other errors are mapped to error codes. Every error path builds its
 * result through getAidSelectionResult, and most of them also show a UI screen first.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture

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
import com.alnolix.seafworkflow.types.Logger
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
import com.alnolix.workflow.types.toScheme

/**
 * Holds the EMV step driver, the step config, the UI kit and originalRetryTime, which seeds the
 * retry count and the retryTimeRemain of every fallback result built here.
 */
internal class VoidIccCardCaptureSubStep(
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit,
    private val originalRetryTime: Int
) {
    /**
     * Runs the steps strictly in order: candidate list, removal, choice, final select, preferred
     * name. Each stage returns at once on error, so a later stage never runs with a partial
     * result. isAidBlocked is passed on as isAppLock and forces a confirmation screen even when
     * only one application is left.
     */
    suspend fun execute(
        entryMode: EntryMode,
        remainCardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        voidTransactionRemoveAidList: MutableList<Aid>? = null,
        fallbackFallForwardData: FallbackFallForwardData?,
        isAidBlocked: Boolean = false
    ): Result<CardCaptureOutput> {
        Logger.d("================ Start Select Candidate Aid ================\n" +
            "Param: EntryMode: $entryMode,\nremain CardApplicationList: $remainCardApplicationList, \n" +
            "Acquirers: $acquirers"
        )
        Logger.d("isRemain: ${remainCardApplicationList.isEmpty()}")

        // A non-empty remainCardApplicationList skips startSelection entirely, so a list carried
        // back from an earlier AID_BLOCKED result is used as is.
        val listAidResult = getListAid(
            remainCardApplicationList,
            fallbackFallForwardData,
            entryMode
        )
        if (listAidResult.isError()) {
            return listAidResult.toError()
        }
        val cardApplicationList = listAidResult.toData().toMutableList()

        Logger.d("voidRemove: $voidTransactionRemoveAidList")
        // Matching uses Aid equality, and each entry removes at most the first matching
        // application. For example, with candidates [A, B, C] and removal list [B, D], the list
        // becomes [A, C] and D is ignored. A null removal list leaves the candidates unchanged.
        voidTransactionRemoveAidList?.forEach {
            Logger.d("Removed Aids: $it")
            val removeCardApplication = cardApplicationList.find { card -> card.aid == it  }
            if (removeCardApplication != null) {
                cardApplicationList.remove(removeCardApplication)
            }
        }

        Logger.d("Card Application list: $cardApplicationList")
        val selectedAidResult = handleSelectAid(cardApplicationList, acquirers, isAidBlocked)
        if (selectedAidResult.isError()) {
            return selectedAidResult.toError()
        }
        val selectedApplication = selectedAidResult.toData()

        Logger.d("Selected AID: ${selectedApplication.aid}")
        val finalSelectResult = emvSteps.finalSelect(selectedApplication.aid)
        Logger.d("Final select result: $finalSelectResult")

        // A card lock ends capture with CARD_LOCKED, no fallback data and an empty remaining list.
        if (finalSelectResult.error == EmvError.EMV_RESULT_CARDLOCK) {
            paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_LOCK)
            return getAidSelectionResult(CardCaptureErrorCode.CARD_LOCKED).toError()
        }

        // On an application lock, the card's fresh candidate list from final select is filtered
        // again by the same removal list. This stops removed AIDs from coming back through the
        // error output.
        if (finalSelectResult.error == EmvError.EMV_RESULT_APPLOCK) {
            val remainCardApplication = finalSelectResult.candidateAidList
            var listRemain = remainCardApplication?.toMutableList()

            voidTransactionRemoveAidList?.forEach {
                val application = listRemain?.find {
                    card -> card.aid == it
                }
                // listRemain is null when final select returned no candidate list, so in that case
                // nothing is removed and the null reaches the emptiness check below.
                if (!listRemain.isNullOrEmpty() && application != null) {
                    listRemain.remove(application)
                }
            }

            // With no candidates left, the outcome depends only on isAllowBlockAid: false gives
            // APP_LOCK_NEED_CANCEL, true gives FALLBACK_NEEDED without fallback data. Both show
            // the same APPLICATION_BLOCKED screen. Otherwise AID_BLOCKED carries the filtered
            // list.
            if (listRemain.isNullOrEmpty()) {
                if (!stepConfig.isAllowBlockAid) {
                    Logger.d("error: ${CardCaptureErrorCode.APP_LOCK_NEED_CANCEL}")
                    paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.APPLICATION_BLOCKED)

                    return getAidSelectionResult(CardCaptureErrorCode.APP_LOCK_NEED_CANCEL).toError()
                }
                Logger.d("${CardCaptureErrorCode.FALLBACK_NEEDED}")
                paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.APPLICATION_BLOCKED)

                return getAidSelectionResult(CardCaptureErrorCode.FALLBACK_NEEDED).toError()
            }
            return getAidSelectionResult(
                error = CardCaptureErrorCode.AID_BLOCKED,
                remainCardApplicationList = listRemain
            ).toError()
        }

        // Any other final-select error is shown through EmvErrorHandler and turned into a fallback
        // with entry mode FALLBACK and the full originalRetryTime.
        finalSelectResult.error?.let {
            EmvErrorHandler.handleSelectionErrorForIcc(it, paymentLauncherUIKit)
            return getAidSelectionResult(
                CardCaptureErrorCode.FALLBACK_NEEDED,
                FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime)
            ).toError()
        }

        val preferNameHandler = ApplicationPreferredNameHandler()
        val preferName = preferNameHandler.getApplicationPreferredName(selectedApplication, emvSteps)

        // isLastAidExisted is true only when the candidate list after removal held exactly one
        // application.
        val cardCaptureOutput = CardCaptureOutput(
            aid = selectedApplication.aid,
            aidName = getAidName(selectedApplication),
            entryMode = entryMode,
            cardScheme = finalSelectResult.kernelId?.toScheme(),
            isLastAidExisted = cardApplicationList.size == 1,
            appPreferredName = preferName
        )
        Logger.d("Card capture output: $cardCaptureOutput" + "\n" +
                "================ End Card capture flow ================")

        return Result.Success(cardCaptureOutput)
    }

    /**
     * The stored retry count is used only when the previous attempt came from the ICC reader and
     * this attempt is CONTACT. Null fallback data fails the first test, because null differs from
     * ICC_READER, which is why the second branch can read retryTimeRemain without a null check.
     */
    private fun getRemainingRetryTimes(
        fallbackFallForwardData: FallbackFallForwardData?,
        entryMode: EntryMode
    ): Int {
        return when {
            fallbackFallForwardData?.recentUsedMethod != DetectionInterface.ICC_READER -> originalRetryTime
            entryMode == EntryMode.CONTACT -> fallbackFallForwardData.retryTimeRemain
            else -> originalRetryTime
        }
    }

    /**
     * Produces the candidate list or, when the card's selection fails, a RETRY_NEEDED or
     * FALLBACK_NEEDED error.
     */
    private suspend fun getListAid(
        remainCardApplicationList: List<CardApplication>,
        fallbackFallForwardData: FallbackFallForwardData?,
        entryMode: EntryMode
    ): Result<List<CardApplication>> {
        return when {
            remainCardApplicationList.isNotEmpty() -> Result.Success(remainCardApplicationList.toMutableList())
            else -> {
                val selectionResult = emvSteps.startSelection()
                val list = selectionResult.candidateAidList
                Logger.d("CandidateList: $list")
                Logger.d("Selection result: $selectionResult")
                return when {
                    // Selection counts as successful only with no error and a non-empty candidate
                    // list. An error-free empty list takes the failure path too.
                    selectionResult.error == null && !list.isNullOrEmpty() -> Result.Success(list.toMutableList())
                    else -> {
                        val retryTimesLeft = getRemainingRetryTimes(fallbackFallForwardData, entryMode)
                        when {
                            // Example with originalRetryTime 3: the first failure returns
                            // RETRY_NEEDED with retryTimeRemain 2. If the caller comes back
                            // through the ICC reader in CONTACT mode, the next failure returns 1.
                            // A failure at 1 then gives FALLBACK_NEEDED.
                            retryTimesLeft != LAST_RETRY_DETECTION -> {
                                paymentLauncherUIKit.showWarningScreen(
                                    warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN
                                )
                                getAidSelectionResult(
                                    CardCaptureErrorCode.RETRY_NEEDED,
                                    FallbackFallForwardData(entryMode, DetectionInterface.ICC_READER, retryTimesLeft - 1)
                                ).toError()
                            }
                            else -> {
                                // The selection error screen appears only when an error code
                                // exists. An empty list without an error falls back with no error
                                // screen.
                                selectionResult.error?.let {
                                    EmvErrorHandler.handleSelectionErrorForIcc(
                                        it, paymentLauncherUIKit
                                    )
                                }
                                getAidSelectionResult(
                                    CardCaptureErrorCode.FALLBACK_NEEDED,
                                    FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime)
                                ).toError()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A single application is taken without a prompt unless its priority indicator forbids
     * auto-selection or isAppLock is set. With several applications, exactly one primary match is
     * taken directly. No primary matches leads to a secondary-only prompt, or to
     * CARD_NOT_SUPPORTED when there are none. Several primary matches lead to the full prompt. A
     * null from manual selection becomes CANCEL.
     */
    private suspend fun handleSelectAid(
        cardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        isAppLock: Boolean
    ): Result<CardApplication> {
        Logger.d("cardApplicationList size : ${cardApplicationList.size}")

        when {
            cardApplicationList.size == 1 -> {
                val app = cardApplicationList.first()
                // A missing priority indicator allows auto-selection. Only that single byte is
                // examined.
                val isAutoSelectCanBePerform = app.priorityIndicator?.let {
                    isAutoSelectAidCanBePerform(byteArrayOf(it))
                } ?: true
                Logger.d("Auto Select Aid: $isAutoSelectCanBePerform")

                return Result.Success(when {
                    !isAutoSelectCanBePerform || isAppLock -> {
                        doManualSelectAid(listOf(app), emptyList())
                            ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                    }
                    else -> app
                })
            }
            else -> {
                val applicationInPriorityList = buildPrimaryAidList(
                    acquirers,
                    cardApplicationList
                )
                return Result.Success(when {
                    applicationInPriorityList.size == 1 -> applicationInPriorityList.first()
                    applicationInPriorityList.isEmpty() -> {
                        val applicationInSecondList = buildSecondaryAidList(acquirers, cardApplicationList)
                        when {
                            applicationInSecondList.isEmpty() -> {
                                paymentLauncherUIKit.showErrorScreen(
                                    errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED
                                )
                                return getAidSelectionResult(CardCaptureErrorCode.CANT_FOUND_ANY_ACQUIRER)
                            }
                            else -> doManualSelectAid(emptyList(), applicationInSecondList)
                                ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                        }
                    }
                    else -> doManualSelectAid(
                        applicationInPriorityList,
                        buildSecondaryAidList(acquirers, cardApplicationList)
                    ) ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                })
            }
        }
    }

    /**
     * Keeps the card applications whose AID bytes, as text from toHexString, equal a PRIMARY AID
     * value of any acquirer. The comparison is exact string equality, so configured values must
     * match that text exactly. Card order is kept, and an application listed by several acquirers
     * appears only once.
     */
    private fun buildPrimaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>
    ): List<CardApplication> {
        val priorityList = acquirers.map {
            it.supportedEmvAids.filter { aid -> aid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY }
        }

        return cardApplicationList.filter { app ->
            var result = false
            for (supportedAids in priorityList) {
                val list = supportedAids.map { aid -> aid.value }
                if (list.contains(app.aid.value.toHexString())) {
                    Logger.d("App in Primary List: $app")
                    result = true
                    break
                }
            }
            result
        }
    }

    /**
     * Same matching as buildPrimaryAidList but for SECONDARY entries. An application configured at
     * both levels appears in both lists.
     */
    private fun buildSecondaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>
    ): List<CardApplication> {
        val secondaryList = acquirers.map {
            it.supportedEmvAids.filter { aid -> aid.priorityLevel == CardCaptureAidPriorityLevel.SECONDARY }
        }

        return cardApplicationList.filter { app ->
            var result = false
            for (supportedAids in secondaryList) {
                val list = supportedAids.map { aid -> aid.value }
                if (list.contains(app.aid.value.toHexString())) {
                    Logger.d("App in Secondary List: $app")
                    result = true
                    break
                }
            }
            result
        }
    }

    /**
     * A null remaining list is stored as empty, so the error output never holds null. The
     * end-of-flow log is written for every error result.
     */
    private fun getAidSelectionResult(
        error: CardCaptureErrorCode,
        fallbackFallForwardData: FallbackFallForwardData? = null,
        remainCardApplicationList: List<CardApplication>? = emptyList()
    ): Result<CardApplication> {
        return CardCaptureErrorOutput(
            error = error,
            fallbackFallForwardData = fallbackFallForwardData,
            remainCardApplicationList = remainCardApplicationList ?: emptyList()
        ).also {
            Logger.d("Card capture Result error: $it" + "\n" +
                    "================ End Card Capture flow ================")
        }
    }

    /**
     * Reads the first byte of the indicator and returns true only when its top bit is 0. For
     * example, 0x01 gives 00000001, which allows auto-selection, while 0x81 gives 10000001, which
     * forces a prompt. An empty array allows auto-selection.
     */
    private fun isAutoSelectAidCanBePerform(priorityIndicator: ByteArray): Boolean {
        Logger.d("Application Priority Indicator: ${priorityIndicator.toHexString()}")
        val tag87 = priorityIndicator.toHexString()
        if (tag87.isEmpty()) {
            return true
        }

        val priorityDec = tag87.substring(0, 2).toInt(16)
        // padStart restores the leading zeros that toBinaryString drops (0x01 would be just "1"),
        // so index 0 is always the top bit.
        val priorityBin = Integer.toBinaryString(priorityDec).padStart(8, '0').toCharArray()
        return priorityBin.isNotEmpty() && priorityBin[0] == '0'
    }

    /**
     * Shows the primary list first, with a switch option when secondary applications exist, and
     * shows the secondary list only after that switch or when the primary list is empty. A null
     * returned by the primary screen, such as on timeout, leaves isNeededToShowSecondary false, so
     * the whole selection returns null.
     */
    private suspend fun doManualSelectAid(
        primaryAidList: List<CardApplication>,
        secondaryAidList: List<CardApplication>
    ): CardApplication? {
        Logger.d("\n" +
                "Primary app list: $primaryAidList,\n Secondary app list $secondaryAidList"
        )
        var isNeededToShowSecondary = false
        if (primaryAidList.isEmpty()) {
            isNeededToShowSecondary = secondaryAidList.isNotEmpty()
        } else {
            val posOnPrimaryList =
                showAidSelectScreen(
                    primaryAidList,
                    true,
                    secondaryAidList.isNotEmpty()
                )
            Logger.d("select pos on Primary list: $posOnPrimaryList")
            if (posOnPrimaryList != null) {
                when (posOnPrimaryList) {
                    // The sentinels are negative, so they can never equal a real list position.
                    INVALID_INDEX_SWITCHED_TO_SECONDARY -> isNeededToShowSecondary = true
                    INVALID_INDEX_SELECTED_ON_AID_LIST -> return null
                    else -> return primaryAidList[posOnPrimaryList]
                }
            }
        }

        return when {
            !isNeededToShowSecondary -> null
            else -> {
                val posOnSecondaryList = showAidSelectScreen(secondaryAidList, false)
                Logger.d("select pos on Secondary list: $posOnSecondaryList")
                // A null from the secondary screen and the invalid-index sentinel both end with
                // null, which handleSelectAid turns into CANCEL.
                posOnSecondaryList?.let {
                    when (it) {
                        INVALID_INDEX_SELECTED_ON_AID_LIST -> return null
                        else -> return secondaryAidList[it]
                    }
                } ?: return null
            }
        }
    }

    /**
     * Turns the UI result into a list index, one of the two sentinels, or null. A timeout shows
     * the timeout screen and returns null, and any other action also returns null.
     */
    private suspend fun showAidSelectScreen(
        aidList: List<CardApplication>,
        isShowingPrimary: Boolean,
        isSecondaryAvailable: Boolean = false
    ): Int? {
        val list = aidList.map { getAidName(it) }

        val selectAidResult = when {
            !isShowingPrimary -> paymentLauncherUIKit.selectSecondaryApplicationId(aidList = list)
            else -> paymentLauncherUIKit.selectPrimaryApplicationId(
                aidList = list,
                secondaryAidListAvailable = isSecondaryAvailable
            )
        }
        Logger.d("selectAidResult: $selectAidResult")
        return when(selectAidResult.uiAction) {
            UiAction.TIMEOUT -> {
                paymentLauncherUIKit.showTimeoutScreen()
                return null
            }
            UiAction.SELECT_ITEM -> {
                when {
                    selectAidResult.selectedPos < 0 -> INVALID_INDEX_SELECTED_ON_AID_LIST
                    else -> selectAidResult.selectedPos
                }
            }
            UiAction.SELECT_OPTION -> INVALID_INDEX_SWITCHED_TO_SECONDARY
            else -> null
        }
    }

    /**
     * Falls back from the preferred name to the label, and then to DEFAULT_APPLICATION_NAME when
     * the label is null or empty.
     */
    private fun getAidName(cardApplication: CardApplication): String {
        // Only code table index 0x01 allows the preferred name to be displayed
        val isPrefNameMustBeDisplayed = cardApplication.codeTableIndex == 0x01.toByte()
        Logger.d("cardApplication: $cardApplication, isPreferredNameMustBeDisplay: $isPrefNameMustBeDisplayed")
        val preferredName = cardApplication.preferredName
        val label = cardApplication.label

        return when {
            isPrefNameMustBeDisplayed && !preferredName.isNullOrEmpty() -> {
                preferredName
            }
            label.isNullOrEmpty() -> {
                DEFAULT_APPLICATION_NAME
            }
            else -> label
        }
    }

    /**
     * LAST_RETRY_DETECTION marks the retry count at which getListAid stops asking for another
     * attempt and falls back instead.
     */
    companion object {
        private const val INVALID_INDEX_SWITCHED_TO_SECONDARY = -2
        private const val INVALID_INDEX_SELECTED_ON_AID_LIST = -1
        private const val DEFAULT_APPLICATION_NAME = "AID"
        private const val LAST_RETRY_DETECTION = 1
    }
}
