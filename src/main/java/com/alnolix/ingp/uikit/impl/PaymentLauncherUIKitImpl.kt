package com.alnolix.ingp.uikit.impl

import android.content.Context
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountEntryOption
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentSettingResult
import com.alnolix.ingp.uikit.PaymentSettingsOption
import com.alnolix.ingp.uikit.TransactionAmountEntryResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.PaymentSettingScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

class PaymentLauncherUIKitImpl(
    private val context: Context,
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    private val amountEntryUiHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : PaymentLauncherUiKit {

    override suspend fun inputTransactionAmount(
        transactionType: String?,
        initialTransactionAmount: Amount?,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>?,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        val sendData: HashMap<String, Any> = prepareInputAmountData(
            initialTransactionAmount,
            transactionAmountMaxLength,
            numericCurrencyList,
            false,
            timeoutMillis
        )

        val receivedData: HashMap<String, Any> =
            fullScreenUIHandler.show(AmountEntryScreen, sendData)

        // These are safe casts, so a missing key or a value of another type gives null instead of
        // throwing. Only the action gets a default, UiAction.EMPTY, so the amount and option in
        // the result may be null.
        val receivedUiAction = (receivedData[AmountEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val responseAmount = receivedData[AmountEntryScreen.AMOUNT.value] as? Amount
        val responseSelectedMenuOption = receivedData[AmountEntryScreen.SELECTED_OPTION.value] as? AmountEntryOption

        return TransactionAmountEntryResult(receivedUiAction, responseSelectedMenuOption, responseAmount)
    }

    override suspend fun retryInputTransactionAmount(
        transactionType: String?,
        transactionAmount: Amount?,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>?,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        // This builds the same payload as inputTransactionAmount except that the fourth argument
        // is true instead of false. The amount passed in is the one to prefill.
        val sendData: HashMap<String, Any> = prepareInputAmountData(
            transactionAmount,
            transactionAmountMaxLength,
            numericCurrencyList,
            true,
            timeoutMillis
        )
        val receivedData: HashMap<String, Any> =
            fullScreenUIHandler.show(AmountEntryScreen, sendData)

        // This decoding matches inputTransactionAmount and relies on the same AmountEntryScreen
        // keys, so change both together.
        val receivedUiAction = (receivedData[AmountEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val responseAmount = receivedData[AmountEntryScreen.AMOUNT.value] as? Amount
        val responseSelectedMenuOption = receivedData[AmountEntryScreen.SELECTED_OPTION.value] as? AmountEntryOption
        return TransactionAmountEntryResult(receivedUiAction, responseSelectedMenuOption, responseAmount)
    }

    override suspend fun paymentSetting(
        isVisuallyImpairedModeEnabled: Boolean,
        isCentsAllowed: Boolean,
        isSettingAuthorized: Boolean,
        timeoutMillis: Long
    ): PaymentSettingResult {
        val sendData: HashMap<String, Any> = preparePaymentSettingData(
            isVisuallyImpairedModeEnabled,
            isCentsAllowed,
            isSettingAuthorized,
            timeoutMillis
        )
        val receivedData: HashMap<String, Any> =
            fullScreenUIHandler.show(PaymentSettingScreen, sendData)

        // The action falls back to UiAction.EMPTY and the option may be null, as with the amount
        // screens.
        val uiAction = (receivedData[PaymentSettingScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val paymentSettingsOptionSelected = receivedData[PaymentSettingScreen.PAYMENT_SETTING_OPTION.value] as? PaymentSettingsOption
        // A missing entry falls back to false, not to the value passed in. A screen that returns
        // an empty map reports every setting as off.
        val receivedIsVisuallyImpairedModeEnabled = receivedData.getData(PaymentSettingScreen.PAYMENT_SETTING_VISUALLY_IMPAIRED_MODE) ?: false
        val receivedIsCentsAllowed = receivedData.getData(PaymentSettingScreen.PAYMENT_SETTING_ALLOW_CENTS) ?: false
        val receivedIsSettingAuthorized = receivedData.getData(PaymentSettingScreen.PAYMENT_SETTING_AUTHORIZATION_SETTING) ?: false

        return PaymentSettingResult(
            uiAction,
            paymentSettingsOptionSelected,
            receivedIsVisuallyImpairedModeEnabled,
            receivedIsCentsAllowed,
            receivedIsSettingAuthorized
        )
    }

    companion object {
        // 0 means there is not any timeout
        private const val NO_TIMEOUT_VALUE: Long = 0
    }
}
