package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CardCaptureResult
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.InputApprovalResult
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.ServiceSelectionResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherErrorScreen
import com.alnolix.ingp.uikit.impl.type.SelectServiceScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Each method packs its inputs into a key/value map for one screen, suspends in the shared handler
 * until that screen returns, then maps the returned map into a result type.
 */
class PaymentLauncherUIKitImpl : PaymentLauncherUiKit {

    private val fullScreenUIHandler = UIHandler()

    /**
     * Null until a config is supplied. The error screens then leave the config entry out entirely.
     */
    private var uiKitConfig: UiKitConfig? = null

    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long
    ): PaymentLauncherErrorResult {

        val sendData = HashMap<String, Any>()
        // Config and amount are added only when present, so the screen must cope with both keys
        // being absent.
        uiKitConfig?.let {
            sendData.putData(AmountEntryScreen.UI_KIT_CONFIG, it)
        }
        sendData.putData(PaymentLauncherErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PaymentLauncherErrorScreen.PAYMENT_LAUNCHER_ERROR_CODE, errorCode)
        amount?.let {
            sendData.putData(PaymentLauncherErrorScreen.AMOUNT, it)
        }
        // Only OK is offered, so OK or EMPTY are the only expected outcomes.
        sendData.putData(PaymentLauncherErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        // Unchecked cast: if show() returns null or a non-HashMap, this throws instead of falling
        // back.
        val retData =
            fullScreenUIHandler.show(PaymentLauncherErrorScreen, sendData) as HashMap<String, Any>
        // "as?" turns a missing key or a non-UiAction value into UiAction.EMPTY, so the result
        // never holds a null action.
        val selectedUIAction =
            retData[PaymentLauncherErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return PaymentLauncherErrorResult(selectedUIAction)
    }

    override suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount?,
        transactionType: String,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long
    ): PaymentLauncherErrorResult {

        val sendData = HashMap<String, Any>()
        uiKitConfig?.let {
            sendData.putData(AmountEntryScreen.UI_KIT_CONFIG, it)
        }
        sendData.putData(PaymentLauncherErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PaymentLauncherErrorScreen.PAYMENT_LAUNCHER_ERROR_CODE, errorCode)
        amount?.let {
            sendData.putData(PaymentLauncherErrorScreen.AMOUNT, it)
        }
        // CANCEL is added so the caller can tell a confirmation from a refusal.
        sendData.putData(
            PaymentLauncherErrorScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL)
        )
        val retData =
            fullScreenUIHandler.show(PaymentLauncherErrorScreen, sendData) as HashMap<String, Any>
        val selectedUIAction =
            retData[PaymentLauncherErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return PaymentLauncherErrorResult(selectedUIAction)
    }

    override suspend fun showCardCaptureScreen(
        amount: Amount?,
        transactionType: String,
        availableInterface: List<CardInterface>,
        allowGoingBack: Boolean,
        timeoutMillis: Long
    ): CardCaptureResult {

        val sendData = HashMap<String, Any>()
        // Unlike the error screens, amount and config are handed to putData without a null check.
        sendData.putData(CardCaptureScreen.AMOUNT, amount)
        sendData.putData(CardCaptureScreen.AVAILABLE_INTERFACE, availableInterface)
        sendData.putData(CardCaptureScreen.ALLOW_GOING_BACK, allowGoingBack)
        sendData.putData(CardCaptureScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(CardCaptureScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(
            CardCaptureScreen.UI_ACTION_LIST,
            listOf(UiAction.BACK, UiAction.MORE_PAYMENT_MEANS)
        )

        val retData =
            fullScreenUIHandler.show(CardCaptureScreen, sendData) as HashMap<String, Any>

        val selectedUIAction =
            retData[CardCaptureScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return CardCaptureResult(selectedUIAction)
    }

    override suspend fun selectService(
        serviceList: List<String>,
        timeoutMillis: Long
    ): ServiceSelectionResult {

        val sendData = HashMap<String, Any>()

        sendData.putData(SelectServiceScreen.SELECT_SERVICE_LIST, serviceList)
        sendData.putData(SelectServiceScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(SelectServiceScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.BACK))
        sendData.putData(SelectServiceScreen.UI_KIT_CONFIG, uiKitConfig)
        val retData =
            fullScreenUIHandler.show(SelectServiceScreen, sendData) as HashMap<String, Any>
        val selectedUIAction =
            retData[SelectServiceScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // -1 means no position came back. Check it before indexing serviceList.
        val selectedServicePosition =
            retData.getData(SelectServiceScreen.SELECTED_SERVICE_POSITION) ?: -1
        return ServiceSelectionResult(selectedUIAction, selectedServicePosition)
    }

    override suspend fun inputApprovalCode(
        amount: Amount?,
        transactionType: String,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        // First attempt: the retry flag is false and no existing code is passed.
        return showInputApprovalScreenWithState(
            isRetryApprovalCode = false,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    override suspend fun retryInputApprovalCode(
        amount: Amount?,
        transactionType: String,
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        // Retry variant: it passes the code entered so far, which may be null.
        return showInputApprovalScreenWithState(
            isRetryApprovalCode = true,
            approvalCode = currentApprovalCode,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    override suspend fun inputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        // Dialog form of the first attempt. It uses the same parameters as the full-screen path.
        return showInputApprovalDialogWithState(
            isRetryApprovalCode = false,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    override suspend fun retryInputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String,
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return showInputApprovalDialogWithState(
            isRetryApprovalCode = true,
            approvalCode = currentApprovalCode,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }
}
