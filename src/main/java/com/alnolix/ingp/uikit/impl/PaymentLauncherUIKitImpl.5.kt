package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.ErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.SelectAidResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.ErrorScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.WarningScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Drives each payment-launcher screen the same way: build a key-value map, pass it to the
 * full-screen handler with the screen type, then read the chosen action from the map the handler
 * returns.
 */
class PaymentLauncherUIKitImpl(private val fullScreenUIHandler: UIHandler) : PaymentLauncherUiKit {

    /**
     * Sent to every screen as is, so screens must accept a null config.
     */
    private var uiKitConfig: UiKitConfig? = null

    /**
     * Offers SELECT_OPTION and CANCEL. The returned position is only meaningful when SELECT_OPTION
     * was chosen.
     */
    private suspend fun selectApplicationId(
        aidType: AidSelectScreen.AidType,
        amount: Amount?,
        transactionType: String?,
        aidList: List<String>?,
        secondaryAidListAvailable: Boolean,
        timeoutMillis: Long
    ): SelectAidResult {

        val sendData = hashMapOf<String, Any?>()

        sendData[AidSelectScreen.AID_TYPE.value] = aidType
        sendData.putData(AidSelectScreen.SECONDARY_AID_LIST_AVAILABLE, secondaryAidListAvailable)
        sendData.putData(AidSelectScreen.AMOUNT, amount)
        sendData.putData(AidSelectScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(AidSelectScreen.AID_LIST, aidList)
        sendData.putData(AidSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(
            AidSelectScreen.UI_ACTION_LIST,
            listOf(UiAction.SELECT_OPTION, UiAction.CANCEL)
        )
        sendData.putData(AidSelectScreen.UI_KIT_CONFIG, uiKitConfig)

        // The cast throws if the handler returns null or a map of another type, so the handler
        // must always return a HashMap.
        val receivedData = fullScreenUIHandler.show(
            AidSelectScreen,
            sendData
        ) as HashMap<String, Any?>

        // A missing or non-UiAction result becomes EMPTY instead of failing, so callers must treat
        // EMPTY as "no choice made".
        val selectedUiAction: UiAction =
            receivedData[AidSelectScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // Falls back to -1 when no position comes back; check for it before indexing into aidList.
        val selectedAidPosition: Int =
            receivedData.getData(AidSelectScreen.SELECTED_AID_POSITION) ?: -1

        return SelectAidResult(
            selectedUiAction = selectedUiAction,
            selectedAidPosition = selectedAidPosition,
        )
    }

    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {

        val sendData = hashMapOf<String, Any?>()

        sendData.putData(TimeoutScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(TimeoutScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(TimeoutScreen.UI_ACTION_LIST, listOf(UiAction.OK))

        val receivedData = fullScreenUIHandler.show(
            TimeoutScreen,
            sendData
        ) as HashMap<String, Any?>

        val selectedUiAction: UiAction =
            receivedData[TimeoutScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return TimeoutResult(
            selectedUiAction = selectedUiAction,
        )
    }

    /**
     * Offers OK only. The parameter order differs from showWarningScreenWithConfirmCancel, so
     * named arguments keep both mapped correctly.
     */
    override suspend fun showWarningScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        warningCode: PaymentLauncherWarningCode?
    ): WarningResult = showWarning(
        amount = amount,
        transactionType = transactionType,
        warningCode = warningCode,
        timeoutMillis = timeoutMillis,
        uiActionList = listOf(UiAction.OK)
    )

    /**
     * Same as showWarningScreen, but the user can also CANCEL. Callers must handle OK, CANCEL and
     * EMPTY.
     */
    override suspend fun showWarningScreenWithConfirmCancel(
        amount: Amount?,
        transactionType: String?,
        warningCode: PaymentLauncherWarningCode?,
        timeoutMillis: Long
    ): WarningResult = showWarning(
        amount = amount,
        transactionType = transactionType,
        warningCode = warningCode,
        timeoutMillis = timeoutMillis,
        uiActionList = listOf(UiAction.OK, UiAction.CANCEL)
    )

    private suspend fun showWarning(
        amount: Amount?,
        transactionType: String?,
        warningCode: PaymentLauncherWarningCode?,
        timeoutMillis: Long,
        uiActionList: List<UiAction>,
    ): WarningResult {

        val sendData = hashMapOf<String, Any?>()

        sendData.putData(WarningScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData[WarningScreen.WARNING_TYPE.value] = WarningScreen.WarningType.TYPE_PAYMENT_LAUNCHER
        sendData.putData(WarningScreen.AMOUNT, amount)
        sendData.putData(WarningScreen.TRANSACTION_TYPE, transactionType)
        sendData[WarningScreen.PAYMENT_LAUNCHER_WARNING_CODE.value] = warningCode
        sendData.putData(WarningScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(WarningScreen.UI_ACTION_LIST, uiActionList)

        val receivedData = fullScreenUIHandler.show(
            WarningScreen,
            sendData
        ) as HashMap<String, Any?>

        val selectedUiAction: UiAction =
            receivedData[WarningScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return WarningResult(
            selectedUiAction = selectedUiAction,
        )
    }

    override suspend fun showErrorScreenWithErrorCode(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        errorCode: String?
    ): ErrorResult {

        val sendData = hashMapOf<String, Any?>()

        sendData.putData(ErrorScreen.AMOUNT, amount)
        sendData.putData(ErrorScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(ErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(ErrorScreen.ERROR_CODE, errorCode)
        sendData.putData(ErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        sendData.putData(ErrorScreen.UI_KIT_CONFIG, uiKitConfig)

        val receivedData = fullScreenUIHandler.show(
            ErrorScreen,
            sendData
        ) as HashMap<String, Any?>

        val selectedUiAction: UiAction =
            receivedData[ErrorScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return ErrorResult(
            selectedUiAction = selectedUiAction,
        )
    }

}
