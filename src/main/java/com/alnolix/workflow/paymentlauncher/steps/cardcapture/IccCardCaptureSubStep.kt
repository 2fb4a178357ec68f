package com.alnolix.workflow.paymentlauncher.steps.cardcapture

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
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

class IccCardCaptureSubStep(
    private val emvSteps: EmvSteps,
    private val stepConfig: CardCaptureStepConfig,
    private val paymentLauncherUIKit: PaymentLauncherUiKit,
    private val originalRetryTime: Int,
) {

    companion object {
        private const val DEFAULT_APPLICATION_NAME = "AID"

        private const val INVALID_INDEX_SWITCHED_TO_SECONDARY = -2
        private const val INVALID_INDEX_SELECTED_ON_AID_LIST = -1

        private const val LAST_RETRY_DETECTION = 1
    }

    suspend fun executeIccFlow(
        entryMode: EntryMode,
        remainCardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        fallbackFallForwardData: FallbackFallForwardData?,
        isAidBlocked: Boolean = false,
    ): Result<CardCaptureOutput> {
        Logger.d("================ Start Select Candidate Aid ================\nParam: EntryMode: $entryMode,\nremain CardApplicationList: $remainCardApplicationList, \nAcquirers: $acquirers")
        // The retry budget carries over only when the previous attempt also used the ICC reader
        // for a contact entry. Any other path starts again from originalRetryTime. With
        // originalRetryTime = 3, failed selections return RETRY_NEEDED carrying 2 and then 1, and
        // the attempt that starts with 1 falls back instead of retrying.
        val retryTimesLeft =
            if (fallbackFallForwardData != null && fallbackFallForwardData.recentUsedMethod == DetectionInterface.ICC_READER && entryMode == EntryMode.CONTACT) {
                fallbackFallForwardData.retryTimeRemain
            } else {
                originalRetryTime
            }
        var mutableRetryTimesLeft = retryTimesLeft
        // startSelection runs only when no remaining list is passed in. A non-empty list, such as
        // the one returned with AID_BLOCKED, skips selection and goes straight to choosing among
        // those applications. The returns inside this lambda leave executeIccFlow itself, because
        // ifEmpty is inline.
        val cardApplicationList =
            remainCardApplicationList.ifEmpty {
                val selectionResult = emvSteps.startSelection()
                Logger.d("Selection result: $selectionResult")

                val candidateAidList = selectionResult.candidateAidList
                val emvError = selectionResult.error

                Logger.d("emvError: $emvError")

                // Card lock is checked before the generic error branch. Otherwise it would be
                // counted as a retry or fallback instead of getting its own screen and
                // CARD_LOCKED_TRY_AGAIN.
                if (emvError == EmvError.EMV_RESULT_CARDLOCK) {
                    return handleCardLock()
                }

                if (emvError == null && !candidateAidList.isNullOrEmpty()) {
                    candidateAidList
                } else {
                    Logger.d("retryTimesLeft: $mutableRetryTimesLeft")
                    if (emvError == EmvError.EMV_RESULT_NOAPP) {
                        // NOAPP forces the last-retry state, so it falls back at once and never
                        // shows the try-again warning.
                        mutableRetryTimesLeft = LAST_RETRY_DETECTION
                    }

                    if (mutableRetryTimesLeft != LAST_RETRY_DETECTION) {
                        paymentLauncherUIKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN)
                        return getAidSelectionResult(
                            CardCaptureErrorCode.RETRY_NEEDED,
                            FallbackFallForwardData(
                                entryMode,
                                DetectionInterface.ICC_READER,
                                mutableRetryTimesLeft - 1,
                            ),
                        ).toError()
                    } else {
                        // Selection succeeded but offered no candidates. This falls back without
                        // an error screen, unlike the emvError case below, which lets
                        // EmvErrorHandler show one first.
                        if (emvError == null) {
                            return getAidSelectionResult(
                                CardCaptureErrorCode.FALLBACK_NEEDED,
                                FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime),
                            ).toError()
                        }
                        EmvErrorHandler.handleSelectionErrorForIcc(emvError, paymentLauncherUIKit)
                        return getAidSelectionResult(
                            CardCaptureErrorCode.FALLBACK_NEEDED,
                            FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime),
                        ).toError()
                    }
                }
            }

        // Copied into a mutable list before being handed to handleSelectAid.
        val mutableCardApplicationList = cardApplicationList.toMutableList()
        Logger.d("Card Application list: $mutableCardApplicationList")

        val selectedAidResult =
            handleSelectAid(mutableCardApplicationList, acquirers, isAidBlocked)

        if (selectedAidResult.isError()) {
            return selectedAidResult.toError()
        }

        val selectedApplication = selectedAidResult.toData()
        Logger.d("Selected application: $selectedApplication")

        val aid = selectedApplication.aid

        // Final select is issued only after an application is chosen. Its lock errors are handled
        // before any acquirer is picked.
        val finalSelectResult = emvSteps.finalSelect(aid)
        Logger.d("Final select result: $finalSelectResult")

        if (finalSelectResult.error == EmvError.EMV_RESULT_CARDLOCK) {
            return handleCardLock()
        }

        if (finalSelectResult.error == EmvError.EMV_RESULT_APPLOCK) {
            Logger.w("App lock")
            paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.APPLICATION_BLOCKED)
            val remainCardApplication = finalSelectResult.candidateAidList
            Logger.d("remainCardApplication: $remainCardApplication")

            // If the remaining app list is null or empty, continue with fallback or cancel the
            // transaction depending on the config.
            if (remainCardApplication.isNullOrEmpty()) {
                Logger.w("allow block aid: ${stepConfig.isAllowBlockAid}")
                return if (!stepConfig.isAllowBlockAid) {
                    getAidSelectionResult(CardCaptureErrorCode.APP_LOCK_NEED_CANCEL).toError()
                } else {
                    getAidSelectionResult(CardCaptureErrorCode.FALLBACK_NEEDED).toError()
                }
            }

            // The candidates left after the blocked application are returned so the caller can
            // pass them back as remainCardApplicationList. The next call then chooses from them
            // without running startSelection again.
            return getAidSelectionResult(
                CardCaptureErrorCode.AID_BLOCKED,
                remainCardApplicationList = remainCardApplication,
            ).toError()
        }

        // Any other final select error, such as a removed card, falls back instead of going on
        // with an application that was not selected.
        finalSelectResult.error?.let {
            EmvErrorHandler.handleSelectionErrorForIcc(it, paymentLauncherUIKit)
            return getAidSelectionResult(
                CardCaptureErrorCode.FALLBACK_NEEDED,
                FallbackFallForwardData(EntryMode.FALLBACK, retryTimeRemain = originalRetryTime),
            ).toError()
        }

        // The acquirer is resolved only after final select succeeds, so an application lock never
        // leads to an acquirer prompt.
        val selectAcquirerResult = handleSelectAcquirer(selectedApplication, acquirers)

        if (selectAcquirerResult.isError()) {
            return selectAcquirerResult.toError()
        }

        val appPreferredName = ApplicationPreferredNameHandler().getApplicationPreferredName(selectedApplication, emvSteps)

        val aidName = selectedApplication.getAidName()
        val acquirer = selectAcquirerResult.toData()

        // Scheme stays null when finalSelect reports no kernel id.
        val scheme = finalSelectResult.kernelId?.toScheme()

        val output =
            CardCaptureOutput(
                aid = aid,
                aidName = aidName,
                entryMode = entryMode,
                cardScheme = scheme,
                selectedAcquirer = acquirer,
                appPreferredName = appPreferredName,
            )

        Logger.d("Card capture output: $output\n================ End Card capture flow ================")

        return Result.Success(output)
    }

    /**
     * Handles card lock error by displaying the card lock error screen.
     *
     * @return Result.Error containing CARD_LOCKED_TRY_AGAIN error code
     */
    private suspend fun handleCardLock(): Result.Error {
        Logger.w("Card lock")
        paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.RESULT_CARDLOCK)
        return getAidSelectionResult(CardCaptureErrorCode.CARD_LOCKED_TRY_AGAIN).toError()
    }

    /**
     * Selects a card application from the given list based on various conditions and acquirer
     * priorities.
     *
     * @param cardApplicationList The list of card applications to choose from.
     * @param acquirers The list of card capture acquirers.
     * @return The selected card application or an error result if none can be selected.
     */
    private suspend fun handleSelectAid(
        cardApplicationList: List<CardApplication>,
        acquirers: List<CardCaptureAcquirer>,
        isAppLock: Boolean,
    ): Result<CardApplication> {
        Logger.d("cardApplicationList size : ${cardApplicationList.size}")
        if (cardApplicationList.size == 1) {
            // With a single application, a missing priority indicator counts as allowing
            // auto-select.
            val cardApplication = cardApplicationList.first()
            val isAutoSelectCanBePerform =
                cardApplication.priorityIndicator?.let {
                    isAutoSelectAidCanBePerform(byteArrayOf(it))
                } ?: true

            if (isAutoSelectCanBePerform) {
                Logger.d("Auto Select Aid can be perform")
            } else {
                Logger.d("Auto Select Aid can't be perform")
            }

            // When isAppLock is set, even a lone application goes through the selection screen for
            // confirmation. The chosen index is ignored because there is only one entry.
            if (isAutoSelectCanBePerform && !isAppLock) {
                val selectedAid = cardApplication

                return Result.Success(selectedAid)
            } else {
                doManualSelectAid(
                    primaryAidList = listOf(cardApplication),
                    emptyList(),
                )
                    ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)
                return Result.Success(cardApplication)
            }
        } else {
            /**
             * Build Primary, Secondary List For Show To User
             */
            val applicationInPriorityList = buildPrimaryAidList(acquirers, cardApplicationList)

            // Primary matches take precedence. Exactly one primary match is selected without
            // prompting, even if secondary matches exist. Several primary matches are prompted
            // for, with the option to switch to the secondary list. The priority indicator and
            // isAppLock are not consulted on this multi-application path.
            when (applicationInPriorityList.size) {
                0 -> {
                    val applicationInSecondList = buildSecondaryAidList(acquirers, cardApplicationList)

                    if (applicationInSecondList.isEmpty()) {
                        // None of the card's applications is configured at either level for any
                        // acquirer, so the card is reported as not supported.
                        paymentLauncherUIKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
                        return getAidSelectionResult(CardCaptureErrorCode.CANT_FOUND_ANY_ACQUIRER)
                    }
                    /**
                     * Priority App List is Empty
                     * Show only application on Secondary App List here
                     */
                    val selectedAid =
                        doManualSelectAid(
                            emptyList(),
                            applicationInSecondList,
                        ) ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)

                    return Result.Success(selectedAid)
                }

                1 -> {
                    /**
                     * Priority App List has only 1 application
                     */
                    return Result.Success(applicationInPriorityList.first())
                }

                else -> {
                    /**
                     * Priority App List is more than 1 Application
                     */
                    val applicationInSecondList =
                        buildSecondaryAidList(acquirers, cardApplicationList)

                    val selectedAid =
                        doManualSelectAid(
                            applicationInPriorityList,
                            applicationInSecondList,
                        ) ?: return getAidSelectionResult(CardCaptureErrorCode.CANCEL)

                    return Result.Success(selectedAid)
                }
            }
        }
    }

    /**
     * Build Primary AID List For Show To User
     */
    private fun buildPrimaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>,
    ): List<CardApplication> {
        val priorityList =
            acquirers.map { it.supportedEmvAids.filter { aid -> aid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY } }
        // Matching is exact string equality between the configured value and the AID bytes
        // rendered by toHexString, so configured values must use the same hex format. The result
        // keeps the card's order, and the break keeps an application from being added twice when
        // several acquirers list it.
        return cardApplicationList.filter { cardApplication ->
            var isContainInPriorityList = false
            for (it in priorityList) {
                if (it.map { it.value }
                        .contains(cardApplication.aid.value.toHexString())
                ) {
                    isContainInPriorityList = true
                    Logger.d("App in Primary List: $cardApplication")
                    break
                }
            }
            isContainInPriorityList
        }
    }

    /**
     * Build Secondary AID List For Show To User
     */
    private fun buildSecondaryAidList(
        acquirers: List<CardCaptureAcquirer>,
        cardApplicationList: List<CardApplication>,
    ): List<CardApplication> {
        // Built independently of the primary list, so an application configured at both levels can
        // appear in both.
        val secondaryList = acquirers.map { it.supportedEmvAids.filter { aid -> aid.priorityLevel == CardCaptureAidPriorityLevel.SECONDARY } }

        return cardApplicationList.filter { cardApplication ->
            var isContainInSecondary = false
            for (it in secondaryList) {
                if (it.map { it.value }
                        .contains(cardApplication.aid.value.toHexString())) {
                    isContainInSecondary = true
                    Logger.d("App in Secondary List: $cardApplication")
                    break
                }
            }
            isContainInSecondary
        }
    }

    /**
     * Handles the selection of the acquirer based on the provided parameters.
     *
     * @param selectedApplication the selected application
     * @param acquirers the list of card capture acquirers
     * @return the selected acquirer
     */
    private suspend fun handleSelectAcquirer(
        selectedApplication: CardApplication,
        acquirers: List<CardCaptureAcquirer>,
    ): Result<CardCaptureAcquirer> {
        val aidApplication = selectedApplication.aid.value.toHexString()
        val acquirerSupportThisAidInPrimary: MutableList<CardCaptureAcquirer> = ArrayList()
        val acquirerSupportThisAidInSecondary: MutableList<CardCaptureAcquirer> = ArrayList()
        handleFilterSupportAcquirer(
            aidApplication,
            acquirers,
            acquirerSupportThisAidInPrimary,
            acquirerSupportThisAidInSecondary,
        )
        Logger.d("Support Priority AID Primary: $acquirerSupportThisAidInPrimary")

        // Secondary acquirers are considered only when no acquirer lists the AID as primary.
        return when (acquirerSupportThisAidInPrimary.size) {
            0 -> {
                Logger.d("Support Priority AID Secondary: $acquirerSupportThisAidInSecondary")

                when (acquirerSupportThisAidInSecondary.size) {
                    0 -> {
                        paymentLauncherUIKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD)
                        getAcquirerSelectionResult(CardCaptureErrorCode.CARD_NOT_SUPPORTED)
                    }

                    1 -> {
                        /**
                         * Acquirer Support AID only in Secondary AID List
                         */
                        Result.Success(acquirerSupportThisAidInSecondary.first())
                    }

                    else -> {
                        // More than 1 Acquirer
                        /**
                         * Acquirer Support AID only in Secondary AID List
                         */
                        val selectAcquirerResult =
                            paymentLauncherUIKit.selectAcquirer(
                                acquirerList =
                                    acquirerSupportThisAidInSecondary.map { it.name },
                            )

                        // Anything other than a real item pick, including a -1 index, cancels. A
                        // timeout also shows the timeout screen first.
                        if (selectAcquirerResult.uiAction != UiAction.SELECT_ITEM || selectAcquirerResult.selectedAcquirerIndex == INVALID_INDEX_SELECTED_ON_AID_LIST) {
                            if (selectAcquirerResult.uiAction == UiAction.TIMEOUT) {
                                paymentLauncherUIKit.showTimeoutScreen()
                            }
                            return getAcquirerSelectionResult(CardCaptureErrorCode.CANCEL)
                        }

                        // The index from the UI is used as-is against the secondary list, so it
                        // must stay within the list of names passed to selectAcquirer.
                        Result.Success(acquirerSupportThisAidInSecondary[selectAcquirerResult.selectedAcquirerIndex])
                    }
                }
            }
            1 -> {
                Result.Success(acquirerSupportThisAidInPrimary.first())
            }
            else -> {
                // More than 1 Acquirer
                /**
                 * Acquirer Support AID in Priority AID List
                 */

                val selectedPos =
                    doManualSelectAcquirer(
                        acquirerSupportThisAidInPrimary.map { it.name },
                    ) ?: return getAcquirerSelectionResult(CardCaptureErrorCode.CANCEL)
                Result.Success(acquirerSupportThisAidInPrimary[selectedPos])
            }
        }
    }

    /**
     * Handles the filtering of supported acquirers based on the given aid application.
     *
     * @param aidApplication the aid application string to filter the supported acquirers
     * @param supportedAcquirers the list of supported card capture acquirers
     * @param acquirerPriorityList the list to store prioritized acquirers
     * @param acquirerRemainingList the list to store remaining acquirers
     */
    private fun handleFilterSupportAcquirer(
        aidApplication: String,
        supportedAcquirers: List<CardCaptureAcquirer>,
        acquirerPriorityList: MutableList<CardCaptureAcquirer>,
        acquirerRemainingList: MutableList<CardCaptureAcquirer>,
    ) {
        supportedAcquirers.forEach {
            for (cardCaptureAid in it.supportedEmvAids) {
                // for case application has AID = A0000 0043
                // supported AID = A0000 00043 or A0000 000435 or A0000 000431
                if (cardCaptureAid.priorityLevel == CardCaptureAidPriorityLevel.PRIMARY) {
                    if (aidApplication == cardCaptureAid.value) {
                        acquirerPriorityList.add(it)
                        break
                    } else if (aidApplication.contains(cardCaptureAid.value)) {
                        acquirerPriorityList.add(it)
                        break
                    }
                }
            }
        }

        supportedAcquirers.forEach {
            for (cardCaptureAid in it.supportedEmvAids) {
                if (cardCaptureAid.priorityLevel == CardCaptureAidPriorityLevel.SECONDARY) {
                    if (aidApplication == cardCaptureAid.value) {
                        acquirerRemainingList.add(it)
                        break
                    } else if (aidApplication.contains(cardCaptureAid.value)) {
                        acquirerRemainingList.add(it)
                        break
                    }
                }
            }
        }
    }

    /**
     * Retrieves an error result for acquirer selection.
     *
     * @param error the error code to include in the result
     * @return a Result Error containing the error output
     */
    private fun getAcquirerSelectionResult(error: CardCaptureErrorCode): Result<CardCaptureAcquirer> {
        // Wraps the code in CardCaptureErrorOutput with no fallback data or remaining
        // applications.
        val output = CardCaptureErrorOutput(error)
        Logger.d("Card capture Result error: $output\n================ End Card Capture flow ================")
        return output
    }

    /**
     * Retrieves an AID selection result based on the given parameters.
     *
     * @param error The card capture error code.
     * @param fallbackFallForwardData Optional fallback or fall forward data.
     * @param remainCardApplicationList Optional list of remain card applications.
     * @return The card application output containing the error, fallback or fall forward data,
     * and remaining card application list.
     */
    private fun getAidSelectionResult(
        error: CardCaptureErrorCode,
        fallbackFallForwardData: FallbackFallForwardData? = null,
        remainCardApplicationList: List<CardApplication> = emptyList(),
    ): Result<CardApplication> {
        // Both optional parts default to empty, so only retry, fallback and AID-blocked results
        // carry extra data.
        val output =
            CardCaptureErrorOutput(error, fallbackFallForwardData, remainCardApplicationList)
        Logger.d("Card capture Result error: $output\n================ End Card Capture flow ================")
        return output
    }

    private fun isAutoSelectAidCanBePerform(priorityIndicator: ByteArray): Boolean {
        Logger.d("Application Priority Indicator: ${priorityIndicator.toHexString()}")
        val tag87 = priorityIndicator.toHexString()

        // An empty indicator is treated as allowing auto-select.
        if (tag87.isEmpty()) {
            return true
        }

        // Bit 8 of the first byte of tag 87 (Application Priority Indicator) is tested. Under EMV,
        // a set bit means the application may not be selected without cardholder confirmation.
        // 0x81 gives "10000001", so auto-select is refused; 0x01 gives "00000001", so it is
        // allowed. Only the first byte is read.
        val b8FirstByte =
            tag87
                .substring(0, 2)
                .toInt(16)
                .toString(2)
                .padStart(8, '0')
                .toCharArray()

        return if (b8FirstByte.isNotEmpty()) {
            b8FirstByte[0] == '0'
        } else {
            false
        }
    }

    /**
     * Performs manual selection of an application from the given primary application list or, if the primary
     * application list is empty, from the secondary application list. Utilizes a selection screen
     * to allow the user to choose the appropriate application.
     *
     * @param primaryAidList a list of primary card applications to choose from, or an empty list to use the secondary list
     * @param secondaryAidList a list of secondary card applications to use if the primary list is empty
     * @return the selected card application, or null if no valid selection is made
     */
    private suspend fun doManualSelectAid(
        primaryAidList: List<CardApplication>,
        secondaryAidList: List<CardApplication>,
    ): CardApplication? {
        Logger.d("\nPrimary app list: $primaryAidList,\n Secondary app list $secondaryAidList")
        // When the primary list is empty, the secondary screen is shown directly, if there is
        // anything to show. When both lists are empty, the result is null, which callers turn into
        // CANCEL.
        val isNeededToShowSecondary: Boolean =
            if (primaryAidList.isEmpty()) {
                !secondaryAidList.isEmpty()
            } else {
                val selectedPos =
                    showAidSelectScreen(
                        primaryAidList,
                        true,
                        !secondaryAidList.isEmpty(),
                    )
                Logger.d("select pos on Primary list: $selectedPos")

                // -2 means the user asked for the secondary list. -1 or null means cancel or
                // timeout, and any other value is a valid index into the primary list.
                when (selectedPos) {
                    INVALID_INDEX_SWITCHED_TO_SECONDARY -> true
                    INVALID_INDEX_SELECTED_ON_AID_LIST, null -> false

                    else -> {
                        return primaryAidList[selectedPos]
                    }
                }
            }

        if (!isNeededToShowSecondary) {
            return null
        }
        val selectedSecondaryPos = showAidSelectScreen(secondaryAidList, false)
        Logger.d("select pos on Secondary list: $selectedSecondaryPos")
        return when (selectedSecondaryPos) {
            INVALID_INDEX_SELECTED_ON_AID_LIST, null -> null
            else -> secondaryAidList[selectedSecondaryPos]
        }
    }

    /**
     * Displays a screen for selecting an AID from a list of card applications.
     *
     * @param aidList the list of card applications to choose from
     * @param isShowingPrimary a flag indicating whether the primary AID list is being displayed
     * @param isSecondaryAvailable a flag indicating if the secondary AID list is available
     * @return the selected card application index or null if no valid selection is made
     */
    private suspend fun showAidSelectScreen(
        aidList: List<CardApplication>,
        isShowingPrimary: Boolean,
        isSecondaryAvailable: Boolean = false,
    ): Int? {
        val selectAidResult =
            when (isShowingPrimary) {
                false -> paymentLauncherUIKit.selectSecondaryApplicationId(aidList = aidList.map { it.getAidName() })
                else -> paymentLauncherUIKit.selectPrimaryApplicationId(
                    aidList = aidList.map { it.getAidName() },
                    secondaryAidListAvailable = isSecondaryAvailable,
                )
            }
        Logger.d("selectAidResult: $selectAidResult")

        return when (selectAidResult.uiAction) {
            // Every negative position collapses to -1 so it cannot be mistaken for the -2
            // switch-to-secondary signal.
            UiAction.SELECT_ITEM -> if (selectAidResult.selectedPos < 0) INVALID_INDEX_SELECTED_ON_AID_LIST else selectAidResult.selectedPos
            UiAction.SELECT_OPTION -> INVALID_INDEX_SWITCHED_TO_SECONDARY
            // The timeout screen is shown here, so callers see only null and must not show it
            // again.
            UiAction.TIMEOUT -> {
                paymentLauncherUIKit.showTimeoutScreen()
                null
            }
            else -> null
        }
    }

    /**
     * Performs manual selection of an acquirer from a list. This function is called when auto selection cannot be performed.
     *
     * @param acquirerList a list of acquirer names to choose from
     * @return the index of the selected acquirer, or null if no valid selection is made
     */
    private suspend fun doManualSelectAcquirer(acquirerList: List<String>): Int? {
        val selectAcquirerResult =
            paymentLauncherUIKit.selectAcquirer(acquirerList = acquirerList)
        // Returns an index into the list that was passed in. Null covers cancel, timeout and a -1
        // index.
        return if (selectAcquirerResult.uiAction == UiAction.SELECT_ITEM && selectAcquirerResult.selectedAcquirerIndex != INVALID_INDEX_SELECTED_ON_AID_LIST) {
            selectAcquirerResult.selectedAcquirerIndex
        } else {
            if (selectAcquirerResult.uiAction == UiAction.TIMEOUT) {
                paymentLauncherUIKit.showTimeoutScreen()
            }
            null
        }
    }

    private fun CardApplication.getAidName(): String {
        // The preferred name is shown only when codeTableIndex is 1 and the name is non-empty.
        // Otherwise the label is used, and then the fixed "AID" text if the label is empty too.
        val isPreferredNameMustBeDisplay = codeTableIndex == 1.toByte()
        Logger.d("cardApplication: $this, isPreferredNameMustBeDisplay: $isPreferredNameMustBeDisplay")
        val preferredName = this.preferredName
        val label = this.label
        return when {
            isPreferredNameMustBeDisplay && !preferredName.isNullOrEmpty() -> preferredName
            !label.isNullOrEmpty() -> label
            else -> DEFAULT_APPLICATION_NAME
        }
    }
}
