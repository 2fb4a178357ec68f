package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AcquirerSelectionResult
import com.alnolix.ingp.uikit.CurrencySelectionResult
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectAidResult
import com.alnolix.ingp.uikit.TransactionTypeSelectionResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.AcquirerSelectScreen
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.CurrencySelectionScreen
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.TransactionTypeSelectScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Each method builds a key/value map for one screen, shows it through the full-screen handler, and
 * suspends until the handler returns its result map.
 */
class PaymentLauncherUIKitImpl(
    private val fullScreenUIHandler: UIHandler,
) : PaymentLauncherUiKit {

    /**
     * Every selection screen reads this when building its data. Calling one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var uiKitConfig : UiKitConfig

    override suspend fun retryInputPassword(
        amount: Amount,
        transactionType: String,
        recentPassword: String,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long,
    ): PasswordEntryResult {

        // isRetry = true and recentPassword let the same password screen show a retry prompt and
        // pass along the value entered last time.
        val sendData = prepareInputPasswordScreenData(
            isRetry = true,
            recentPassword = recentPassword,
            amount = amount,
            transactionType = transactionType,
            passwordMaxLength = passwordMaxLength,
            passwordType = passwordType,
            timeoutMillis = timeoutMillis,
        )

        // The handler's result is cast unchecked to HashMap<String, Any>. Any other return type
        // throws ClassCastException here.
        val receivedData =
            fullScreenUIHandler.show(InputPasswordScreen, sendData) as HashMap<String, Any>

        // Missing keys fall back to UiAction.EMPTY and an empty password, so a result is always
        // built, even when the screen returned nothing.
        return PasswordEntryResult(
            uiAction = receivedData.getData(InputPasswordScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            password = receivedData.getData(InputPasswordScreen.PASSWORD) ?: ""
        )
    }

    override suspend fun selectAcquirer(
        amount: Amount,
        transactionType: String,
        acquirerList: List<String>,
        timeoutMillis: Long,
    ): AcquirerSelectionResult {

        val sendData = hashMapOf<String, Any>().apply {
            putData(AcquirerSelectScreen.AMOUNT, amount)
            putData(AcquirerSelectScreen.TRANSACTION_TYPE, transactionType)
            putData(AcquirerSelectScreen.ACQUIRER_LIST, acquirerList)
            putData(AcquirerSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            // Only CANCEL is offered here. The currency and transaction type screens also offer
            // BACK.
            putData(AcquirerSelectScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL))
            putData(AcquirerSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show(AcquirerSelectScreen, sendData) as HashMap<String, Any>

        // A position of -1 means no acquirer was reported. Callers must check for it before
        // indexing acquirerList.
        return AcquirerSelectionResult(
            uiAction = receivedData.getData(AcquirerSelectScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedAcquirerPosition = receivedData.getData(
                AcquirerSelectScreen.SELECTED_ACQUIRER_POSITION
            ) ?: -1
        )
    }

    override suspend fun selectCurrency(
        amount: Amount,
        transactionType: String,
        currencyList: List<String>,
        timeoutMillis: Long,
    ): CurrencySelectionResult {

        val sendData = hashMapOf<String, Any>().apply {
            putData(CurrencySelectionScreen.AMOUNT, amount)
            putData(CurrencySelectionScreen.TRANSACTION_TYPE, transactionType)
            putData(CurrencySelectionScreen.CURRENCY_LIST, currencyList)
            putData(CurrencySelectionScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(CurrencySelectionScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL,UiAction.BACK))
            putData(CurrencySelectionScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show(CurrencySelectionScreen, sendData) as HashMap<String, Any>

        // A position of -1 means no currency was reported. Check for it before indexing
        // currencyList.
        return CurrencySelectionResult(
            uiAction = receivedData.getData(CurrencySelectionScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedCurrencyPosition = receivedData.getData(
                CurrencySelectionScreen.SELECTED_CURRENCY_POSITION
            ) ?: -1
        )
    }

    override suspend fun selectTransactionType(
        transactionTypeList: List<String>,
        timeoutMillis: Long,
    ): TransactionTypeSelectionResult {

        val sendData = hashMapOf<String, Any>().apply {
            putData(TransactionTypeSelectScreen.TRANSACTION_TYPE_LIST, transactionTypeList)
            putData(TransactionTypeSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(
                TransactionTypeSelectScreen.UI_ACTION_LIST,
                listOf(UiAction.CANCEL, UiAction.BACK)
            )
            putData(TransactionTypeSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }

        val receivedData =
            fullScreenUIHandler.show(TransactionTypeSelectScreen, sendData) as HashMap<String, Any>

        // A position of -1 means no transaction type was reported. Check for it before indexing
        // transactionTypeList.
        return TransactionTypeSelectionResult(
            uiAction = receivedData.getData(TransactionTypeSelectScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedTransactionTypePosition = receivedData.getData(
                TransactionTypeSelectScreen.SELECTED_TRANSACTION_TYPE_POSITION
            ) ?: -1
        )

    }

    /**
     * Primary and secondary selection share one helper and differ only in AidType and the
     * secondary-list flag.
     */
    override suspend fun selectPrimaryApplicationId(
        amount: Amount,
        transactionType: String,
        aidList: List<String>,
        secondaryAidListAvailable: Boolean,
        timeoutMillis: Long,
    ): SelectAidResult {

        return selectApplicationId(
            aidType = AidSelectScreen.AidType.TYPE_PRIMARY,
            amount = amount,
            transactionType = transactionType,
            aidList = aidList,
            secondaryAidListAvailable = secondaryAidListAvailable,
            timeoutMillis = timeoutMillis,
        )
    }

    override suspend fun selectSecondaryApplicationId(
        amount: Amount,
        transactionType: String,
        aidList: List<String>,
        timeoutMillis: Long,
    ): SelectAidResult {

        // The secondary list always passes secondaryAidListAvailable = false, because no further
        // list follows it.
        return selectApplicationId(
            aidType = AidSelectScreen.AidType.TYPE_SECONDARY,
            amount = amount,
            transactionType = transactionType,
            aidList = aidList,
            secondaryAidListAvailable = false,
            timeoutMillis = timeoutMillis,
        )
    }

}
