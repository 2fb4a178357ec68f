/*
 * Runs card detection for a payment. MOTO and ECO_SALE go straight to hand-entry sub-steps, while
 * other transactions race a capture screen against a reader search over a shared status channel.
 * The UI coroutine runs on the main dispatcher and the search coroutine on the default dispatcher;
 * each sends one SearchCardStatus and calls stopSearch afterwards, and the first status received
 * decides the outcome. A detected card is then handed to the chip, contactless or magstripe
 * sub-step according to its reader interface. A separate chip-only search re-checks an inserted
 * card, and a top-level extension picks the card configurations whose BIN range matches the start
 * of a card number.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.carddetection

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
import com.alnolix.seafworkflow.config.CardDetectionCardConfig
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.io.CardDetectionInputData
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.ClessDetectionSubStep
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.ContactDetectionSubStep
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.EcoSaleDetectionSubStep
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.MagStripeDetectionSubStep
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.ManualDetectionSubStep
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.substep.MotoDetectionSubStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.carddetection.CardDetectionError
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionErrorOutput
import com.alnolix.workflow.paymentlauncher.steps.carddetection.io.CardDetectionOutputData
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod
import com.alnolix.workflow.types.EntryMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Card detection of the payment launcher. The capture screen and the reader search race and the
 * first to report decides; MOTO and ECO_SALE take the card number by hand instead.
 */
class CardDetectionSteps(
    private val defaultScope: CoroutineScope,
    private val uiKit: PaymentLauncherUiKit,
    private val secureUiKit: SecureUiKit,
    private val cardDetection: CardDetection,
    private val iccReader: ICCReader,
    private val cardDetectionConfig: CardDetectionConfig,
) {
    val stepConfig: CardDetectionConfig
        get() = cardDetectionConfig

    /** Created for each race and closed after it; a status sent after the race is dropped. */
    private var channel: Channel<SearchCardStatus>? = null

    /**
     * The sub-steps share the UI kits; the hand-entry and magstripe ones also get the card
     * configuration list, while the chip and contactless ones get the retry time instead.
     */
    private val manualDetectionSubStep =
        ManualDetectionSubStep(uiKit, secureUiKit, cardDetectionConfig.cardConfigList)
    private val motoDetectionSubStep =
        MotoDetectionSubStep(uiKit, secureUiKit, cardDetectionConfig.cardConfigList)
    private val ecoSaleDetectionSubStep =
        EcoSaleDetectionSubStep(uiKit, secureUiKit, cardDetectionConfig.cardConfigList)
    private val magStripeDetectionSubStep =
        MagStripeDetectionSubStep(uiKit, cardDetectionConfig.cardConfigList)
    private val contactDetectionSubStep =
        ContactDetectionSubStep(uiKit, iccReader, cardDetectionConfig.retryTime)
    private val clessDetectionSubStep = ClessDetectionSubStep(uiKit, cardDetectionConfig.retryTime)

    /**
     * Dispatches on transaction type; only the common path creates a status channel and uses the
     * readers.
     */
    suspend fun execute(inputData: CardDetectionInputData): Result<CardDetectionOutputData> {
        Logger.d("Start card detection process")
        return when (inputData.transactionType) {
            TransactionType.MOTO -> motoDetectionSubStep.execute(inputData.acquirerList, inputData.transactionType)
            TransactionType.ECO_SALE -> ecoSaleDetectionSubStep.execute(inputData.acquirerList)
            else -> executeCommonCardDetection(inputData)
        }
    }

    /**
     * Both coroutines are started before the receive, and the channel has no buffer, so the single
     * receive takes whichever status is sent first.
     */
    private suspend fun executeCommonCardDetection(input: CardDetectionInputData): Result<CardDetectionOutputData> {
        // Written by the search coroutine and read only after that coroutine has been joined; it
        // stays null when the search was cancelled.
        var detectionResult: DetectionResult? = null
        val statusChannel = Channel<SearchCardStatus>()
        // Stored in the field because both helper methods send through channel rather than through
        // statusChannel.
        channel = statusChannel
        val showUiJob = defaultScope.launch(Dispatchers.Main) { handleShowUiScreen(input) }
        val searchCardJob = defaultScope.launch(Dispatchers.Default) { detectionResult = searchCard(input) }

        // Suspends until the first status arrives; for example, if the user taps back before a
        // card is presented, BACK arrives and the search is cancelled.
        val action = statusChannel.receive()
        Logger.d("Received Action: $action")
        showUiJob.cancel()
        // A found card's result is set once its status is taken, so the search is let finish.
        if (action == SearchCardStatus.DETECTION_SUCCESS) searchCardJob.join() else searchCardJob.cancel()
        // Cleared before closing, so a helper that reads channel after this point skips its send
        // instead of sending into a closed channel.
        channel = null
        statusChannel.close()

        return when (action) {
            SearchCardStatus.MANUAL -> manualDetectionSubStep.execute(input.acquirerList, input.transactionType)
            // A timeout reported by either side shows the timeout screen at this point.
            SearchCardStatus.TIMEOUT -> {
                uiKit.showTimeoutScreen()
                CardDetectionErrorOutput(CardDetectionError.TIMEOUT)
            }
            SearchCardStatus.BACK -> CardDetectionErrorOutput(CardDetectionError.BACK)
            // The join above lets the search coroutine assign the result; if it is still null, the
            // race ends as a cancelled detection.
            SearchCardStatus.DETECTION_SUCCESS -> detectionResult?.let { searchCardSuccess(input, it) }
                ?: CardDetectionErrorOutput(CardDetectionError.CANCEL_DETECTION)
            // Asks the user to present only one card and returns RETRY_NEEDED rather than a
            // detection failure.
            SearchCardStatus.DOUBLE_CARD_IN_RANGE -> {
                uiKit.showWarningScreen(warningCode = PaymentLauncherWarningCode.PRESENT_ONE_CARD_ONLY)
                CardDetectionErrorOutput(CardDetectionError.RETRY_NEEDED)
            }
            SearchCardStatus.CANCEL -> CardDetectionErrorOutput(CardDetectionError.CANCEL_DETECTION)
        }
    }

    /** Shows the capture screen for the methods of the input and reports what the user did. */
    internal suspend fun handleShowUiScreen(input: CardDetectionInputData?) {
        // A null input gives an empty interface list, a null amount and back navigation allowed.
        val availableInterface = input?.availableMethods?.map {
            when (it) {
                DetectionMethod.CONTACTLESS -> CardInterface.CONTACTLESS
                DetectionMethod.CHIP -> CardInterface.CHIP
                DetectionMethod.MAGSTRIPE -> CardInterface.MAGSTRIPE
                DetectionMethod.MANUAL -> CardInterface.MANUAL
                DetectionMethod.DEVICE -> CardInterface.DEVICE
            }
        } ?: emptyList()
        val result = uiKit.showCardCaptureScreen(
            amount = input?.totalAmount,
            availableInterface = availableInterface,
            allowGoingBack = input?.allowGoingBack ?: true,
            timeoutMillis = cardDetectionConfig.searchTimeoutMs.toLong()
        )
        Logger.d("Action Ui= ${result.uiAction.name}")
        // Any UiAction other than these three maps to CANCEL; the send is skipped when the race
        // has already ended and channel is null.
        channel?.send(
            when (result.uiAction) {
                UiAction.MORE_PAYMENT_MEANS -> SearchCardStatus.MANUAL
                UiAction.TIMEOUT -> SearchCardStatus.TIMEOUT
                UiAction.BACK -> SearchCardStatus.BACK
                else -> SearchCardStatus.CANCEL
            }
        )
        // Stops the reader search once the user action has been reported.
        cardDetection.stopSearch()
    }

    /** Searches the readers the input allows and reports the outcome on the channel. */
    internal suspend fun searchCard(input: CardDetectionInputData): DetectionResult {
        // Only the readers whose method appears in availableMethods are armed, so MANUAL and
        // DEVICE arm none; the timeout is the same one the capture screen uses.
        val result = cardDetection.searchCard(
            iccInterface = input.availableMethods.contains(DetectionMethod.CHIP),
            clessInteface = input.availableMethods.contains(DetectionMethod.CONTACTLESS),
            swipeInterface = input.availableMethods.contains(DetectionMethod.MAGSTRIPE),
            timeoutMs = cardDetectionConfig.searchTimeoutMs
        )
        cardDetection.stopSearch()
        channel?.send(
            when {
                result.cardDetectedOn != null -> SearchCardStatus.DETECTION_SUCCESS
                result.error == null -> SearchCardStatus.TIMEOUT
                result.error == DetectionError.DOUBLE_CARD_IN_RANGE -> SearchCardStatus.DOUBLE_CARD_IN_RANGE
                else -> SearchCardStatus.CANCEL
            }
        )
        return result
    }

    private suspend fun searchCardSuccess(
        input: CardDetectionInputData,
        detectionResult: DetectionResult
    ): Result<CardDetectionOutputData> {
        // The progress screen is shown before any check, so it also appears on the failure returns
        // below.
        uiKit.showPaymentLauncherProgressScreen(paymentLauncherProgress = PaymentLauncherProgress.CHECKING_CARD)
        val cardInterface = detectionResult.cardDetectedOn
            ?: return CardDetectionErrorOutput(CardDetectionError.DETECTION_FAIL, input.fallbackFallForwardData)
        // A card found on a reader together with an error still fails detection, and the fallback
        // data is carried in the error output.
        detectionResult.error?.let {
            uiKit.showErrorScreen(errorCode = it.toPaymentLauncherErrorCode())
            return CardDetectionErrorOutput(CardDetectionError.DETECTION_FAIL, input.fallbackFallForwardData)
        }
        // Each reader interface goes to its own sub-step; the contactless one also gets the card
        // type, and the magstripe one gets the magstripe data and the acquirers.
        return when (cardInterface) {
            DetectionInterface.ICC_READER ->
                contactDetectionSubStep.execute(cardInterface, input.fallbackFallForwardData)
            DetectionInterface.CLESS_READER ->
                clessDetectionSubStep.execute(detectionResult.clessCardType, cardInterface, input.fallbackFallForwardData)
            DetectionInterface.MAG_READER -> magStripeDetectionSubStep.execute(
                input.transactionType, detectionResult.magStripeData, input.acquirerList, input.fallbackFallForwardData
            )
        }
    }

    /** Searches the chip reader again for a card still inserted (AID re-selection). */
    suspend fun executeResearchCard(): Result<CardDetectionOutputData> {
        // Fails early with CARD_REMOVED, without starting a search, when the chip reader reports
        // no card.
        if (!iccReader.isCardIn()) {
            uiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_REMOVED)
            return CardDetectionErrorOutput(CardDetectionError.DETECTION_FAIL)
        }
        val result = cardDetection.searchCard(
            iccInterface = true,
            clessInteface = false,
            swipeInterface = false,
            timeoutMs = cardDetectionConfig.searchTimeoutMs
        )
        // Read the same way as in searchCard: no interface and no error means the search timed
        // out.
        if (result.cardDetectedOn == null && result.error == null) {
            uiKit.showTimeoutScreen()
            return CardDetectionErrorOutput(CardDetectionError.TIMEOUT)
        }
        result.error?.let {
            uiKit.showErrorScreen(errorCode = it.toPaymentLauncherErrorCode())
            return CardDetectionErrorOutput(CardDetectionError.DETECTION_FAIL)
        }
        // Success carries only the CONTACT entry mode; no contact sub-step runs here.
        return Result.Success(CardDetectionOutputData(entryMode = EntryMode.CONTACT))
    }

    /**
     * Reader-specific failures keep their own code, while cancellation, two cards in range and
     * unknown errors all show as CANCELLED.
     */
    private fun DetectionError.toPaymentLauncherErrorCode(): PaymentLauncherErrorCode = when (this) {
        DetectionError.CLESS_FAIL -> PaymentLauncherErrorCode.CLESS_FAIL
        DetectionError.INSERT_FAIL -> PaymentLauncherErrorCode.INSERT_FAIL
        DetectionError.SWIPE_FAIL -> PaymentLauncherErrorCode.SWIPE_FAIL
        DetectionError.CANCELLED, DetectionError.DOUBLE_CARD_IN_RANGE, DetectionError.UNKNOWN_ERROR ->
            PaymentLauncherErrorCode.CANCELLED
    }

    /**
     * The capture screen sends MANUAL, TIMEOUT, BACK or CANCEL; the reader search sends
     * DETECTION_SUCCESS, TIMEOUT, DOUBLE_CARD_IN_RANGE or CANCEL.
     */
    private enum class SearchCardStatus { DETECTION_SUCCESS, MANUAL, TIMEOUT, BACK, CANCEL, DOUBLE_CARD_IN_RANGE }
}

/**
 * Find the configuration to use, based on the start of the card number and the
 * start ranges configured for each card brand
 * @param cardNumber card number digits
 * @return card configurations matching the card number
 */
fun List<CardDetectionCardConfig>.findConfigByCardNumber(cardNumber: String?) : List<CardDetectionCardConfig> {
    return when {
        // Null, empty or non-digit input matches nothing, so "4111-1111" returns an empty list;
        // configs whose isCardConfigValid returns false are skipped.
        cardNumber.isNullOrEmpty() || !cardNumber.all(Character::isDigit) -> emptyList()
        else -> this.filter { cardConfig ->
            if (cardConfig.isCardConfigValid()) {
                isCardNumberStartInRange(cardNumber, cardConfig.binRangeLowValue, cardConfig.binRangeHighValue)
            } else {
                false
            }
        }
    }
}

/**
 * Example with the range 5600..5700: "5650" matches as a whole number. "5679100000" is too large
 * for an Int, so toIntOrNull gives null, and then its first 4 digits, 5679, fall in range. "560"
 * is shorter than 4 digits and does not match.
 */
private fun isCardNumberStartInRange(cardNumber: String, lowerRange: Int, higherRange: Int): Boolean {
    val cardPrefixRange = lowerRange..higherRange

    // A number that fits in an Int is first compared whole against the range.
    cardNumber.toIntOrNull()?.let {
        // If the whole card number falls within the range
        if (cardPrefixRange.contains(it)) return true
    }

    // if the number is larger, then check the portion of the number that matches the high range size (i.e.: 5679 10 0000 => 5679 => 5679 >= 5600 <= 5700)
    val higherRangePanSize = higherRange.toString().length
    // The prefix is as long as the high bound's decimal digits; a number no longer than that,
    // which already failed the whole comparison, returns false.
    if (cardNumber.length > higherRangePanSize) {
        return cardNumber.substring(0, higherRangePanSize).toIntOrNull()?.let {
            cardPrefixRange.contains(it)
        } ?: false
    }

    return false
}
