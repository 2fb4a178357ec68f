/*
 * Implements SecureUiKit by turning each call into a map of screen parameters, passing it to the
 * full-screen UIHandler's suspending show, and reading the user's choice back from the map that
 * show returns. Each method builds a fresh HashMap, fills it through the target screen's own key
 * objects with putData, then reads SELECTED_UI_ACTION and wraps it in a result type. The two CVV
 * entry points share one helper and differ only in the retry flag and the previous CVV. Calls
 * suspend until the handler returns, so a caller gets one screen's outcome per call.
 */
package com.alnolix.ingp.uikit.impl

import android.content.Context
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CardConfig
import com.alnolix.ingp.uikit.CvvEntryResult
import com.alnolix.ingp.uikit.ManualEntryResult
import com.alnolix.ingp.uikit.PinEntryResult
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.SecureErrorResult
import com.alnolix.ingp.uikit.SecureProgress
import com.alnolix.ingp.uikit.SecureProgressResult
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.ManualCardEntryScreen
import com.alnolix.ingp.uikit.impl.type.InputCvvScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryFirstAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryLastAttemptScreen
import com.alnolix.ingp.uikit.impl.type.PinEntryRetryScreen
import com.alnolix.ingp.uikit.impl.type.SecureErrorScreen
import com.alnolix.ingp.uikit.impl.type.SecureProgressScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * uiKitConfig is a public var that is read on every call, so assigning it affects only screens
 * shown afterwards. When it is null, the PIN, timeout, error and progress methods leave the config
 * key out, while the manual-entry and CVV methods store the key with a null value.
 */
internal class SecureUiKitImpl(
    private val context: Context,
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null): SecureUiKit {

    /**
     * The PIN screens get a fixed TIMEOUT_MILLIS of zero and an action list holding only
     * UI_CREATED. The result carries just the selected action; no PIN value is read back from the
     * returned map.
     */
    override suspend fun showFirstPinEntryScreen(amount: Amount?, transactionType: String?): PinEntryResult {
        val sendData = hashMapOf<String, Any?>()
        amount?.let { sendData.putData(PinEntryFirstAttemptScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(PinEntryFirstAttemptScreen.TRANSACTION_TYPE, transactionType) }
        // Calling toLong stores a Long rather than an Int in the Any? map, so the entry matches
        // the type used for the caller-supplied timeouts in the other methods.
        sendData.putData(PinEntryFirstAttemptScreen.TIMEOUT_MILLIS, 0.toLong())
        uiKitConfig?.let { sendData.putData(PinEntryFirstAttemptScreen.UI_KIT_CONFIG, it) }
        sendData.putData(PinEntryFirstAttemptScreen.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        val receivedData = fullScreenUIHandler.show(PinEntryFirstAttemptScreen, sendData)
        // The safe cast with an elvis fallback turns a missing key, a null entry or a value of
        // another type into UiAction.EMPTY, so a malformed response yields EMPTY instead of a
        // ClassCastException.
        val uiAction = receivedData[PinEntryFirstAttemptScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return PinEntryResult(uiAction)
    }

    /**
     * remainingAttempts is forwarded as given, with no range check. For example, 2 is stored as
     * the Int 2 under PIN_TRY_REMAINING_ATTEMPTS.
     */
    override suspend fun showPinRetryScreen(amount: Amount?, transactionType: String?, remainingAttempts: Int): PinEntryResult {
        val sendData = hashMapOf<String, Any?>()
        amount?.let { sendData.putData(PinEntryRetryScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(PinEntryRetryScreen.TRANSACTION_TYPE, transactionType) }
        sendData.putData(PinEntryRetryScreen.PIN_TRY_REMAINING_ATTEMPTS, remainingAttempts)
        sendData.putData(PinEntryRetryScreen.TIMEOUT_MILLIS, 0.toLong())
        uiKitConfig?.let { sendData.putData(PinEntryRetryScreen.UI_KIT_CONFIG, it) }
        sendData.putData(PinEntryRetryScreen.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        val receivedData = fullScreenUIHandler.show(PinEntryRetryScreen, sendData)
        val uiAction = receivedData[PinEntryRetryScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return PinEntryResult(uiAction)
    }

    /**
     * This follows the same flow as the first-attempt screen but targets
     * PinEntryLastAttemptScreen. The different order of the putData calls has no effect, because
     * all entries go into the same unordered map.
     */
    override suspend fun showLastPinEntryScreen(
        amount: Amount?,
        transactionType: String?
    ): PinEntryResult {
        val sendData = hashMapOf<String, Any?>()
        amount?.let { sendData.putData(PinEntryLastAttemptScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(PinEntryLastAttemptScreen.TRANSACTION_TYPE, transactionType) }
        sendData.putData(PinEntryLastAttemptScreen.TIMEOUT_MILLIS, 0.toLong())
        sendData.putData(PinEntryLastAttemptScreen.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        uiKitConfig?.let { sendData.putData(PinEntryLastAttemptScreen.UI_KIT_CONFIG, it) }
        val receivedData = fullScreenUIHandler.show(PinEntryLastAttemptScreen, sendData)
        val uiAction = receivedData[PinEntryLastAttemptScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return PinEntryResult(uiAction)
    }

    /**
     * Unlike the PIN screens, amount, transactionType and uiKitConfig are stored even when they
     * are null, so the screen always finds these keys. Only CANCEL, OK and BACK are offered.
     */
    override suspend fun inputManualCardInfo(
        amount: Amount?,
        transactionType: String?,
        cardConfigs: List<CardConfig>,
        timeoutMillis: Long
    ): ManualEntryResult {
        val sendData = hashMapOf<String, Any?>()
        sendData.putData(ManualCardEntryScreen.AMOUNT, amount)
        sendData.putData(ManualCardEntryScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(ManualCardEntryScreen.CARD_CONFIG_LIST, cardConfigs)
        sendData.putData(ManualCardEntryScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(ManualCardEntryScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(ManualCardEntryScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.OK, UiAction.BACK))
        val responseData = fullScreenUIHandler.show(ManualCardEntryScreen, sendData)
        val receiveUiAction =
            responseData[ManualCardEntryScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // The card fields are read whatever action was chosen and are passed to ManualEntryResult
        // without checks, so after CANCEL or BACK they hold whatever the screen left in the map,
        // possibly null.
        val cardNumber = responseData.getData(ManualCardEntryScreen.CARD_NUMBER)
        val expirationDate = responseData.getData(ManualCardEntryScreen.EXPIRATION_DATE)
        val cvv = responseData.getData(ManualCardEntryScreen.CVV)
        return ManualEntryResult(receiveUiAction, cardNumber, expirationDate, cvv);
    }

    /**
     * Only OK is offered. The caller's timeoutMillis is forwarded, unlike the fixed zero used on
     * the PIN screens.
     */
    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {
        val sendData = hashMapOf<String, Any?>()
        sendData.putData(TimeoutScreen.AMOUNT, amount)
        sendData.putData(TimeoutScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(TimeoutScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(TimeoutScreen.UI_KIT_CONFIG, it) }
        sendData.putData(TimeoutScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        val receivedData = fullScreenUIHandler.show(TimeoutScreen, sendData)
        val uiAction = receivedData[TimeoutScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return TimeoutResult(uiAction)
    }

    /**
     * errorCode is stored under SECURE_ERROR_CODE; the rest follows the timeout screen's pattern,
     * with OK as the only action.
     */
    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: SecureErrorCode,
        timeoutMillis: Long
    ): SecureErrorResult {
        val sendData = hashMapOf<String, Any?>()
        sendData.putData(SecureErrorScreen.AMOUNT, amount)
        sendData.putData(SecureErrorScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(SecureErrorScreen.SECURE_ERROR_CODE, errorCode)
        sendData.putData(SecureErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(SecureErrorScreen.UI_KIT_CONFIG, it) }
        sendData.putData(SecureErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        val receivedData = fullScreenUIHandler.show(SecureErrorScreen, sendData)
        val uiAction = receivedData[SecureErrorScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return SecureErrorResult(uiAction)
    }

    /**
     * This relies on the helper's defaults, so it sends isRetryInputCvv as false, no previous CVV
     * (CVV_NUMBER maps to null) and the given bypass flag.
     */
    override suspend fun inputCvv(
        amount: Amount?,
        transactionType: String?,
        cvvMaxLength: Int,
        isAllowByPass: Boolean,
        timeoutMillis: Long
    ): CvvEntryResult {
        return showInputCvvNumberWithState(
            cvvMaxLength = cvvMaxLength,
            isAllowByPass = isAllowByPass,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * This sets the retry flag and sends recentCVV under CVV_NUMBER, the same key from which the
     * helper later reads the entered CVV.
     */
    override suspend fun retryInputCvv(
        amount: Amount?,
        transactionType: String?,
        recentCVV: String?,
        cvvMaxLength: Int,
        isAllowByPass: Boolean,
        timeoutMillis: Long
    ): CvvEntryResult {
        return showInputCvvNumberWithState(
            isRetryInputCvv = true,
            recentCvv = recentCVV,
            cvvMaxLength = cvvMaxLength,
            isAllowByPass = isAllowByPass,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * PROGRESS is written by direct indexing instead of putData, and no UI_ACTION_LIST is sent.
     * The map returned by show is discarded, so the result is always UiAction.EMPTY once show
     * returns.
     */
    override suspend fun showSecureProgressScreen(
        amount: Amount?,
        transactionType: String?,
        secureProgress: SecureProgress,
        timeoutMillis: Long
    ): SecureProgressResult {
        val sendData = hashMapOf<String, Any?>()
        sendData.putData(SecureProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData[SecureProgressScreen.PROGRESS.value] = secureProgress
        amount?.let { sendData.putData(SecureProgressScreen.AMOUNT, it) }
        uiKitConfig?.let { sendData.putData(SecureProgressScreen.UI_KIT_CONFIG, it) }
        fullScreenUIHandler.show(SecureProgressScreen, sendData)
        return SecureProgressResult(UiAction.EMPTY)
    }

    /**
     * The CVV_NUMBER key carries the previous CVV into the screen and the entered CVV back out.
     * The entered value therefore comes only from the returned map, not from recentCvv.
     */
    internal suspend fun showInputCvvNumberWithState(
        isRetryInputCvv: Boolean = false,
        recentCvv: String? = null,
        cvvMaxLength: Int,
        isAllowByPass: Boolean = false,
        timeoutMillis: Long
    ): CvvEntryResult {
        val sendData = hashMapOf<String, Any?>()
        sendData.putData(InputCvvScreen.IS_RETRY_INPUT_CVV_NUMBER, isRetryInputCvv)
        sendData.putData(InputCvvScreen.CVV_NUMBER, recentCvv)
        sendData.putData(InputCvvScreen.CVV_NUMBER_MAX_LENGTH, cvvMaxLength)
        sendData.putData(InputCvvScreen.IS_ALLOW_BY_PASS, isAllowByPass)
        sendData.putData(InputCvvScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(
            InputCvvScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL, UiAction.BACK)
        )
        sendData.putData(InputCvvScreen.UI_KIT_CONFIG, uiKitConfig)
        val receivedData = fullScreenUIHandler.show(InputCvvScreen, sendData)
        val receivedUiAction =
            receivedData[InputCvvScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // A missing or null CVV becomes an empty string, so CvvEntryResult never holds null. For
        // example, if the user picks CANCEL and the screen returns no CVV entry, the result is
        // CANCEL with "".
        val cvvNumber = receivedData.getData(InputCvvScreen.CVV_NUMBER) ?: ""
        return CvvEntryResult(receivedUiAction, cvvNumber)
    }

}
