package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectGratuityResult
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.SelectGratuityTypeResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.ConfirmSelectGratuityDialog
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.SelectGratuityTypeDialog
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

// Gratuity and password prompts: each builds the prompt's data, shows the matching
// screen or dialog, and turns the returned data into the result.
class PaymentLauncherUIKitImpl : PaymentLauncherUiKit {

    /**
     * Gratuity entry and password input use the full-screen handler; confirm and type selection
     * use the dialog handler.
     */
    private val fullScreenUIHandler: UIHandler = FullScreenUIHandler()
    private val dialogUIHandler: UIHandler = DialogUIHandler()
    /**
     * Added to every prompt's data as is, and may still be null when a prompt is shown.
     */
    private var uiKitConfig: UiKitConfig? = null

    /**
     * Same screen as the first gratuity entry, but flagged as a retry and seeded with the current
     * gratuity.
     */
    override suspend fun retryInputCustomGratuity(
        transactionType: String,
        initialAmount: Amount,
        currentGratuity: Long,
        timeoutMillis: Long,
        maxLengthGratuity: Int,
        isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {

        val sendData = prepareInputCustomGratuityData(
            isRetryInputCustomGratuity = true,
            transactionType = transactionType,
            initialAmount = initialAmount,
            currentGratuity = currentGratuity,
            timeoutMillis = timeoutMillis,
            maxLengthGratuity = maxLengthGratuity,
            isAllowInputEmpty = isAllowInputEmpty
        )

        val receivedData = fullScreenUIHandler.show(InputCustomGratuityScreen, sendData)

        // A reply without a selected action becomes UiAction.EMPTY, so the result always carries a
        // non-null action.
        val receivedUiAction = receivedData.getData(InputCustomGratuityScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // No default is applied here: whatever gratuity the screen returned, or null if none, goes
        // into the result unchanged.
        val responseGratuityAmount = receivedData.getData(InputCustomGratuityScreen.GRATUITY)

        return AmountWithGratuityResult(
            uiAction = receivedUiAction,
            amount = responseGratuityAmount
        )
    }

    /**
     * The defaults (not a retry, zero current gratuity, empty input allowed) only apply to callers
     * that omit them; the retry path passes every value explicitly.
     */
    private fun prepareInputCustomGratuityData(
        isRetryInputCustomGratuity: Boolean = false,
        transactionType: String,
        initialAmount: Amount,
        currentGratuity: Long = 0L,
        timeoutMillis: Long,
        maxLengthGratuity: Int,
        isAllowInputEmpty: Boolean = true
    ): HashMap<String, Any> {
        // A fresh map per call keeps one prompt's values from leaking into the next.
        val hashMapData = HashMap<String, Any>()
        hashMapData.putData(InputCustomGratuityScreen.IS_RETRY_INPUT_GRATUITY, isRetryInputCustomGratuity)
        hashMapData.putData(InputCustomGratuityScreen.TRANSACTION_TYPE, transactionType)
        hashMapData.putData(InputCustomGratuityScreen.AMOUNT, initialAmount)
        hashMapData.putData(InputCustomGratuityScreen.CURRENT_GRATUITY, currentGratuity)
        hashMapData.putData(InputCustomGratuityScreen.IS_ALLOW_INPUT_EMPTY, isAllowInputEmpty)
        hashMapData.putData(InputCustomGratuityScreen.TIMEOUT_MILLIS, timeoutMillis)
        hashMapData.putData(InputCustomGratuityScreen.MAX_LENGTH_GRATUITY, maxLengthGratuity)
        // The screen is given OK, BACK and CANCEL as the actions it may offer.
        hashMapData.putData(
            InputCustomGratuityScreen.UI_ACTION_LIST, listOf(
                UiAction.OK, UiAction.BACK, UiAction.CANCEL
            )
        )
        hashMapData.putData(InputCustomGratuityScreen.UI_KIT_CONFIG, uiKitConfig)

        return hashMapData
    }

    override suspend fun confirmSelectGratuity(timeoutMillis: Long): SelectGratuityResult {
        val sendData = HashMap<String, Any>()
        sendData.putData(ConfirmSelectGratuityDialog.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(ConfirmSelectGratuityDialog.UI_KIT_CONFIG, uiKitConfig)
        // Unlike the gratuity entry screen, this dialog lists no BACK action.
        sendData.putData(ConfirmSelectGratuityDialog.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))
        val receivedData = dialogUIHandler.show(ConfirmSelectGratuityDialog, sendData)
        val receivedUiAction = receivedData.getData(ConfirmSelectGratuityDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return SelectGratuityResult(uiAction = receivedUiAction)
    }

    override suspend fun selectGratuityType(
        manualEntryOptionCurrency: String,
        timeoutMillis: Long
    ): SelectGratuityTypeResult {
        val sendData = HashMap<String, Any>()
        sendData.putData(SelectGratuityTypeDialog.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(SelectGratuityTypeDialog.MANUAL_ENTRY_CURRENCY, manualEntryOptionCurrency)
        sendData.putData(SelectGratuityTypeDialog.UI_KIT_CONFIG, uiKitConfig)
        // SELECT_OPTION is the action paired with a chosen gratuity type.
        sendData.putData(SelectGratuityTypeDialog.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.SELECT_OPTION))
        val receivedData = dialogUIHandler.show(SelectGratuityTypeDialog, sendData)
        val receivedUiAction = receivedData.getData(SelectGratuityTypeDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // Stays null when the dialog returns no gratuity type, for example after CANCEL, so
        // callers must check it.
        val receivedGratuityType: SelectGratuityTypeOption? = receivedData.getData(SelectGratuityTypeDialog.SELECTED_GRATUITY_TYPE)
        return SelectGratuityTypeResult(
            uiAction = receivedUiAction,
            gratuityType = receivedGratuityType
        )
    }

    override suspend fun inputPassword(
        amount: Amount,
        transactionType: String,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long
    ): PasswordEntryResult {
        val sendData = prepareInputPasswordScreenData(amount = amount,
                                                      transactionType = transactionType,
                                                      passwordMaxLength = passwordMaxLength,
                                                      passwordType = passwordType,
                                                      timeoutMillis = timeoutMillis)
        val receivedData = fullScreenUIHandler.show(InputPasswordScreen, sendData)
        val receivedUiAction = receivedData.getData(InputPasswordScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // A missing password becomes an empty string, so the result never holds null for it.
        val receivedPassword = receivedData.getData(InputPasswordScreen.PASSWORD).orEmpty()
        return PasswordEntryResult(
            uiAction = receivedUiAction,
            password = receivedPassword
        )
    }

}
