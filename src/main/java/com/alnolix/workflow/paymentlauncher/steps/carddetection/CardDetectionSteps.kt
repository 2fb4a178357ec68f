/*
 * Runs the card detection step of a payment, choosing a path by transaction type. For the common
 * types it races a card capture screen against a hardware card search, then hands the detected
 * card to the chip, contactless, magstripe or manual sub-step. The screen coroutine on the main
 * dispatcher and the search coroutine on the default dispatcher both report through the shared
 * `channel` field, and the first status received decides the outcome. That field must be set
 * before both jobs start, and it is closed and cleared once the status arrives. The file also
 * matches card numbers against configured PAN prefix ranges.
 */
package com.alnolix.workflow.paymentlauncher.steps.carddetection

import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.CardDetectionCardConfig
import com.alnolix.config.CardDetectionConfig
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.DetectionError
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.emv.DetectionResult
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.paymentlauncher.steps.carddetection.substep.ClessDetectionSubStep
import com.alnolix.workflow.paymentlauncher.steps.carddetection.substep.ContactDetectionSubStep
import com.alnolix.workflow.paymentlauncher.steps.carddetection.substep.MagStripeDetectionSubStep
import com.alnolix.workflow.paymentlauncher.steps.carddetection.substep.ManualDetectionSubStep
import com.alnolix.workflow.paymentlauncher.steps.carddetection.substep.MotoDetectionSubStep
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Per-run state lives in the `channel` field, so two runs of `execute` on one instance at the same
 * time would share and overwrite it.
 */
class CardDetectionSteps(
    private val coroutineScope: CoroutineScope,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetection: CardDetection,
    private val iccReader: ICCReader,
    val stepConfig: CardDetectionConfig,
) {
    /**
     * Holds a channel only during one common detection run and is null otherwise; both jobs send
     * through `?.`, so a send while it is null is skipped.
     */
    private var channel: Channel<SearchCardStatus>? = null

    /**
     * The sub-steps are built once per instance from `stepConfig`: the manual, MOTO and magstripe
     * ones get the card config list, and the contact and contactless ones get the retry time.
     */
    private val manualDetectionSubStep = ManualDetectionSubStep(
        paymentLauncherUiKit = paymentLauncherUiKit,
        secureUiKit = secureUiKit,
        cardDetectionConfigList = stepConfig.cardConfigList
    )

    private val motoDetectionSubStep = MotoDetectionSubStep(
        paymentLauncherUiKit = paymentLauncherUiKit,
        secureUiKit = secureUiKit,
        cardDetectionConfigList = stepConfig.cardConfigList
    )

    private val magStripeDetectionSubStep = MagStripeDetectionSubStep(
        paymentLauncherUiKit = paymentLauncherUiKit,
        cardDetectionConfigList = stepConfig.cardConfigList
    )

    private val contactDetectionSubStep = ContactDetectionSubStep(
        paymentLauncherUiKit = paymentLauncherUiKit,
        iccReader = iccReader,
        originalRetryTime = stepConfig.retryTime
    )

    private val clessDetectionSubStep = ClessDetectionSubStep(
        paymentLauncherUiKit = paymentLauncherUiKit,
        originalRetryTime = stepConfig.retryTime
    )

    /**
     * SALE, CASH, BALANCE_INQUIRY, REFUND, VOID, PREAUTH, PRE_AUTH_COMP and VOID_PREAUTH share the
     * raced screen-and-search path, while MOTO goes straight to its own sub-step.
     */
    suspend fun execute(
        input: CardDetectionInputData
    ): Result<CardDetectionOutputData> {
        Logger.d("Start card detection process")
        return when(input.transactionType){
            TransactionType.SALE,
            TransactionType.CASH,
            TransactionType.BALANCE_INQUIRY,
            TransactionType.REFUND,
            TransactionType.VOID,
            TransactionType.PREAUTH,
            TransactionType.PRE_AUTH_COMP,
            TransactionType.VOID_PREAUTH -> executeCommonCardDetection(input)
            TransactionType.MOTO -> executeMotoCardDetection(input)
            else -> TODO("Not implemented yet")
        }
    }

    private suspend fun executeCommonCardDetection(
        input: CardDetectionInputData
    ): Result<CardDetectionOutputData> {
        Logger.d("Start card detection process")
        // Written by the search coroutine and read only on the DETECTION_SUCCESS and
        // DOUBLE_CARD_IN_RANGE branches, after the search job has been joined.
        var detectionResult: DetectionResult? = null
        // A default Channel() is rendezvous: each send suspends until a receive takes it. Only one
        // receive follows, so the job that loses the race stays suspended until it is cancelled.
        // The channel must be assigned before the jobs below launch, or their sends are skipped.
        channel = kotlinx.coroutines.channels.Channel()
        // Suspends on the card capture screen until the user acts or the screen times out.
        val showUiJob = coroutineScope.launch(Dispatchers.Main) {
            handleShowUiScreen(input)
        }

        val searchCardJob = coroutineScope.launch(Dispatchers.Default) {
            // Assigned only after `searchCard` returns, which is after its `send` has completed.
            // When this job's status is the one received, it is joined below so the result is set.
            detectionResult = searchCard(input)
        }

        // Suspends until whichever job sends first; that single status decides the result.
        val action = channel?.receive()
        Logger.d("Received Action: $action")

        // The UI job is cancelled once a status arrives. The search job is joined when it sent the
        // status, so its result is stored; otherwise it is cancelled, as it may still be suspended
        // on its own `send`.
        showUiJob.cancel()
        if (action == SearchCardStatus.DETECTION_SUCCESS || action == SearchCardStatus.DOUBLE_CARD_IN_RANGE) {
            searchCardJob.join()
        } else {
            searchCardJob.cancel()
        }

        // Resetting the field here means the next run starts with a fresh channel.
        clearChannel()

        // Only possible when the channel field was null at the moment of the receive.
        if (action == null) {
            return cancelCardDetectionProcess()
        }

        return when (action) {
            // MANUAL comes from the screen's more-payment-means action and hands over to the
            // manual sub-step.
            SearchCardStatus.MANUAL -> {
                return manualDetectionSubStep.execute(
                    acquirerList = input.acquirerList,
                    transactionType = input.transactionType
                )
            }
            // A timeout reported by either the screen or a search with no card and no error shows
            // the timeout screen, but the step still returns CANCEL_DETECTION, not TIMEOUT.
            SearchCardStatus.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                cancelCardDetectionProcess()
            }
            SearchCardStatus.CANCEL -> {
                cancelCardDetectionProcess()
            }
            // Maps straight to the BACK error without showing any screen.
            SearchCardStatus.BACK -> CardDetectionErrorOutput(CardDetectionError.BACK)
            SearchCardStatus.DETECTION_SUCCESS -> {
                // Copied to a local val because a captured var that a lambda modifies cannot be
                // smart-cast after the null check.
                val detectionResult = detectionResult
                if (detectionResult != null) {
                    Logger.d("Detection result: $detectionResult")
                    // Example: a chip card detected with no error goes on to the contact sub-step
                    // in searchCardSuccess.
                    searchCardSuccess(input, detectionResult)
                } else {
                    cancelCardDetectionProcess()
                }
            }
            SearchCardStatus.DOUBLE_CARD_IN_RANGE -> {
                val detectionResult = detectionResult
                if (detectionResult != null) {
                    Logger.w("Double card in range")
                    // searchCard sends this status only when the error is DOUBLE_CARD_IN_RANGE, so
                    // the error passed here is non-null in that case.
                    handleDoubleCardInRange(detectionResult.error)
                } else {
                    cancelCardDetectionProcess()
                }
            }
            else -> {
                cancelCardDetectionProcess()
            }
        }
    }

    /**
     * Shows the one-card-only warning only when an error is given, and returns RETRY_NEEDED in
     * both cases.
     */
    private suspend fun handleDoubleCardInRange(error: DetectionError?): Result<CardDetectionOutputData> {

      error?.let {
          paymentLauncherUiKit.showWarningScreen(
              warningCode = PaymentLauncherWarningCode.PRESENT_ONE_CARD_ONLY
          )
      }

        return CardDetectionErrorOutput(CardDetectionError.RETRY_NEEDED)
    }

    /**
     * Called after both jobs are cancelled or joined; setting the field to null makes any later
     * send through `channel?.` do nothing.
     */
    private fun clearChannel() {
        channel?.close()
        channel = null
    }

    /**
     * Runs in the UI job: it shows the card capture screen, turns the user's action into a status
     * on the channel, then stops the hardware search.
     */
    private suspend fun handleShowUiScreen(input: CardDetectionInputData) {

        // The when over DetectionMethod has no else branch, so a new method needs an interface
        // here before the code compiles.
        val availableInterfaces = input.availableMethods.map {
            when (it) {
                DetectionMethod.CONTACTLESS -> CardInterface.CONTACTLESS
                DetectionMethod.CHIP -> CardInterface.CHIP
                DetectionMethod.MAGSTRIPE -> CardInterface.MAGSTRIPE
                DetectionMethod.MANUAL -> CardInterface.MANUAL
                DetectionMethod.DEVICE -> CardInterface.DEVICE
            }
        }
        // Uses the same searchTimeoutMs as the hardware search, so either side may report a
        // timeout first.
        val result = paymentLauncherUiKit.showCardCaptureScreen(
            amount = input.totalAmount,
            availableInterface = availableInterfaces,
            allowGoingBack = input.allowGoingBack,
            timeoutMillis = stepConfig.searchTimeoutMs.toLong()
        )

        Logger.d("Action Ui= ${result.uiAction.name}")

        // Any UI action other than more payment means, timeout or back is reported as CANCEL.
        when (result.uiAction) {
            UiAction.MORE_PAYMENT_MEANS -> channel?.send(SearchCardStatus.MANUAL)
            UiAction.TIMEOUT -> channel?.send(SearchCardStatus.TIMEOUT)
            UiAction.BACK -> channel?.send(SearchCardStatus.BACK)
            else -> channel?.send(SearchCardStatus.CANCEL)
        }
        // Ends the hardware search started by the search job once the screen has reported.
        cardDetection.stopSearch()
    }

    /**
     * Entered only for DETECTION_SUCCESS. A detected interface that comes with an error still
     * fails here; otherwise the interface picks the sub-step.
     */
    private suspend fun searchCardSuccess(
        input: CardDetectionInputData,
        cardDetectionResult: DetectionResult
    ): Result<CardDetectionOutputData> {
        paymentLauncherUiKit.showPaymentLauncherProgressScreen(
            paymentLauncherProgress = PaymentLauncherProgress.CHECKING_CARD
        )
        val cardInterface = cardDetectionResult.cardDetectedOn
        if (cardInterface != null) {

            // Example: INSERT_FAIL reported together with the chip reader shows the INSERT_FAIL
            // error screen and returns DETECTION_FAIL, carrying the incoming fallback data
            // forward.
            cardDetectionResult.error?.let {
                val errorCode = convertToPaymentLauncherErrorCode(it)
                paymentLauncherUiKit.showErrorScreen(
                    errorCode = errorCode
                )
                return CardDetectionErrorOutput(
                    error = CardDetectionError.DETECTION_FAIL,
                    fallbackFallForwardData = input.fallbackFallForwardData
                )
            }

            // This when is exhaustive over DetectionInterface, so each detected interface returns
            // through exactly one of the three sub-steps.
            return when (cardInterface) {
                DetectionInterface.ICC_READER -> {
                    val result = contactDetectionSubStep.execute(
                        detectionInterface = cardInterface,
                        fallbackFallForwardData = input.fallbackFallForwardData
                    )
                    Logger.d("End card detection process")
                    result
                }
                DetectionInterface.CLESS_READER -> {
                    val cardType = cardDetectionResult.clessCardType
                    val result = clessDetectionSubStep.execute(
                        cardType = cardType,
                        detectionInterface = cardInterface,
                        lastTimeAdditionalData = input.fallbackFallForwardData
                    )
                    Logger.d("End card detection process")
                    result
                }
                DetectionInterface.MAG_READER -> {
                    val result =
                        magStripeDetectionSubStep.execute(
                            transactionType = input.transactionType,
                            rawMagData = cardDetectionResult.magStripeData,
                            acquirerList = input.acquirerList,
                            fallbackFallForwardData = input.fallbackFallForwardData
                        )
                    Logger.d("End card detection process")
                    result
                }
            }
        }
        // Reached only when no interface was detected; it shows the timeout screen but returns
        // DETECTION_FAIL.
        paymentLauncherUiKit.showTimeoutScreen()
        return CardDetectionErrorOutput(
            CardDetectionError.DETECTION_FAIL,
            fallbackFallForwardData = input.fallbackFallForwardData
        )
    }

    /**
     * Runs in the search job: it searches only on the interfaces the input allows, stops the
     * search, reports a status on the channel, then returns the raw result for the caller to
     * store.
     */
    private suspend fun searchCard(
        input: CardDetectionInputData
    ): DetectionResult {
        Logger.d("Start search card")
        // MANUAL and DEVICE have no hardware search flag, so they never start a search here.
        val isContactSupported = input.availableMethods.contains(DetectionMethod.CHIP)
        val isCLessSupported = input.availableMethods.contains(DetectionMethod.CONTACTLESS)
        val isMagStripSupported = input.availableMethods.contains(DetectionMethod.MAGSTRIPE)
        val result = cardDetection.searchCard(
            iccInterface = isContactSupported,
            clessInteface = isCLessSupported,
            swipeInterface = isMagStripSupported,
            timeoutMs = stepConfig.searchTimeoutMs
        )
        Logger.d("Stop search card")
        cardDetection.stopSearch()

        // Without a detected card (or without a channel) the outcome is derived from the error
        result.cardDetectedOn?.let {
            // Sent whenever an interface was detected, even if an error came with it;
            // searchCardSuccess checks that error.
            channel?.send(SearchCardStatus.DETECTION_SUCCESS)
        } ?: run {
            val error = when(result.error) {
                // No interface and no error is treated as TIMEOUT; any error other than a double
                // card becomes CANCEL.
                null -> SearchCardStatus.TIMEOUT
                DetectionError.DOUBLE_CARD_IN_RANGE -> {
                    SearchCardStatus.DOUBLE_CARD_IN_RANGE
                }
                else -> SearchCardStatus.CANCEL
            }
           channel?.send(error)
        }

        return result
    }

    /**
     * MOTO skips the screen, the hardware search and the channel entirely.
     */
    private suspend fun executeMotoCardDetection(input: CardDetectionInputData): Result<CardDetectionOutputData> {
        Logger.d("Start card detection process for MOTO")
        val result = motoDetectionSubStep.execute(
            acquirerList = input.acquirerList,
            transactionType = input.transactionType
        )
        Logger.d("End card detection process for MOTO")
        return result
    }

    /**
     * Contact-only re-search that uses neither the channel nor the raced jobs; it first fails with
     * a CARD_REMOVED screen when no card is in the reader.
     */
    suspend fun executeResearchCard(): Result<CardDetectionOutputData> {
        if (!iccReader.isCardIn()){
            paymentLauncherUiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.CARD_REMOVED
            )
            return CardDetectionErrorOutput(
                error = CardDetectionError.DETECTION_FAIL
            )
        }

        // Only the chip interface is searched.
        val cardDetectionResult = cardDetection.searchCard(
            iccInterface = true,
            clessInteface = false,
            swipeInterface = false,
            timeoutMs = stepConfig.searchTimeoutMs
        )
        cardDetectionResult.cardDetectedOn?.let {
            val error = cardDetectionResult.error
            if (error != null) {
                val errorCode = convertToPaymentLauncherErrorCode(error)
                paymentLauncherUiKit.showErrorScreen(errorCode = errorCode)
                return CardDetectionErrorOutput(CardDetectionError.DETECTION_FAIL)
            } else {
                // On success the output carries only the CONTACT entry mode.
                return Result.Success(CardDetectionOutputData(entryMode = EntryMode.CONTACT))
            }
        } ?: run {
            // Here a missing interface returns TIMEOUT, whereas the common path returns
            // CANCEL_DETECTION after a timeout.
            paymentLauncherUiKit.showTimeoutScreen()
            return CardDetectionErrorOutput(CardDetectionError.TIMEOUT)
        }
    }

    /**
     * Shared exit for cancel, timeout and missing-result cases; it always returns
     * CANCEL_DETECTION.
     */
    private fun cancelCardDetectionProcess(): CardDetectionErrorOutput {
        Logger.d("Cancel Card Detection process.")
        return CardDetectionErrorOutput(CardDetectionError.CANCEL_DETECTION)
    }

    /**
     * Exhaustive when with no else branch: DOUBLE_CARD_IN_RANGE and UNKNOWN_ERROR both map to
     * CANCELLED, and any new DetectionError entry must be added here before the code compiles.
     */
    private fun convertToPaymentLauncherErrorCode(detectionError: DetectionError): PaymentLauncherErrorCode {
        return when (detectionError) {
            DetectionError.CLESS_FAIL -> PaymentLauncherErrorCode.CLESS_FAIL
            DetectionError.INSERT_FAIL -> PaymentLauncherErrorCode.INSERT_FAIL
            DetectionError.SWIPE_FAIL -> PaymentLauncherErrorCode.SWIPE_FAIL
            DetectionError.CANCELLED -> PaymentLauncherErrorCode.CANCELLED
            DetectionError.DOUBLE_CARD_IN_RANGE -> PaymentLauncherErrorCode.CANCELLED
            DetectionError.UNKNOWN_ERROR -> PaymentLauncherErrorCode.CANCELLED
        }
    }

    /**
     * Statuses sent from the two jobs to executeCommonCardDetection. The screen sends MANUAL,
     * TIMEOUT, BACK or CANCEL; the search sends DETECTION_SUCCESS, TIMEOUT, DOUBLE_CARD_IN_RANGE
     * or CANCEL.
     */
    enum class SearchCardStatus {
        DETECTION_SUCCESS,
        MANUAL,
        TIMEOUT,
        BACK,
        CANCEL,
        DOUBLE_CARD_IN_RANGE
    }
}


/**
 * Returns every valid config whose PAN range matches the start of cardNumber, so several configs
 * can match. A null, empty or non-digit input gives an empty list.
 */
fun List<CardDetectionCardConfig>.findConfigByCardNumber(cardNumber: String?): List<CardDetectionCardConfig> {
    if (cardNumber.isNullOrEmpty()) return emptyList()
    if (!cardNumber.all { it.isDigit() }) return emptyList()
    return filter {
        (it.isCardConfigValid()) && isCardNumberStartInRange(
            cardNumber,
            it.panLowRange,
            it.panHighRange
        )
    }
}

/**
 * First tries the whole number against the range, then its leading digits, taking as many as
 * higherRange has.
 */
private fun isCardNumberStartInRange(
    cardNumber: String,
    lowerRange: Int,
    higherRange: Int
): Boolean {
    val cardPrefixRange = IntRange(lowerRange, higherRange)
    // The whole number is used only when it fits in an Int, as a short prefix does; a full
    // 16-digit PAN overflows, gives null and so counts as false here.
    var isCardNumberInRange = cardNumber.toIntOrNull()?.let {
        it in cardPrefixRange
    } ?: false

    // Otherwise compare the card number's prefix of the same length as the upper bound
    if (!isCardNumberInRange && cardNumber.length > higherRange.toString().length) {
        val higherRangeIntLength = higherRange.toString().length
        // Example: 4111111111111111 with range 400000..499999 takes the first six digits, 411111,
        // which is in range. The card number must be longer than that width, so 4 alone against
        // the same range gives false.
        isCardNumberInRange = cardNumber.substring(0, higherRangeIntLength)
            .toIntOrNull()?.let {
                it in cardPrefixRange
            } ?: false
    }

    return isCardNumberInRange
}
