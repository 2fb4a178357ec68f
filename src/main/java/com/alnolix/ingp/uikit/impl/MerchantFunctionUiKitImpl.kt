/*
 * Turns each merchant and admin UI request into a full-screen round trip. Each public method fills
 * a fresh HashMap with values under a screen's keys, passes it to fullScreenUIHandler.show
 * together with that screen object, then reads the returned map and wraps what it finds in a typed
 * result. A missing or wrongly typed action in the returned map becomes UiAction.EMPTY rather than
 * an error. Every request also carries the current uiKitConfig, which is read at call time.
 * Separately, onActionSelected pushes maps into the shared channel, which no method in this class
 * reads.
 */
package com.alnolix.ingp.uikit.impl

import androidx.appcompat.app.AppCompatActivity

import com.alnolix.ingp.uikit.AdminFunctionSelectionResult
import com.alnolix.ingp.uikit.BatchReviewResult
import com.alnolix.ingp.uikit.ClearBatchConfirmResult
import com.alnolix.ingp.uikit.ClearBatchResult
import com.alnolix.ingp.uikit.ClearReversalItem
import com.alnolix.ingp.uikit.MerchantClearReversalResult
import com.alnolix.ingp.uikit.MerchantFunctionSelectionResult
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.MerchantPasswordEntryActorType
import com.alnolix.ingp.uikit.MerchantPasswordEntryResult
import com.alnolix.ingp.uikit.MerchantProgress
import com.alnolix.ingp.uikit.MerchantProgressResult
import com.alnolix.ingp.uikit.NotifySuccessfulResult
import com.alnolix.ingp.uikit.PrintErrorResult
import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.SelectFunctionOption
import com.alnolix.ingp.uikit.SelectionFunctionResult
import com.alnolix.ingp.uikit.TransactionDetail
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.ingp.uikit.impl.type.AdminFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.BatchReviewScreen
import com.alnolix.ingp.uikit.impl.type.ClearBatchScreen
import com.alnolix.ingp.uikit.impl.type.ClearReversalScreen
import com.alnolix.ingp.uikit.impl.type.MerchantBatchEmptyScreen
import com.alnolix.ingp.uikit.impl.type.MerchantConfirmScreen
import com.alnolix.ingp.uikit.impl.type.MerchantFunctionSelectScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPasswordEntryScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.MerchantProgressScreen
import com.alnolix.ingp.uikit.impl.type.NotifySuccessfulScreen
import com.alnolix.ingp.uikit.impl.type.SelectionFunctionScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

import kotlinx.coroutines.channels.Channel

/**
 * Implements MerchantFunctionUiKit by delegating all display work to fullScreenUIHandler.
 * uiKitConfig is a public var, so a value assigned between calls is picked up by the next screen
 * request but not by one already built. The activity parameter is stored but is not read by any
 * method here.
 */
class MerchantFunctionUiKitImpl(
    private val activity: AppCompatActivity,
    private val fullScreenUIHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : MerchantFunctionUiKit {

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send in
     * onActionSelected suspends until some receiver takes the map. Because it is a public var, a
     * replacement channel only affects sends made after the swap.
     */
    var channel = Channel<HashMap<String, Any?>>()

    /**
     * Show Clear Batch Screen to see which hosts will be cleared.
     *
     * @param hostNameList
     * @param timeoutMillis
     * @return List of user choices from this point, which contains a [UiAction] and the list of selected hosts index
     * [ClearBatchResult]
     */
    override suspend fun showClearBatchScreen(hostNameList: List<String>, timeoutMillis: Long): ClearBatchResult {
        // Back and OK are the only actions offered for this screen, and the timeout and config go
        // in with the host names.
        val sendData = HashMap<String, Any?>().apply {
            putData(ClearBatchScreen.HOST_NAME_LIST, hostNameList)
            putData(ClearBatchScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(ClearBatchScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.OK))
            putData(ClearBatchScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(ClearBatchScreen, sendData)
        // The result is the list of selected positions exactly as the screen put it in the map.
        // For example, hosts ["A","B","C"] with the first and third ticked come back as [0, 2]. If
        // the key is absent or holds something other than a list, the result is emptyList(). The
        // element type is not checked by this cast.
        val receivedSelectedHostIndexList = (data[ClearBatchScreen.SELECTED_HOST_POSITION_LIST.value] as? List<Int>) ?: emptyList()
        // If the screen stored no UiAction, for example on a timeout path that writes nothing, the
        // caller receives UiAction.EMPTY and must treat it as "no choice".
        val uiAction = data[ClearBatchScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return ClearBatchResult(uiAction, receivedSelectedHostIndexList)
    }

    /**
     * Show merchant password entry screen.
     * @param passwordMaxLength specifies the length of the input field
     * @param merchantPasswordEntryActorType
     * @param timeoutMillis
     * @return List of user's choice i.e [UiAction] for merchant password entry screen
     */
    override suspend fun showMerchantPasswordEntryScreen(
        passwordMaxLength: Int,
        merchantPasswordEntryActorType: MerchantPasswordEntryActorType,
        timeoutMillis: Long,
    ): MerchantPasswordEntryResult {
        // The first entry goes through the shared builder with its defaults, so isRetry is false
        // and no password is prefilled.
        val sendData = prepareMerchantPasswordEntryScreenData(
            passwordMaxLength = passwordMaxLength,
            merchantPasswordEntryActorType = merchantPasswordEntryActorType,
            timeoutMillis = timeoutMillis
        )
        val data = fullScreenUIHandler.show(MerchantPasswordEntryScreen, sendData)
        // A missing password becomes an empty string, so the result never carries null. A caller
        // cannot tell "nothing typed" from "no value returned".
        val receivedPassword = data.getData(MerchantPasswordEntryScreen.PASSWORD) ?: ""
        val uiAction: UiAction = (data[MerchantPasswordEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        return MerchantPasswordEntryResult(uiAction, receivedPassword)
    }

    /**
     * Show merchant password entry screen again with a pre-set password.
     * @param passwordMaxLength specifies the length of the input field
     * @param currentPassword: password to pre-fill the input field with
     * @param merchantPasswordEntryActorType
     * @param timeoutMillis
     * @return List of user's choice i.e [UiAction] for merchant password entry screen
     */
    override suspend fun showMerchantPasswordRetryScreen(
        passwordMaxLength: Int,
        currentPassword: String?,
        merchantPasswordEntryActorType: MerchantPasswordEntryActorType,
        timeoutMillis: Long,
    ): MerchantPasswordEntryResult {
        // Same screen and same reading of the result as the first entry. The only differences are
        // the retry flag and the prefilled currentPassword, which may be null.
        val sendData = prepareMerchantPasswordEntryScreenData(
            isRetry = true,
            currentPassword = currentPassword,
            passwordMaxLength = passwordMaxLength,
            merchantPasswordEntryActorType = merchantPasswordEntryActorType,
            timeoutMillis = timeoutMillis
        )
        val data = fullScreenUIHandler.show(MerchantPasswordEntryScreen, sendData)
        val receivedPassword = data.getData(MerchantPasswordEntryScreen.PASSWORD) ?: ""
        val uiAction: UiAction = (data[MerchantPasswordEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        return MerchantPasswordEntryResult(uiAction, receivedPassword)
    }

    /**
     * Notify that the process/handler is in progress.
     * @param merchantProgress: the progress details relating to the process in progress i.e [MerchantProgress]
     * @param timeoutMillis
     * @return result with [UiAction.EMPTY]; the screen's response is not used
     */
    override suspend fun showMerchantProgressScreen(
        merchantProgress: MerchantProgress,
        timeoutMillis: Long,
    ): MerchantProgressResult {
        // No action list is sent for this screen, unlike the interactive ones.
        val sendData = HashMap<String, Any?>().apply {
            // The MerchantProgress object is stored with a plain map index under the key's value
            // rather than through putData.
            this[MerchantProgressScreen.PROGRESS.value] = merchantProgress
            putData(MerchantProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(MerchantProgressScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        // Whatever map the handler returns is discarded. The call is still awaited, so this method
        // returns only after show returns.
        fullScreenUIHandler.show(MerchantProgressScreen, sendData)
        // Always UiAction.EMPTY, whatever happened on screen.
        return MerchantProgressResult(UiAction.EMPTY)
    }

    /**
     * Notify that the clear or reversal is successful
     * @param timeoutMillis
     * @return NotifySuccessfulResult that indicates the success of the clear or reversal
     */
    override suspend fun notifyClearSuccessful(timeoutMillis: Long): NotifySuccessfulResult {
        // Shares notifySuccessful with notifyChangeSuccessful; only the message type passed in
        // differs.
        return notifySuccessful(timeoutMillis, NotifyMessageType.CLEAR_SUCCESSFUL)
    }

    /**
     * Notify a change is successful
     * @param timeoutMillis
     * @return NotifySuccessfulResult that indicates the success of the change
     */
    override suspend fun notifyChangeSuccessful(timeoutMillis: Long): NotifySuccessfulResult {
        return notifySuccessful(timeoutMillis, NotifyMessageType.CHANGE_SUCCESSFUL)
    }

    /**
     * Builds and shows the success screen for either message type. The result is whatever action
     * the screen reports, or EMPTY if it reports none.
     */
    private suspend fun notifySuccessful(
        timeoutMillis: Long,
        notifyMessageType: NotifyMessageType,
    ): NotifySuccessfulResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(NotifySuccessfulScreen.TIMEOUT_MILLIS, timeoutMillis)
            this[NotifySuccessfulScreen.MESSAGE_TYPE.value] = notifyMessageType
            // TIMEOUT is the only action offered, so the screen has no button choice here and is
            // meant to close on its own.
            putData(
                NotifySuccessfulScreen.UI_ACTION_LIST,
                listOf(UiAction.TIMEOUT)
            )
            putData(NotifySuccessfulScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(NotifySuccessfulScreen, sendData)
        val uiResult = data[NotifySuccessfulScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        return NotifySuccessfulResult(uiResult)
    }

    /**
     * Used by both password methods so the two screens get the same keys. Defaults make a
     * first-time entry: isRetry false and a null password. The action list is fixed to Back,
     * Cancel and OK for both.
     */
    private fun prepareMerchantPasswordEntryScreenData(
        isRetry: Boolean = false,
        currentPassword: String? = null,
        passwordMaxLength: Int,
        merchantPasswordEntryActorType: MerchantPasswordEntryActorType,
        timeoutMillis: Long,
    ): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            putData(MerchantPasswordEntryScreen.IS_RETRY_PASSWORD, isRetry)
            // Written even when currentPassword is null, so on a first entry the PASSWORD key
            // carries null.
            putData(MerchantPasswordEntryScreen.PASSWORD, currentPassword)
            putData(MerchantPasswordEntryScreen.PASSWORD_MAX_LENGTH, passwordMaxLength)
            // The actor type enum is stored with a plain map index under the key's value, not
            // through putData.
            this[MerchantPasswordEntryScreen.MERCHANT_PASSWORD_ENTRY_ACTOR_TYPE.value] = merchantPasswordEntryActorType
            putData(MerchantPasswordEntryScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(MerchantPasswordEntryScreen.UI_KIT_CONFIG, uiKitConfig)
            putData(
                MerchantPasswordEntryScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK)
            )
        }
    }

    /**
     * Show clear reversal ui, with a Back and a Clear action.
     * @param clearReversalItem: contains necessary item to show on display
     * @return List of user choices from this point, which contains a [UiAction]
     * [ClearReversalItem]
     */
    override suspend fun showClearReversalScreen(
        clearReversalItem: ClearReversalItem,
    ): MerchantClearReversalResult {
        // Unlike most screens here, no timeout is sent, so this screen gets no timeoutMillis value
        // from this class.
        val sendData = HashMap<String, Any?>()
        sendData.putData(ClearReversalScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(ClearReversalScreen.LIST_ITEM, clearReversalItem)
        // Back and Clear are the two actions this screen is offered.
        sendData.putData(
            ClearReversalScreen.UI_ACTION_LIST,
            listOf(UiAction.BACK, UiAction.CLEAR)
        )
        // Only the chosen action is read back; the ClearReversalItem is not returned to the
        // caller.
        val data = fullScreenUIHandler.show(ClearReversalScreen, sendData)
        val uiAction = (data[ClearReversalScreen.SELECTED_UI_ACTION.value] as? UiAction)
            ?: UiAction.EMPTY
        return MerchantClearReversalResult(uiAction)
    }

    /* [Clear Batch] Confirmation
     * [CONFIRMATION_MESSAGE] shall be MerchantConfirmationMessageType.CLEAR_BATCH_WITH_REVERSAL
     */
    override suspend fun confirmClearBatchWithReversal(timeoutMillis: Long): ClearBatchConfirmResult {
        // The three confirmation methods build identical maps for MerchantConfirmScreen. The only
        // difference is the CONFIRMATION_MESSAGE value, which selects the wording; here it is
        // CLEAR_BATCH_WITH_REVERSAL.
        val sendData = HashMap<String, Any?>()
        sendData.putData(MerchantConfirmScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData[MerchantConfirmScreen.CONFIRMATION_MESSAGE.value] =
            MerchantConfirmationMessageType.CLEAR_BATCH_WITH_REVERSAL
        sendData.putData(MerchantConfirmScreen.TIMEOUT_MILLIS, timeoutMillis)
        // OK and Cancel are the choices offered; an absent reply still maps to EMPTY below.
        sendData.putData(
            MerchantConfirmScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL)
        )
        val data = fullScreenUIHandler.show(MerchantConfirmScreen, sendData)
        val uiAction = (data[MerchantConfirmScreen.SELECTED_UI_ACTION.value] as? UiAction)
            ?: UiAction.EMPTY
        return ClearBatchConfirmResult(uiAction)
    }

    /* [Clear Batch] Data Deletion Confirmation
     * [CONFIRMATION_MESSAGE] shall be MerchantConfirmationMessageType.CLEAR_BATCH_NO_REVERSAL
     */
    override suspend fun confirmClearBatch(timeoutMillis: Long): ClearBatchConfirmResult {
        // Same request as confirmClearBatchWithReversal, but with CLEAR_BATCH_NO_REVERSAL as the
        // message type.
        val sendData = HashMap<String, Any?>()
        sendData.putData(MerchantConfirmScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData[MerchantConfirmScreen.CONFIRMATION_MESSAGE.value] =
            MerchantConfirmationMessageType.CLEAR_BATCH_NO_REVERSAL
        sendData.putData(MerchantConfirmScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(
            MerchantConfirmScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL)
        )
        val data = fullScreenUIHandler.show(MerchantConfirmScreen, sendData)

        val uiAction = (data[MerchantConfirmScreen.SELECTED_UI_ACTION.value] as? UiAction)
            ?: UiAction.EMPTY
        return ClearBatchConfirmResult(uiAction)
    }

    /*
    * [Clear Expired PAC] Confirmation
     * [CONFIRMATION_MESSAGE] shall be MerchantConfirmationMessageType.CLEAR_EXPIRED_PRE_AUTH
    * */
    override suspend fun confirmClearExpiredPreAuth(timeoutMillis: Long): ClearBatchConfirmResult {
        // Same confirm screen again, with CLEAR_EXPIRED_PRE_AUTH as the message. It reuses
        // ClearBatchConfirmResult as the return type.
        val sendData = HashMap<String, Any?>()
        sendData.putData(MerchantConfirmScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData[MerchantConfirmScreen.CONFIRMATION_MESSAGE.value] =
            MerchantConfirmationMessageType.CLEAR_EXPIRED_PRE_AUTH
        sendData.putData(MerchantConfirmScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(
            MerchantConfirmScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL)
        )
        val data = fullScreenUIHandler.show(MerchantConfirmScreen, sendData)

        val uiAction = (data[MerchantConfirmScreen.SELECTED_UI_ACTION.value] as? UiAction)
            ?: UiAction.EMPTY
        return ClearBatchConfirmResult(uiAction)
    }

    // Batch Review
    override suspend fun showBatchReviewScreen(transactionList: List<TransactionDetail>): BatchReviewResult {
        // The transaction list is sent as the screen's list item, and Back is the only action
        // offered. No timeout is set for this screen.
        val sendData = HashMap<String, Any?>().apply {
            putData(BatchReviewScreen.UI_KIT_CONFIG, uiKitConfig)
            putData(BatchReviewScreen.LIST_ITEM, transactionList)
            putData(
                BatchReviewScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK)
            )
        }

        val data = fullScreenUIHandler.show(BatchReviewScreen, sendData)

        val uiAction = (data[ClearReversalScreen.SELECTED_UI_ACTION.value] as? UiAction)
            ?: UiAction.EMPTY
        return BatchReviewResult(uiAction)
    }

    override suspend fun showPrintErrorScreen(
        errorCode: PrinterError,
        timeoutMillis: Long,
    ): PrintErrorResult {
        val sendData = HashMap<String, Any?>().apply {
            // The PrinterError value is stored with a plain map index under the key's value rather
            // than through putData.
            this[MerchantPrintErrorScreen.PRINT_ERROR_CODE.value] = errorCode
            putData(MerchantPrintErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
            // OK, Back and Cancel are all offered, so the caller can choose to retry, go back or
            // abort depending on which action comes back.
            putData(
                MerchantPrintErrorScreen.UI_ACTION_LIST,
                listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL)
            )

            putData(MerchantPrintErrorScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(MerchantPrintErrorScreen, sendData)
        val receivedUiAction =
            (data[MerchantPrintErrorScreen.SELECTED_UI_ACTION.value] as? UiAction)
                ?: UiAction.EMPTY
        return PrintErrorResult(receivedUiAction)
    }

    /**
     * Shows a batch-is-empty notice with OK as the only action, and returns the chosen action as a
     * WarningResult.
     */
    override suspend fun showBatchEmptyScreen(timeoutMillis: Long): WarningResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(MerchantBatchEmptyScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(
                MerchantBatchEmptyScreen.UI_ACTION_LIST,
                listOf(UiAction.OK)
            )
            putData(MerchantBatchEmptyScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(MerchantBatchEmptyScreen, sendData)
        val receivedUiAction =
            (data[MerchantBatchEmptyScreen.SELECTED_UI_ACTION.value] as? UiAction)
                ?: UiAction.EMPTY
        return WarningResult(receivedUiAction)
    }

    override suspend fun showMerchantFunctionListSelectScreen(
        merchantFunctionList: List<String>,
        timeoutMillis: Long
    ): MerchantFunctionSelectionResult {
        // The function names are sent as the list to choose from, with Back as the only extra
        // action.
        val sendData = HashMap<String, Any?>().apply {
            putData(MerchantFunctionSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(MerchantFunctionSelectScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK)
            )
            putData(MerchantFunctionSelectScreen.LIST_ITEM, merchantFunctionList)
            putData(MerchantFunctionSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(MerchantFunctionSelectScreen, sendData)
        val receivedUiAction =
            (data[MerchantFunctionSelectScreen.SELECTED_UI_ACTION.value] as? UiAction)
                ?: UiAction.EMPTY
        // The chosen entry is read back as a String. It is null when the screen did not store a
        // selection, for example after Back.
        val selectedItem: String? = data.getData(MerchantFunctionSelectScreen.SELECTED_ITEM)
        return MerchantFunctionSelectionResult(receivedUiAction, selectedItem)
    }

    // Selection of functions
    override suspend fun showSelectionFunctionScreen(timeoutMillis: Long): SelectionFunctionResult {
        // No list is sent here; this screen gets only a timeout, a Back action and the config.
        val sendData = HashMap<String, Any?>().apply {
            putData(SelectionFunctionScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(SelectionFunctionScreen.UI_ACTION_LIST, listOf(UiAction.BACK))
            putData(SelectionFunctionScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(SelectionFunctionScreen, sendData)
        val receivedUiAction = data[SelectionFunctionScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // The selection is read as a SelectFunctionOption. A missing value or a value of another
        // type gives null, so callers must handle a null item alongside the action.
        val selectedItem = data[SelectionFunctionScreen.SELECTED_ITEM.value] as? SelectFunctionOption
        return SelectionFunctionResult(receivedUiAction, selectedItem)
    }

    override suspend fun showAdminFunctionListSelectScreen(
        adminFunctionList: List<String>,
        timeoutMillis: Long
    ): AdminFunctionSelectionResult {
        // Same request layout as the merchant function list, built with
        // AdminFunctionSelectScreen's keys.
        val sendData = HashMap<String, Any?>().apply {
            putData(AdminFunctionSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(
                AdminFunctionSelectScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK)
            )
            putData(AdminFunctionSelectScreen.LIST_ITEM, adminFunctionList)
            putData(AdminFunctionSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val data = fullScreenUIHandler.show(AdminFunctionSelectScreen, sendData)

        val receivedUiAction =
            (data[AdminFunctionSelectScreen.SELECTED_UI_ACTION.value] as? UiAction)
                ?: UiAction.EMPTY

        // Null when the screen returns no selection, just as in
        // showMerchantFunctionListSelectScreen.
        val selectedItem : String? = data.getData(AdminFunctionSelectScreen.SELECTED_ITEM)

        return AdminFunctionSelectionResult(receivedUiAction,selectedItem)
    }

    /**
     * Passes the map into channel. Because the channel is a rendezvous channel, this suspends the
     * caller until a receiver takes the map.
     */
    suspend fun onActionSelected(data: HashMap<String, Any?>) {
        channel.send(data)
    }
}
