/*
 * Implements the host-facing UI kit by turning each request into a keyed data map, handing it to a
 * suspending UIHandler, and reading the user's choice back out of the map it returns. Each public
 * method either builds and reads that map itself or delegates to one of three private helpers that
 * share the connection, approval-screen and approval-dialog flows. Every screen goes through the
 * full-screen handler except the approval-code dialog, which uses the dialog handler. The mutable
 * uiKitConfig is read at each call, so the value set before a call is the one that screen
 * receives. A missing or non-UiAction selection becomes UiAction.EMPTY in each result that reads
 * one.
 */
package com.alnolix.ingp.uikit.impl

import android.content.Context
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.ConnectionResult
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostErrorResult
import com.alnolix.ingp.uikit.HostProgress
import com.alnolix.ingp.uikit.HostProgressResult
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.ingp.uikit.InputApprovalResult
import com.alnolix.ingp.uikit.SettlementSuccessResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.ConnectionScreen
import com.alnolix.ingp.uikit.impl.type.HostErrorScreen
import com.alnolix.ingp.uikit.impl.type.HostProgressScreen
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.type.SettlementSuccessScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * fullScreenUIHandler serves every screen here and dialogUIHandler only the approval-code dialog;
 * uiKitConfig defaults to null, and most builders then leave the config entry out of the map
 * entirely.
 */
@SuppressWarnings("TooManyFunctions", "LongParameterList")
class HostUiKitImpl constructor (
    private val context: Context,
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : HostUiKit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: HostErrorCode,
        timeoutMillis: Long
    ): HostErrorResult {
        // Config and amount entries are added only when non-null, while the timeout, error code
        // and the single OK action are always sent.
        val sendData = HashMap<String, Any?>().apply {
            uiKitConfig?.let { putData(AmountEntryScreen.UI_KIT_CONFIG, it) }
            putData(HostErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(HostErrorScreen.HOST_ERROR_CODE, errorCode)
            amount?.let { putData(HostErrorScreen.AMOUNT, it) }
            putData(HostErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        }

        // show suspends until the handler yields the screen's result map; the cast throws
        // ClassCastException if the result is not a HashMap, while its key and value types are not
        // checked.
        val receivedData = fullScreenUIHandler.show(
            screen = HostErrorScreen,
            data = sendData
        ) as HashMap<String?, Any?>
        // as? turns a missing key or a value of another type into null, which the next line maps
        // to UiAction.EMPTY, so a result is always returned even without a selection.
        val selectedAction : UiAction? = receivedData[HostErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
        val selectedActionContext =  selectedAction ?: UiAction.EMPTY
        return HostErrorResult(selectedActionContext)
    }

    /**
     * Same map and result handling as showErrorScreen; the one difference is the action list,
     * which holds UiAction.EMPTY in place of UiAction.OK.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun showBatchUploadErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: HostErrorCode,
        timeoutMillis: Long
    ): HostErrorResult {
        val sendData = HashMap<String, Any?>().apply {
            uiKitConfig?.let { putData(AmountEntryScreen.UI_KIT_CONFIG, it) }
            putData(HostErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(HostErrorScreen.HOST_ERROR_CODE, errorCode)
            amount?.let { putData(HostErrorScreen.AMOUNT, it) }
            putData(HostErrorScreen.UI_ACTION_LIST, listOf(UiAction.EMPTY))
        }

        val receivedData = fullScreenUIHandler.show(
            screen = HostErrorScreen,
            data = sendData
        ) as HashMap<String?, Any?>
        val selectedAction : UiAction? = receivedData[HostErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
        val selectedActionContext =  selectedAction ?: UiAction.EMPTY
        return HostErrorResult(selectedActionContext)
    }

    /**
     * The four connection methods differ only in the ConnectionStatus they pass to the shared
     * helper, which sets the timeout entry itself.
     */
    override suspend fun showConnectingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): ConnectionResult {

        return showAndReceiveConnectionScreenResponse(amount,transactionType,ConnectionStatus.CONNECTING)
    }

    override suspend fun showConnectedScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): ConnectionResult {

        return showAndReceiveConnectionScreenResponse(amount,transactionType,ConnectionStatus.CONNECTED)
    }

    override suspend fun showSendingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): ConnectionResult {

        return showAndReceiveConnectionScreenResponse(amount,transactionType,ConnectionStatus.SENDING)
    }

    override suspend fun showReceivingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): ConnectionResult {

        return showAndReceiveConnectionScreenResponse(amount,transactionType,ConnectionStatus.RECEIVING)
    }

    /**
     * Shared by the connection methods: sends the status, a zero timeout from NO_TIMEOUT_VALUE and
     * UiAction.UI_CREATED as the only action, then reads back the selected action with the usual
     * EMPTY fallback.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun showAndReceiveConnectionScreenResponse(
        amount: Amount?,
        transactionType: String?,
        connectionStatus: ConnectionStatus?
    ): ConnectionResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(ConnectionScreen.CONNECTION_STATUS, connectionStatus)
            putData(ConnectionScreen.TIMEOUT_MILLIS, NO_TIMEOUT_VALUE)
            putData(ConnectionScreen.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
            amount?.let { putData(ConnectionScreen.AMOUNT, it) }
            uiKitConfig?.let { putData(AmountEntryScreen.UI_KIT_CONFIG, it) }
        }
        val receivedData = fullScreenUIHandler.show(
            screen = ConnectionScreen,
            data = sendData
        ) as HashMap<String?, Any?>
        val action = receivedData[ConnectionScreen.SELECTED_UI_ACTION.value] as? UiAction
        val uiAction =  action ?: UiAction.EMPTY
        return ConnectionResult(uiAction)
    }

    /**
     * First entry of the approval code: approvalCode keeps its null default, so no earlier code is
     * sent, and the retry flag is false.
     */
    override suspend fun inputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult = showInputApprovalScreenWithState(
        isRetryApprovalCode = false,
        approvalCodeMaxLength = approvalCodeMaxLength,
        timeoutMillis = timeoutMillis
    )

    /**
     * The retry flag is the inverse of isValidApprovalCode, for example a code reported valid
     * (true) is sent with isRetryApprovalCode false, while an invalid one (false) turns the flag
     * on; the current code is put under APPROVAL_CODE.
     */
    override suspend fun retryInputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        isValidApprovalCode: Boolean,
        currentApprovalCode: String,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult = showInputApprovalScreenWithState(
        isRetryApprovalCode = isValidApprovalCode.not(),
        approvalCode = currentApprovalCode,
        approvalCodeMaxLength = approvalCodeMaxLength,
        timeoutMillis = timeoutMillis
    )

    /**
     * Dialog counterpart of inputApprovalCode, routed through dialogUIHandler instead of the
     * full-screen handler.
     */
    override suspend fun inputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult = showInputApprovalDialogWithState(
        isRetryApprovalCode = false,
        approvalCodeMaxLength = approvalCodeMaxLength,
        timeoutMillis = timeoutMillis
    )

    /**
     * Unlike retryInputApprovalCode, the retry flag here is true on every call, whatever the code,
     * and currentApprovalCode may be null.
     */
    override suspend fun retryInputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult = showInputApprovalDialogWithState(
        isRetryApprovalCode = true,
        approvalCode = currentApprovalCode,
        approvalCodeMaxLength = approvalCodeMaxLength,
        timeoutMillis = timeoutMillis
    )

    /**
     * Builds the approval-code request for the full-screen handler, offering BACK, CANCEL and OK,
     * and returns the chosen action together with the code read back from the result map.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun showInputApprovalScreenWithState(
        isRetryApprovalCode: Boolean,
        approvalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(InputApprovalScreen.IS_RETRY_APPROVAL_CODE, isRetryApprovalCode)
            putData(InputApprovalScreen.APPROVAL_CODE, approvalCode)
            putData(InputApprovalScreen.APPROVAL_CODE_MAX_LENGTH, approvalCodeMaxLength)
            putData(InputApprovalScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(InputApprovalScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK))
            uiKitConfig?.let { putData(AmountEntryScreen.UI_KIT_CONFIG, it) }
        }
        val receivedData = fullScreenUIHandler.show(
            screen = InputApprovalScreen,
            data = sendData
        )
        val selectedAction : UiAction? = receivedData[InputApprovalScreen.SELECTED_UI_ACTION.value] as? UiAction
        val receivedUiAction = selectedAction ?: UiAction.EMPTY
        // The code comes back under the same APPROVAL_CODE key that carried it in; a null read
        // becomes an empty string, so InputApprovalResult never gets a null code, e.g. no entry
        // yields (action, "").
        val responseApprovalCode = receivedData.getData(InputApprovalScreen.APPROVAL_CODE)
        return if (responseApprovalCode != null) InputApprovalResult(receivedUiAction, responseApprovalCode)
            else InputApprovalResult(receivedUiAction, "")
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {
        // The timeout screen carries no amount; only config, the timeout and a single OK action
        // are sent.
        val sendData = HashMap<String, Any?>().apply {
            uiKitConfig?.let { putData(TimeoutScreen.UI_KIT_CONFIG, it) }
            putData(TimeoutScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(TimeoutScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        }
        val receivedData = fullScreenUIHandler.show(
            screen = TimeoutScreen,
            data = sendData
        ) as HashMap<String?, Any?>
        val action = receivedData[TimeoutScreen.SELECTED_UI_ACTION.value] as? UiAction
        val receivedUiAction = action ?: UiAction.EMPTY
        return TimeoutResult(receivedUiAction)
    }

    override suspend fun showHostProgressScreen(
        amount: Amount?,
        transactionType: String?,
        hostProgress: HostProgress,
        timeoutMillis: Long
    ): HostProgressResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(HostProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(HostProgressScreen.PROGRESS, hostProgress)
            amount?.let { putData(HostProgressScreen.AMOUNT, it) }
            uiKitConfig?.let { putData(HostProgressScreen.UI_KIT_CONFIG, it) }
        }
        // The call still suspends until the handler returns, yet its result map is discarded, so
        // callers receive HostProgressResult(UiAction.EMPTY) whatever happened on the screen.
        fullScreenUIHandler.show(
            screen = HostProgressScreen,
            data = sendData
        )

        return HostProgressResult(UiAction.EMPTY)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun showSettlementSuccessScreen(timeoutMillis: Long): SettlementSuccessResult {
        // UiAction.TIMEOUT is the only action offered; any other value or a missing key under
        // SELECTED_UI_ACTION becomes EMPTY in the result.
        val sendData = HashMap<String, Any?>().apply {
            putData(SettlementSuccessScreen.TIMEOUT_MILLIS, timeoutMillis)
            uiKitConfig?.let { putData(SettlementSuccessScreen.UI_KIT_CONFIG, it) }
            putData(SettlementSuccessScreen.UI_ACTION_LIST, listOf(UiAction.TIMEOUT))
        }
        val receivedData = fullScreenUIHandler.show(
            screen = SettlementSuccessScreen,
            data = sendData
        )

        val selectedAction: UiAction? = receivedData[SettlementSuccessScreen.SELECTED_UI_ACTION.value] as? UiAction
        val receivedUiAction: UiAction = selectedAction ?: UiAction.EMPTY
        return SettlementSuccessResult(receivedUiAction)
    }

    /**
     * Dialog version of the approval-code flow, offering CANCEL and OK without BACK through
     * dialogUIHandler; uiKitConfig is put even when it is null, unlike the screen builders that
     * skip a null config.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun showInputApprovalDialogWithState(
        isRetryApprovalCode: Boolean,
        approvalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(InputApprovalCodeDialog.IS_RETRY_APPROVAL_CODE, isRetryApprovalCode)
            putData(InputApprovalCodeDialog.APPROVAL_CODE, approvalCode)
            putData(InputApprovalCodeDialog.APPROVAL_CODE_MAX_LENGTH, approvalCodeMaxLength)
            putData(InputApprovalCodeDialog.TIMEOUT_MILLIS, timeoutMillis)
            putData(InputApprovalCodeDialog.UI_KIT_CONFIG, uiKitConfig)
            putData(InputApprovalCodeDialog.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.OK))
        }
        val receivedData = dialogUIHandler.show(
            screen = InputApprovalCodeDialog,
            data = sendData
        )

        val selectedAction : UiAction? = receivedData[InputApprovalCodeDialog.SELECTED_UI_ACTION.value] as? UiAction
        val receivedUiAction: UiAction = selectedAction ?: UiAction.EMPTY
        val responseApprovalCode = receivedData.getData(InputApprovalCodeDialog.APPROVAL_CODE)
        // Same null-to-empty rule as the screen variant, written with the elvis operator.
        return InputApprovalResult(receivedUiAction, responseApprovalCode ?: "")
    }

    companion object {
        // Connection screens are shown without a timeout
        private const val NO_TIMEOUT_VALUE = 0L
    }
}
