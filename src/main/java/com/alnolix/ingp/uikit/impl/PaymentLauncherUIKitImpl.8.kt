package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AppSelectionResult
import com.alnolix.ingp.uikit.InputApprovalResult
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.PaymentSettingScreen
import com.alnolix.ingp.uikit.impl.type.SelectAppScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Each screen call builds a key-value map, shows it through a UIHandler, and turns the returned
 * map into a result object. Keys come from the target screen type's own constants.
 */
internal class PaymentLauncherUIKitImpl() : PaymentLauncherUiKit {
    private val fullScreenUIHandler: UIHandler
    private val dialogUIHandler: UIHandler
    /**
     * Stays null until a config is assigned. The approval, setting and password builders pass it
     * on as is.
     */
    private var uiKitConfig: UiKitConfig? = null

    override suspend fun selectApplication(
        applicationList: List<String>,
        timeoutMillis: Long
    ): AppSelectionResult {
        val sendData = HashMap<String, Any>().apply {
            putData(
                SelectAppScreen.TIMEOUT_MILLIS,
                timeoutMillis
            )
            putData(
                SelectAppScreen.APPLICATION_LIST,
                applicationList
            )
            // Lists the actions this screen may report back: going back or picking an item.
            putData(
                SelectAppScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK, UiAction.SELECT_ITEM)
            )
        }

        val receivedData =
            fullScreenUIHandler.show<HashMap<String, Any>>(SelectAppScreen, sendData)

        // A missing entry and a value that is not a UiAction both fall back to UiAction.EMPTY, so
        // callers never see null here.
        val receivedUiAction =
            receivedData[SelectAppScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        // -1 stands for no selection; valid indices into applicationList start at 0.
        val receivedApplicationIndex =
            receivedData.getData(SelectAppScreen.SELECTED_APPLICATION_INDEX) ?: -1

        return AppSelectionResult(receivedUiAction, receivedApplicationIndex)
    }

    /**
     * This only builds the map for the amount screen and does not show it.
     */
    private fun prepareInputAmountData(
        amount: Amount,
        amountMaxLength: Int,
        numericCurrencyList: List<Int>,
        isRetry: Boolean,
        timeoutMillis: Long
    ): HashMap<String, Any> {
        val bundle = HashMap<String, Any>()
        bundle.putData(AmountEntryScreen.IS_RETRY, isRetry)
        bundle.putData(AmountEntryScreen.AMOUNT, amount)
        bundle.putData(AmountEntryScreen.AMOUNT_MAX_LENGTH, amountMaxLength)
        bundle.putData(AmountEntryScreen.TIMEOUT_MILLIS, timeoutMillis)
        bundle.putData(AmountEntryScreen.CURRENCY_CODE_LIST, numericCurrencyList)
        bundle.putData(
            AmountEntryScreen.UI_ACTION_LIST,
            listOf(
                UiAction.OK,
                UiAction.BACK,
                UiAction.CANCEL,
                UiAction.SELECT_OPTION
            )
        )

        if (uiKitConfig != null) {
            // uiKitConfig is a mutable property, so Kotlin cannot smart-cast it after the null
            // check. When no config is set, the key is left out of the map.
            bundle.putData(AmountEntryScreen.UI_KIT_CONFIG, uiKitConfig!!)
        }
        return bundle
    }

    suspend fun showInputApprovalScreenWithState(
        isRetryApprovalCode: Boolean,
        approvalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        val sendData = HashMap<String, Any>().apply {
            putData(InputApprovalScreen.IS_RETRY_APPROVAL_CODE, isRetryApprovalCode)
            // approvalCode defaults to null and is passed on unchanged.
            putData(InputApprovalScreen.APPROVAL_CODE, approvalCode)
            putData(InputApprovalScreen.APPROVAL_CODE_MAX_LENGTH, approvalCodeMaxLength)
            putData(InputApprovalScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(
                InputApprovalScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK)
            )
            putData(InputApprovalScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show<HashMap<String, Any>>(InputApprovalScreen, sendData)
        val receivedUiAction =
            receivedData[InputApprovalScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        // When the screen returns no code, the result holds an empty string rather than null.
        val receivedApprovalCode =
            receivedData.getData(InputApprovalScreen.APPROVAL_CODE) ?: ""
        return InputApprovalResult(receivedUiAction, receivedApprovalCode)
    }

    suspend fun showInputApprovalDialogWithState(
        isRetryApprovalCode: Boolean,
        approvalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        val sendData = HashMap<String, Any>().apply {
            putData(InputApprovalCodeDialog.IS_RETRY_APPROVAL_CODE, isRetryApprovalCode)
            putData(InputApprovalCodeDialog.APPROVAL_CODE, approvalCode)
            putData(InputApprovalCodeDialog.APPROVAL_CODE_MAX_LENGTH, approvalCodeMaxLength)
            putData(InputApprovalCodeDialog.TIMEOUT_MILLIS, timeoutMillis)
            putData(InputApprovalCodeDialog.UI_KIT_CONFIG, uiKitConfig)
            putData(
                InputApprovalCodeDialog.UI_ACTION_LIST,
                listOf(UiAction.CANCEL, UiAction.OK)
            )
        }
        // This goes through the dialog handler, not the full-screen one, and its action list
        // offers only CANCEL and OK, with no BACK.
        val receivedData =
            dialogUIHandler.show<HashMap<String, Any>>(InputApprovalCodeDialog, sendData)
        val receivedUiAction =
            receivedData[InputApprovalCodeDialog.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        // As with the full-screen variant, a missing code becomes an empty string.
        val receivedApprovalCode =
            receivedData.getData(InputApprovalCodeDialog.APPROVAL_CODE) ?: ""
        return InputApprovalResult(receivedUiAction, receivedApprovalCode)
    }

    /**
     * This only builds the map; the setting screen offers BACK as its single action.
     */
    private fun preparePaymentSettingData(
        isVisuallyImpairedModeEnabled: Boolean,
        isCentsAllowed: Boolean,
        isSettingAuthorized: Boolean,
        timeoutMillis: Long
    ): HashMap<String, Any> {
        val bundle = HashMap<String, Any>()
        bundle.putData(
            PaymentSettingScreen.PAYMENT_SETTING_VISUALLY_IMPAIRED_MODE,
            isVisuallyImpairedModeEnabled
        )
        bundle.putData(
            PaymentSettingScreen.PAYMENT_SETTING_ALLOW_CENTS,
            isCentsAllowed
        )
        bundle.putData(
            PaymentSettingScreen.PAYMENT_SETTING_AUTHORIZATION_SETTING,
            isSettingAuthorized
        )
        bundle.putData(
            PaymentSettingScreen.TIMEOUT_MILLIS,
            timeoutMillis
        )
        bundle.putData(
            PaymentSettingScreen.UI_KIT_CONFIG,
            uiKitConfig
        )
        bundle.putData(
            PaymentSettingScreen.UI_ACTION_LIST,
            listOf(UiAction.BACK)
        )
        return bundle
    }

    private fun prepareInputPasswordScreenData(
        isRetry: Boolean = false,
        recentPassword: String? = null,
        amount: Amount,
        transactionType: String,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long
    ): HashMap<String, Any> {
        val bundle = HashMap<String, Any>()
        bundle.putData(InputPasswordScreen.AMOUNT, amount)
        bundle.putData(InputPasswordScreen.TRANSACTION_TYPE, transactionType)
        bundle.putData(InputPasswordScreen.IS_RETRY_PASSWORD, isRetry)
        bundle.putData(InputPasswordScreen.PASSWORD, recentPassword)
        bundle.putData(InputPasswordScreen.PASSWORD_MAX_LENGTH, passwordMaxLength)
        bundle.putData(InputPasswordScreen.PASSWORD_TYPE, passwordType)
        bundle.putData(InputPasswordScreen.TIMEOUT_MILLIS, timeoutMillis)
        bundle.putData(AmountEntryScreen.UI_KIT_CONFIG, uiKitConfig)
        bundle.putData(
            InputApprovalScreen.UI_ACTION_LIST,
            listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK)
        )
        return bundle
    }

    companion object
}
