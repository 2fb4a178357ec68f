/*
 * Drives every payment launcher prompt through a generic screen mechanism. Each request method
 * packs its inputs into a string-keyed map, with keys taken from a screen or dialog descriptor,
 * and passes the map to one of three UIHandler instances. It then unpacks the map that comes back
 * into a typed result object. Most screens go through the full-screen handler. A few dialogs use
 * the dialog handler, and only the launcher screen uses the amount-entry handler together with a
 * binder object. The mutable uiKitConfig is read again on every call and, depending on the method,
 * travels to the screen as an entry or is left out when null. A missing or wrongly typed result
 * entry becomes UiAction.EMPTY, INVALID_INDEX, null, false, "" or an empty list, depending on the
 * field.
 */
package com.alnolix.ingp.uikit.impl

import android.content.Context
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.AcquirerSelectionResult
import com.alnolix.ingp.uikit.AmountEntryConfig
import com.alnolix.ingp.uikit.AmountEntryOption
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.AppSelectionResult
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.CardCaptureResult
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.CurrencySelectionResult
import com.alnolix.ingp.uikit.ErrorResult
import com.alnolix.ingp.uikit.GratuitySettingResult
import com.alnolix.ingp.uikit.INVALID_INDEX
import com.alnolix.ingp.uikit.InputApprovalResult
import com.alnolix.ingp.uikit.InstructionsResult
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.PaymentLauncherProgressResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.PaymentSettingResult
import com.alnolix.ingp.uikit.PaymentSettingsOption
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.SelectAidResult
import com.alnolix.ingp.uikit.SelectGratuityResult
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.SelectGratuityTypeResult
import com.alnolix.ingp.uikit.SelectLauncherOption
import com.alnolix.ingp.uikit.SelectLauncherResult
import com.alnolix.ingp.uikit.SelectMerchantResult
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.ServiceSelectionResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.TransactionAmountEntryResult
import com.alnolix.ingp.uikit.TransactionTypeSelectionResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.ingp.uikit.impl.type.AcquirerSelectScreen
import com.alnolix.ingp.uikit.impl.type.AidSelectScreen
import com.alnolix.ingp.uikit.impl.type.AmountEntryScreen
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.ConfirmSelectGratuityDialog
import com.alnolix.ingp.uikit.impl.type.CurrencySelectionScreen
import com.alnolix.ingp.uikit.impl.type.ErrorScreen
import com.alnolix.ingp.uikit.impl.type.GratuityPercentageScreen
import com.alnolix.ingp.uikit.impl.type.GratuitySettingScreen
import com.alnolix.ingp.uikit.impl.type.InputApprovalCodeDialog
import com.alnolix.ingp.uikit.impl.type.InputApprovalScreen
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen
import com.alnolix.ingp.uikit.impl.type.InputPasswordScreen
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.MerchantSelectScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherErrorScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherProgressScreen
import com.alnolix.ingp.uikit.impl.type.PaymentSettingScreen
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.SelectAppScreen
import com.alnolix.ingp.uikit.impl.type.SelectGratuityTypeDialog
import com.alnolix.ingp.uikit.impl.type.SelectServiceScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.TransactionTypeSelectScreen
import com.alnolix.ingp.uikit.impl.type.WarningScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Implements PaymentLauncherUiKit. The three handlers are separate constructor arguments, so each
 * method picks where its screen is shown by naming one of them. uiKitConfig is a public var that
 * is not captured at construction. Assigning it between calls changes what every later prompt
 * receives, and prompts already being built keep the value read while their map was filled.
 */
class PaymentLauncherUIKitImpl(
    private val context: Context,
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    private val amountEntryUiHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : PaymentLauncherUiKit {

    /**
     * Asks for a first transaction amount on the full-screen AmountEntryScreen. The map is built
     * by prepareInputAmountData with isRetry false. The reply is split into action, selected menu
     * option and amount. For example, a reply map holding only SELECTED_UI_ACTION = BACK gives a
     * result with BACK, a null option and a null amount.
     */
    override suspend fun inputTransactionAmount(
        transactionType: String?,
        initialTransactionAmount: Amount,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        // The fourth argument is the retry flag. False here is the only difference from the map
        // that retryInputTransactionAmount sends.
        val sendData: HashMap<String, Any?> = prepareInputAmountData(
            initialTransactionAmount,
            transactionAmountMaxLength,
            numericCurrencyList,
            false,
            timeoutMillis
        )

        val receivedData: HashMap<String, Any?> =
            fullScreenUIHandler.show(AmountEntryScreen, sendData)

        // as? yields null both when the key is absent and when the value has another type, and the
        // elvis turns either case into UiAction.EMPTY. A caller cannot tell the two cases apart.
        val receivedUiAction = (receivedData[AmountEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val responseAmount = receivedData[AmountEntryScreen.AMOUNT.value] as? Amount
        // The menu option is kept as null rather than defaulted, so callers must treat null as "no
        // option chosen".
        val responseSelectedMenuOption = receivedData[AmountEntryScreen.SELECTED_OPTION.value] as? AmountEntryOption

        return TransactionAmountEntryResult(receivedUiAction, responseSelectedMenuOption, responseAmount)
    }

    /**
     * Same flow as inputTransactionAmount, but with isRetry true. The amount passed in is sent as
     * the current value to show again. The reply is decoded exactly as in the first-entry case.
     */
    override suspend fun retryInputTransactionAmount(
        transactionType: String?,
        transactionAmount: Amount,
        transactionAmountMaxLength: Int,
        numericCurrencyList: List<Int>,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        val sendData: HashMap<String, Any?> = prepareInputAmountData(
            transactionAmount,
            transactionAmountMaxLength,
            numericCurrencyList,
            true,
            timeoutMillis
        )
        val receivedData: HashMap<String, Any?> =
            fullScreenUIHandler.show(AmountEntryScreen, sendData)

        val receivedUiAction = (receivedData[AmountEntryScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val responseAmount = receivedData[AmountEntryScreen.AMOUNT.value] as? Amount
        val responseSelectedMenuOption = receivedData[AmountEntryScreen.SELECTED_OPTION.value] as? AmountEntryOption
        return TransactionAmountEntryResult(receivedUiAction, responseSelectedMenuOption, responseAmount)
    }

    /**
     * Shows the payment settings screen with the three current toggles and returns what the user
     * left them as, plus the chosen menu option and the action.
     */
    override suspend fun paymentSetting(
        isVisuallyImpairedModeEnabled: Boolean,
        isCentsAllowed: Boolean,
        isSettingAuthorized: Boolean,
        timeoutMillis: Long
    ): PaymentSettingResult {
        // The outgoing map carries the three toggles, the timeout, the config and a BACK-only
        // action list.
        val sendData: HashMap<String, Any?> = preparePaymentSettingData(
            isVisuallyImpairedModeEnabled,
            isCentsAllowed,
            isSettingAuthorized,
            timeoutMillis
        )
        val receivedData: HashMap<String, Any?> =
            fullScreenUIHandler.show(PaymentSettingScreen, sendData)

        val uiAction = (receivedData[PaymentSettingScreen.SELECTED_UI_ACTION.value] as? UiAction) ?: UiAction.EMPTY
        val paymentSettingsOptionSelected = receivedData[PaymentSettingScreen.PAYMENT_SETTING_OPTION.value] as? PaymentSettingsOption
        // Each toggle falls back to false, not to the value that was sent in. For example, a call
        // with isCentsAllowed = true whose reply lacks PAYMENT_SETTING_ALLOW_CENTS returns
        // isCentsAllowed = false in the result.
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


    /**
     * Lets the user pick a gratuity percentage from gratuityPercentageList or type a custom one,
     * capped by maxGratuityPercentage. The map is filled inline instead of through a helper, and
     * the full-screen handler shows it. The result carries only the action and the gratuity
     * amount. The gratuity is null when the screen returns none or a non-Amount value.
     */
    override suspend fun selectAndInputCustomGratuityPercentage(
        transactionType: String?,
        initialAmount: Amount,
        maxGratuityPercentage: Long,
        gratuityPercentageList: List<Int>,
        timeoutMillis: Long,
        isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        val transactionData = hashMapOf<String, Any?>()
        transactionData.putData(GratuityPercentageScreen.TRANSACTION_TYPE, transactionType)
        transactionData.putData(GratuityPercentageScreen.AMOUNT, initialAmount)
        transactionData.putData(GratuityPercentageScreen.MAXIMUM_GRATUITY_PERCENTAGE, maxGratuityPercentage)
        transactionData.putData(GratuityPercentageScreen.GRATUITY_PERCENTAGE_LIST, gratuityPercentageList)
        transactionData.putData(GratuityPercentageScreen.IS_ALLOW_INPUT_EMPTY, isAllowInputEmpty)
        transactionData.putData(GratuityPercentageScreen.TIMEOUT_MILLIS, timeoutMillis)
        // OK, BACK and CANCEL are the actions this screen offers. Its reply action is expected to
        // be one of these or EMPTY.
        transactionData.putData(GratuityPercentageScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL))
        transactionData.putData(GratuityPercentageScreen.UI_KIT_CONFIG, uiKitConfig)

        // The GratuityPercentageScreen descriptor both selects the screen and supplies the key
        // names used in the maps going in and coming back.
        val receivedData = fullScreenUIHandler.show(GratuityPercentageScreen, transactionData)
        val selectedUIAction = receivedData[GratuityPercentageScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        val gratuity = receivedData[GratuityPercentageScreen.GRATUITY.value] as? Amount

        return AmountWithGratuityResult(selectedUIAction, gratuity)
    }

    /**
     * Asks for a custom gratuity amount on InputCustomGratuityScreen. The helper's defaults leave
     * isRetryInputCustomGratuity false and currentGratuity 0L. retryInputCustomGratuity shares the
     * same helper and screen and only changes those two entries.
     */
    override suspend fun inputCustomGratuity(
        transactionType: String?,
        initialAmount: Amount,
        timeoutMillis: Long,
        maxLengthGratuity: Int,
        isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        // The amount display flag and the maximum gratuity amount keep their default values
        val transactionData: HashMap<String, Any?> = prepareInputCustomGratuityData(
            transactionType = transactionType,
            initialAmount = initialAmount,
            timeoutMillis = timeoutMillis,
            maxLengthGratuity = maxLengthGratuity,
            isAllowInputEmpty = isAllowInputEmpty
        )

        val receivedData = fullScreenUIHandler.show(InputCustomGratuityScreen, transactionData)

        // As in the other readers, a missing or non-UiAction entry maps to UiAction.EMPTY, and a
        // missing gratuity stays null.
        val selectedUIAction = receivedData[InputCustomGratuityScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        val gratuity = receivedData[InputCustomGratuityScreen.GRATUITY.value] as? Amount

        return AmountWithGratuityResult(selectedUIAction, gratuity)
    }

    /**
     * Opens the launcher screen through the amount-entry handler, which is the only handler in
     * this class called with a binder. It returns every selection the screen reports in one
     * SelectLauncherResult: merchant, service, transaction type, currency, amount, action, invoice
     * number, acquirer, launcher option and application. Every field except uiAction may be null
     * when the screen does not fill it.
     */
    override suspend fun selectLauncher(
        amountEntryConfig: AmountEntryConfig,
        isShowInstructions: Boolean
    ): SelectLauncherResult {
        // A new PaymentLauncherService is built from amountEntryConfig on each call and handed to
        // the handler as the binder. Nothing here keeps a reference to it after show returns.
        val amountEntryService = PaymentLauncherService(amountEntryConfig)
        val transactionData = hashMapOf<String, Any?>()
        transactionData.putData(LauncherScreen.UI_KIT_CONFIG, uiKitConfig)
        // The only launcher inputs are the config, the instructions flag and an OK/CANCEL action
        // list. The selections themselves come back in the reply.
        transactionData.putData(LauncherScreen.IS_SHOW_INSTRUCTIONS_IN_VISUAL_IMPAIRED_MODE, isShowInstructions)
        transactionData.putData(LauncherScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))

        val receivedData = amountEntryUiHandler.show(
            screen = LauncherScreen,
            data = transactionData,
            binder = amountEntryService
        )

        // The amount is read as a boxed Long, not an Amount. A value stored under this key with
        // another type, such as an Int, makes as? return null, so the result's amount is null.
        val amount = receivedData[LauncherScreen.AMOUNT.value] as? Long
        val uiAction = receivedData[LauncherScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        val selectedService = receivedData[LauncherScreen.SELECTED_SERVICE.value] as? Service
        val selectedMerchant = receivedData[LauncherScreen.SELECTED_MERCHANT.value] as? Merchant
        val transactionType = receivedData[LauncherScreen.SELECTED_TRANSACTION_TYPE.value] as? String
        // The currency is read as an Int. A value of any other type, such as a String currency
        // code, yields null.
        val selectedCurrency = receivedData[LauncherScreen.SELECTED_CURRENCY.value] as? Int
        // Unlike its neighbours, the invoice number is read through getData, with the type taken
        // from what SelectLauncherResult expects.
        val invoiceNumber = receivedData.getData(LauncherScreen.INVOICE_NUMBER)
        val selectedAcquirer = receivedData[LauncherScreen.SELECTED_ACQUIRER.value] as? Acquirer
        val selectedLauncherOption = receivedData[LauncherScreen.SELECTED_LAUNCHER_OPTION.value] as? SelectLauncherOption
        val selectedApplication = receivedData[LauncherScreen.SELECTED_APPLICATION.value] as? Application

        // Named arguments keep the ten values matched to their fields, because several share the
        // same nullable types.
        return SelectLauncherResult(
            merchant = selectedMerchant,
            service = selectedService,
            transaction = transactionType,
            currency = selectedCurrency,
            amount = amount,
            uiAction = uiAction,
            invoiceNumber = invoiceNumber,
            acquirer = selectedAcquirer,
            selectedLauncherOption = selectedLauncherOption,
            application = selectedApplication
        )
    }


    /**
     * Repeats custom gratuity entry after a rejected value. isRetryInputCustomGratuity is true and
     * currentGratuity carries the previous entry, so the screen can show both states. The reply is
     * decoded like inputCustomGratuity's, with getData used in place of direct casts.
     */
    override suspend fun retryInputCustomGratuity(
        transactionType: String?,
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

        val receivedUiAction = receivedData.getData(InputCustomGratuityScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // The explicit type argument makes getData return an Amount?. An absent gratuity stays
        // null in the result.
        val responseGratuityAmount = receivedData.getData<Amount>(InputCustomGratuityScreen.GRATUITY)

        return AmountWithGratuityResult(
            uiAction = receivedUiAction,
            gratuityAmount = responseGratuityAmount
        )
    }

    /**
     * Builds the outgoing map for InputCustomGratuityScreen. Every call writes the same nine keys,
     * whatever the caller passed, including a null transactionType and the current uiKitConfig
     * even when it is null. The defaults let the first-entry call omit the retry flag and the
     * current gratuity. isAllowInputEmpty also defaults to true, although both callers in this
     * class pass it.
     */
    private fun prepareInputCustomGratuityData(
        isRetryInputCustomGratuity: Boolean = false,
        transactionType: String?,
        initialAmount: Amount,
        currentGratuity: Long = 0L,
        timeoutMillis: Long,
        maxLengthGratuity: Int,
        isAllowInputEmpty: Boolean = true
    ): HashMap<String, Any?> {
        val hashMapData = HashMap<String, Any?>()
        hashMapData.putData(InputCustomGratuityScreen.IS_RETRY_INPUT_GRATUITY, isRetryInputCustomGratuity)
        hashMapData.putData(InputCustomGratuityScreen.TRANSACTION_TYPE, transactionType)
        hashMapData.putData(InputCustomGratuityScreen.AMOUNT, initialAmount)
        hashMapData.putData(InputCustomGratuityScreen.CURRENT_GRATUITY, currentGratuity)
        hashMapData.putData(InputCustomGratuityScreen.IS_ALLOW_INPUT_EMPTY, isAllowInputEmpty)
        hashMapData.putData(InputCustomGratuityScreen.TIMEOUT_MILLIS, timeoutMillis)
        hashMapData.putData(InputCustomGratuityScreen.MAX_LENGTH_GRATUITY, maxLengthGratuity)
        // The action list is fixed at OK, BACK and CANCEL for both first and retry entry.
        hashMapData.putData(
            InputCustomGratuityScreen.UI_ACTION_LIST, listOf(
                UiAction.OK, UiAction.BACK, UiAction.CANCEL
            )
        )
        hashMapData.putData(InputCustomGratuityScreen.UI_KIT_CONFIG, uiKitConfig)

        return hashMapData
    }

    /**
     * Asks, through the dialog handler, whether the user wants to select a gratuity. Only OK and
     * CANCEL are offered, and the result carries the chosen action alone, or EMPTY when none came
     * back.
     */
    override suspend fun confirmSelectGratuity(timeoutMillis: Long): SelectGratuityResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(ConfirmSelectGratuityDialog.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(ConfirmSelectGratuityDialog.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(ConfirmSelectGratuityDialog.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))
        val receivedData = dialogUIHandler.show(ConfirmSelectGratuityDialog, sendData)
        val receivedUiAction = receivedData.getData(ConfirmSelectGratuityDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return SelectGratuityResult(uiAction = receivedUiAction)
    }

    /**
     * Shows the gratuity-type dialog. The manual-entry option is labelled with
     * manualEntryOptionCurrency, and CANCEL and SELECT_OPTION are offered. The chosen
     * SelectGratuityTypeOption is returned alongside the action and is null when the dialog
     * reports none.
     */
    override suspend fun selectGratuityType(
        manualEntryOptionCurrency: String,
        timeoutMillis: Long
    ): SelectGratuityTypeResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(SelectGratuityTypeDialog.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(SelectGratuityTypeDialog.MANUAL_ENTRY_CURRENCY, manualEntryOptionCurrency)
        sendData.putData(SelectGratuityTypeDialog.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(SelectGratuityTypeDialog.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.SELECT_OPTION))
        val receivedData = dialogUIHandler.show(SelectGratuityTypeDialog, sendData)
        val receivedUiAction = receivedData.getData(SelectGratuityTypeDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        val receivedGratuityType: SelectGratuityTypeOption? = receivedData.getData<SelectGratuityTypeOption>(SelectGratuityTypeDialog.SELECTED_GRATUITY_TYPE)
        return SelectGratuityTypeResult(
            uiAction = receivedUiAction,
            gratuityTypeOption = receivedGratuityType
        )
    }

    /**
     * Asks for a password on InputPasswordScreen. prepareInputPasswordScreenData sends no recent
     * password and a retry flag of false. The reply password is never null in the result.
     */
    override suspend fun inputPassword(
        amount: Amount?,
        transactionType: String?,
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
        // orEmpty turns a missing password into "". For example, a CANCEL reply without a PASSWORD
        // entry gives PasswordEntryResult(CANCEL, "").
        val receivedPassword = receivedData.getData(InputPasswordScreen.PASSWORD).orEmpty()
        return PasswordEntryResult(
            uiAction = receivedUiAction,
            password = receivedPassword
        )
    }


    /**
     * Re-prompts for a password after a failed attempt. The map carries isRetry = true and the
     * previous entry under the same PASSWORD key that the reply is read from. The rest of the flow
     * matches inputPassword, including the "" fallback.
     */
    override suspend fun retryInputPassword(
        amount: Amount?,
        transactionType: String?,
        recentPassword: String?,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long
    ): PasswordEntryResult {

        val sendData = prepareInputPasswordScreenData(
            isRetry = true,
            recentPassword = recentPassword,
            amount = amount,
            transactionType = transactionType,
            passwordMaxLength = passwordMaxLength,
            passwordType = passwordType,
            timeoutMillis = timeoutMillis,
        )

        val receivedData =
            fullScreenUIHandler.show(InputPasswordScreen, sendData)

        return PasswordEntryResult(
            uiAction = receivedData.getData<UiAction>(InputPasswordScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            password = receivedData.getData(InputPasswordScreen.PASSWORD) ?: ""
        )
    }

    /**
     * Lets the user choose an acquirer from acquirerList, offering only CANCEL as an action. The
     * choice comes back as a position, not a name, and a reply without a position gives
     * INVALID_INDEX. For example, picking the second entry of ["A", "B"] should arrive as 1 if the
     * screen reports zero-based positions.
     */
    override suspend fun selectAcquirer(
        amount: Amount?,
        transactionType: String?,
        acquirerList: List<String>,
        timeoutMillis: Long
    ): AcquirerSelectionResult {

        val sendData = hashMapOf<String, Any?>().apply {
            putData(AcquirerSelectScreen.AMOUNT, amount)
            putData(AcquirerSelectScreen.TRANSACTION_TYPE, transactionType)
            putData(AcquirerSelectScreen.ACQUIRER_LIST, acquirerList)
            putData(AcquirerSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(AcquirerSelectScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL))
            putData(AcquirerSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show(AcquirerSelectScreen, sendData)

        return AcquirerSelectionResult(
            uiAction = receivedData.getData<UiAction>(AcquirerSelectScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedAcquirerIndex = receivedData.getData(
                AcquirerSelectScreen.SELECTED_ACQUIRER_POSITION
            ) ?: INVALID_INDEX
        )
    }

    /**
     * Same pattern as selectAcquirer for currencies, with CANCEL and BACK offered. The
     * missing-position fallback is again INVALID_INDEX, so callers must check it before indexing
     * currencyList.
     */
    override suspend fun selectCurrency(
        amount: Amount?,
        transactionType: String?,
        currencyList: List<String>,
        timeoutMillis: Long
    ): CurrencySelectionResult {

        val sendData = hashMapOf<String, Any?>().apply {
            putData(CurrencySelectionScreen.AMOUNT, amount)
            putData(CurrencySelectionScreen.TRANSACTION_TYPE, transactionType)
            putData(CurrencySelectionScreen.CURRENCY_LIST, currencyList)
            putData(CurrencySelectionScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(CurrencySelectionScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL,UiAction.BACK))
            putData(CurrencySelectionScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show(CurrencySelectionScreen, sendData)

        return CurrencySelectionResult(
            uiAction = receivedData.getData<UiAction>(CurrencySelectionScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedCurrencyPosition = receivedData.getData(
                CurrencySelectionScreen.SELECTED_CURRENCY_POSITION
            ) ?: INVALID_INDEX
        )
    }

    /**
     * Shows a list of transaction types with CANCEL and BACK and returns the selected position. It
     * falls back to INVALID_INDEX when the screen reports none, for example after a timeout or
     * CANCEL that leaves the position unset.
     */
    override suspend fun selectTransactionType(
        transactionTypeList: List<String>,
        timeoutMillis: Long,
    ): TransactionTypeSelectionResult {

        val sendData = hashMapOf<String, Any?>().apply {
            putData(TransactionTypeSelectScreen.TRANSACTION_TYPE_LIST, transactionTypeList)
            putData(TransactionTypeSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(
                TransactionTypeSelectScreen.UI_ACTION_LIST,
                listOf(UiAction.CANCEL, UiAction.BACK)
            )
            putData(TransactionTypeSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        }

        val receivedData =
            fullScreenUIHandler.show(TransactionTypeSelectScreen, sendData)

        return TransactionTypeSelectionResult(
            uiAction = receivedData.getData<UiAction>(TransactionTypeSelectScreen.SELECTED_UI_ACTION)
                ?: UiAction.EMPTY,
            selectedTransactionTypeIndex = receivedData.getData(
                TransactionTypeSelectScreen.SELECTED_TRANSACTION_TYPE_POSITION
            ) ?: INVALID_INDEX
        )

    }

    /**
     * Primary application ID selection. It forwards secondaryAidListAvailable so the screen can
     * know whether a secondary list follows. Everything else is handled by selectApplicationId.
     */
    override suspend fun selectPrimaryApplicationId(
        amount: Amount?,
        transactionType: String?,
        aidList: List<String>,
        secondaryAidListAvailable: Boolean,
        timeoutMillis: Long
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

    /**
     * Secondary application ID selection. It always sends secondaryAidListAvailable = false,
     * because no further list follows a secondary one.
     */
    override suspend fun selectSecondaryApplicationId(
        amount: Amount?,
        transactionType: String?,
        aidList: List<String>,
        timeoutMillis: Long
    ): SelectAidResult {

        return selectApplicationId(
            aidType = AidSelectScreen.AidType.TYPE_SECONDARY,
            amount = amount,
            transactionType = transactionType,
            aidList = aidList,
            secondaryAidListAvailable = false,
            timeoutMillis = timeoutMillis,
        )
    }


    /**
     * Shared body of both application ID pickers. aidType tells AidSelectScreen which list it is
     * showing. The offered actions are SELECT_OPTION and CANCEL. The reply becomes an action plus
     * a selected position, with EMPTY and INVALID_INDEX as fallbacks.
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

        // AID_TYPE is written by indexing the map with the key's raw value, not through putData,
        // so the enum instance itself is the stored value.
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

        val receivedData = fullScreenUIHandler.show(
            AidSelectScreen,
            sendData
        )

        val selectedUiAction: UiAction =
            receivedData[AidSelectScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        // The position is read through getData with Int inferred from the declared type. An absent
        // entry gives INVALID_INDEX.
        val selectedAidPosition: Int =
            receivedData.getData(AidSelectScreen.SELECTED_AID_POSITION) ?: INVALID_INDEX

        return SelectAidResult(
            uiAction = selectedUiAction,
            selectedPos = selectedAidPosition,
        )
    }

    /**
     * Shows the timeout screen with only the timeout, the config and an OK action, and returns the
     * action it reports, or EMPTY.
     */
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
        )

        val selectedUiAction: UiAction =
            receivedData[TimeoutScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return TimeoutResult(
            uiAction = selectedUiAction,
        )
    }

    /**
     * Warning with a single OK action. The parameter order here differs from
     * showWarningScreenWithConfirmCancel, but both forward by name to showWarning.
     */
    override suspend fun showWarningScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        warningCode: PaymentLauncherWarningCode
    ): WarningResult = showWarning(
        amount = amount,
        transactionType = transactionType,
        warningCode = warningCode,
        timeoutMillis = timeoutMillis,
        uiActionList = listOf(UiAction.OK)
    )

    /**
     * Warning that offers OK and CANCEL, so the caller can branch on the user's choice. The
     * returned uiAction is one of those, or EMPTY when none comes back.
     */
    override suspend fun showWarningScreenWithConfirmCancel(
        amount: Amount?,
        transactionType: String?,
        warningCode: PaymentLauncherWarningCode,
        timeoutMillis: Long
    ): WarningResult = showWarning(
        amount = amount,
        transactionType = transactionType,
        warningCode = warningCode,
        timeoutMillis = timeoutMillis,
        uiActionList = listOf(UiAction.OK, UiAction.CANCEL)
    )

    /**
     * Common body of both warning methods. It marks the screen as a payment launcher warning,
     * passes the code, amount, transaction type, timeout and the caller's action list, and returns
     * the chosen action wrapped in a WarningResult.
     */
    private suspend fun showWarning(
        amount: Amount?,
        transactionType: String?,
        warningCode: PaymentLauncherWarningCode?,
        timeoutMillis: Long,
        uiActionList: List<UiAction>,
    ): WarningResult {

        val sendData = hashMapOf<String, Any?>()

        sendData.putData(WarningScreen.UI_KIT_CONFIG, uiKitConfig)
        // The warning type is fixed to TYPE_PAYMENT_LAUNCHER for every warning shown through this
        // class. It is written by raw key, like the warning code below.
        sendData[WarningScreen.WARNING_TYPE.value] = WarningScreen.WarningType.TYPE_PAYMENT_LAUNCHER
        sendData.putData(WarningScreen.AMOUNT, amount)
        sendData.putData(WarningScreen.TRANSACTION_TYPE, transactionType)
        // warningCode is stored directly under the key's value. A null code would therefore be
        // stored as a null entry.
        sendData[WarningScreen.PAYMENT_LAUNCHER_WARNING_CODE.value] = warningCode
        sendData.putData(WarningScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(WarningScreen.UI_ACTION_LIST, uiActionList)

        val receivedData = fullScreenUIHandler.show(
            WarningScreen,
            sendData
        )

        val selectedUiAction: UiAction =
            receivedData[WarningScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return WarningResult(
            uiAction = selectedUiAction,
        )
    }

    /**
     * Shows the generic ErrorScreen for an error identified by a free-form string code, with OK as
     * the only action. It returns only the action the user took.
     */
    override suspend fun showErrorScreenWithErrorCode(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        errorCode: String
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
        )

        val selectedUiAction: UiAction =
            receivedData[ErrorScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        return ErrorResult(
            uiAction = selectedUiAction,
        )
    }


    /**
     * Shows PaymentLauncherErrorScreen for a typed error code with OK only. Unlike most builders
     * here, it adds the config and the amount only when they are non-null, so a null value leaves
     * no entry at all instead of a null entry.
     */
    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long
    ): PaymentLauncherErrorResult {

        val sendData = HashMap<String, Any?>()
        // This entry uses AmountEntryScreen's UI_KIT_CONFIG key while the screen shown is
        // PaymentLauncherErrorScreen, and the other keys in this method come from
        // PaymentLauncherErrorScreen.
        uiKitConfig?.let {
            sendData.putData(AmountEntryScreen.UI_KIT_CONFIG, it)
        }
        sendData.putData(PaymentLauncherErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PaymentLauncherErrorScreen.PAYMENT_LAUNCHER_ERROR_CODE, errorCode)
        amount?.let {
            sendData.putData(PaymentLauncherErrorScreen.AMOUNT, it)
        }
        sendData.putData(PaymentLauncherErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        val retData =
            fullScreenUIHandler.show(PaymentLauncherErrorScreen, sendData)
        val selectedUIAction =
            retData[PaymentLauncherErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return PaymentLauncherErrorResult(selectedUIAction)
    }

    /**
     * Same map as showErrorScreen except that the action list is OK plus CANCEL, so the result can
     * report a cancel.
     */
    override suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount?,
        transactionType: String?,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long
    ): PaymentLauncherErrorResult {

        val sendData = HashMap<String, Any?>()
        uiKitConfig?.let {
            sendData.putData(AmountEntryScreen.UI_KIT_CONFIG, it)
        }
        sendData.putData(PaymentLauncherErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PaymentLauncherErrorScreen.PAYMENT_LAUNCHER_ERROR_CODE, errorCode)
        amount?.let {
            sendData.putData(PaymentLauncherErrorScreen.AMOUNT, it)
        }
        sendData.putData(
            PaymentLauncherErrorScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL)
        )
        val retData =
            fullScreenUIHandler.show(PaymentLauncherErrorScreen, sendData)
        val selectedUIAction =
            retData[PaymentLauncherErrorScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return PaymentLauncherErrorResult(selectedUIAction)
    }

    /**
     * Prompts the user to present a card through the listed interfaces. allowGoingBack is sent as
     * its own flag, although BACK and MORE_PAYMENT_MEANS are always in the action list. Only the
     * chosen action is returned.
     */
    override suspend fun showCardCaptureScreen(
        amount: Amount?,
        transactionType: String?,
        availableInterface: List<CardInterface>,
        allowGoingBack: Boolean,
        timeoutMillis: Long
    ): CardCaptureResult {

        val sendData = HashMap<String, Any?>()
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
            fullScreenUIHandler.show(CardCaptureScreen, sendData)

        val selectedUIAction =
            retData[CardCaptureScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY

        return CardCaptureResult(selectedUIAction)
    }

    /**
     * Shows a service list with CANCEL and BACK and returns the action plus the selected position.
     * The position falls back to INVALID_INDEX when the screen reports none.
     */
    override suspend fun selectService(
        serviceList: List<String>,
        timeoutMillis: Long
    ): ServiceSelectionResult {

        val sendData = HashMap<String, Any?>()

        sendData.putData(SelectServiceScreen.SELECT_SERVICE_LIST, serviceList)
        sendData.putData(SelectServiceScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(SelectServiceScreen.UI_ACTION_LIST, listOf(UiAction.CANCEL, UiAction.BACK))
        sendData.putData(SelectServiceScreen.UI_KIT_CONFIG, uiKitConfig)
        val retData =
            fullScreenUIHandler.show(SelectServiceScreen, sendData)
        val selectedUIAction =
            retData[SelectServiceScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        val selectedServicePosition =
            retData.getData(SelectServiceScreen.SELECTED_SERVICE_POSITION) ?: INVALID_INDEX
        return ServiceSelectionResult(selectedUIAction, selectedServicePosition)
    }

    /**
     * First approval-code entry on the full screen. It starts without an approval code, because
     * the helper's approvalCode default is null. The result holds the entered code, or "" if none.
     */
    override suspend fun inputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return showInputApprovalScreenWithState(
            isRetryApprovalCode = false,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Retry of full-screen approval-code entry. The previous code is sent in the same
     * APPROVAL_CODE entry that the new code is read back from.
     */
    override suspend fun retryInputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return showInputApprovalScreenWithState(
            isRetryApprovalCode = true,
            approvalCode = currentApprovalCode,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * First approval-code entry shown as a dialog through the dialog handler instead of the
     * full-screen handler. Its action list omits BACK.
     */
    override suspend fun inputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return showInputApprovalDialogWithState(
            isRetryApprovalCode = false,
            approvalCodeMaxLength = approvalCodeMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Retry variant of the approval-code dialog, seeded with currentApprovalCode.
     */
    override suspend fun retryInputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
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

    /**
     * Shows a merchant list with BACK and CANCEL and returns the action and the chosen position,
     * with INVALID_INDEX when no position comes back.
     */
    override suspend fun selectMerchant(merchantList: List<String>, timeoutMillis: Long): SelectMerchantResult {

        val dataMap = HashMap<String, Any?>()
        dataMap.putData(MerchantSelectScreen.MERCHANT_LIST, merchantList)
        dataMap.putData(MerchantSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
        dataMap.putData(MerchantSelectScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.CANCEL))
        dataMap.putData(MerchantSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        val received = fullScreenUIHandler.show(MerchantSelectScreen, dataMap)
        val uiAction = received.getData<UiAction>(MerchantSelectScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        val position = received.getData(MerchantSelectScreen.SELECTED_MERCHANT_POSITION) ?: INVALID_INDEX
        return SelectMerchantResult(uiAction, position)
    }

    /**
     * Edits gratuity settings. It sends the current enable flag and the selected option list, and
     * returns both as the user left them, together with the BACK-only action.
     */
    override suspend fun showGratuitySettingScreen(
        isGratuityEnable: Boolean,
        gratuityOptionList: List<SelectGratuityTypeOption>,
        timeoutMillis: Long
    ): GratuitySettingResult {

        val dataMap = HashMap<String, Any?>()
        dataMap.putData(GratuitySettingScreen.IS_GRATUITY_ENABLE, isGratuityEnable)
        dataMap.putData(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST, gratuityOptionList)
        dataMap.putData(GratuitySettingScreen.UI_ACTION_LIST, listOf(UiAction.BACK))
        dataMap.putData(GratuitySettingScreen.UI_KIT_CONFIG, uiKitConfig)
        dataMap.putData(GratuitySettingScreen.TIMEOUT_MILLIS, timeoutMillis)
        val received =
            fullScreenUIHandler.show(GratuitySettingScreen, dataMap)
        val action = received.getData<UiAction>(GratuitySettingScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // The enable flag falls back to false, not to isGratuityEnable. A reply that lacks the key
        // therefore reports gratuity as disabled.
        val gratuityEnableResult = received.getData(GratuitySettingScreen.IS_GRATUITY_ENABLE) ?: false
        // A missing option list becomes emptyList(), so the result never carries a null list.
        val gratuityTypeList =
            received.getData<SelectGratuityTypeOption>(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST)
                ?: emptyList()
        return GratuitySettingResult(
            action,
            gratuityEnableResult,
            gratuityTypeList
        )
    }

    /**
     * Shows instructions through the dialog handler with SKIP as the only action, and returns
     * whatever action comes back, or EMPTY.
     */
    override suspend fun showInstructions(timeoutMillis: Long): InstructionsResult {
        val dataMap = HashMap<String, Any?>().apply {
            putData(InstructionsScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(InstructionsScreen.UI_ACTION_LIST, listOf(UiAction.SKIP))
            putData(InstructionsScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val received = dialogUIHandler.show(InstructionsScreen, dataMap)
        val uiAction = received.getData<UiAction>(InstructionsScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return InstructionsResult(uiAction)
    }

    /**
     * Shows a progress screen for the given stage. The map returned by show is discarded, and the
     * result is always PaymentLauncherProgressResult(UiAction.EMPTY), whatever happened on screen.
     * Amount and config are added only when non-null.
     */
    override suspend fun showPaymentLauncherProgressScreen(
        amount: Amount?,
        transactionType: String?,
        paymentLauncherProgress: PaymentLauncherProgress,
        timeoutMillis: Long
    ): PaymentLauncherProgressResult {
        val dataMap = HashMap<String, Any?>().apply {
            putData(PaymentLauncherProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
            // The progress enum is stored under the raw key value
            put(PaymentLauncherProgressScreen.PROGRESS.value, paymentLauncherProgress)
            amount?.let { putData(PaymentLauncherProgressScreen.AMOUNT, it) }
            // The let only gates on null and passes the property itself, which is read again
            // inside the block.
            uiKitConfig?.let { putData(PaymentLauncherProgressScreen.UI_KIT_CONFIG, uiKitConfig) }
        }
        fullScreenUIHandler.show(PaymentLauncherProgressScreen, dataMap)
        return PaymentLauncherProgressResult(UiAction.EMPTY)
    }

    /**
     * Tells the user to remove the card through the dialog handler. The timeout is
     * NO_TIMEOUT_VALUE and UI_CREATED is the only listed action. The result carries whatever
     * action the dialog reports.
     */
    override suspend fun notifyRemoveCard(): RemoveCardResult {

        val dataMap = HashMap<String, Any?>()
        dataMap.putData(RemoveCardDialog.TIMEOUT_MILLIS, NO_TIMEOUT_VALUE)
        dataMap.putData(RemoveCardDialog.UI_KIT_CONFIG, uiKitConfig)
        dataMap.putData(RemoveCardDialog.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        val received = dialogUIHandler.show(RemoveCardDialog, dataMap)
        val uiAction = received.getData<UiAction>(RemoveCardDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return RemoveCardResult(uiAction)
    }

    /**
     * Shows an application list with BACK and SELECT_ITEM and returns the action plus the selected
     * index, or INVALID_INDEX. This map carries only timeout, list and actions, and no
     * UI_KIT_CONFIG entry is added.
     */
    override suspend fun selectApplication(
        applicationList: List<String>,
        timeoutMillis: Long
    ): AppSelectionResult {
        val sendData = HashMap<String, Any?>().apply {
            putData(
                SelectAppScreen.TIMEOUT_MILLIS,
                timeoutMillis
            )
            putData(
                SelectAppScreen.APPLICATION_LIST,
                applicationList
            )
            putData(
                SelectAppScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK, UiAction.SELECT_ITEM)
            )
        }

        val receivedData =
            fullScreenUIHandler.show(SelectAppScreen, sendData)

        val receivedUiAction =
            receivedData[SelectAppScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        val receivedApplicationIndex =
            receivedData.getData(SelectAppScreen.SELECTED_APPLICATION_INDEX) ?: INVALID_INDEX

        return AppSelectionResult(receivedUiAction, receivedApplicationIndex)
    }

    /**
     * Builds the AmountEntryScreen map for both amount-entry methods. isRetry is the only input
     * that differs between them. The four actions OK, BACK, CANCEL and SELECT_OPTION are fixed
     * here.
     */
    private fun prepareInputAmountData(
        amount: Amount,
        amountMaxLength: Int,
        numericCurrencyList: List<Int>,
        isRetry: Boolean,
        timeoutMillis: Long
    ): HashMap<String, Any?> {
        val bundle = HashMap<String, Any?>()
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

        // The config is added only when it is non-null, so a null config leaves no UI_KIT_CONFIG
        // entry rather than a null one. The !! depends on the property not being set to null
        // between the check and the read.
        if (uiKitConfig != null) {
            bundle.putData(AmountEntryScreen.UI_KIT_CONFIG, uiKitConfig!!)
        }
        return bundle
    }

    /**
     * Public full-screen approval-code prompt behind inputApprovalCode and retryInputApprovalCode.
     * It offers BACK, CANCEL and OK, sends approvalCode as the starting value (null on first
     * entry), and returns the typed code or "". For example, a CANCEL reply with no code gives
     * InputApprovalResult(CANCEL, "").
     */
    suspend fun showInputApprovalScreenWithState(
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
            putData(
                InputApprovalScreen.UI_ACTION_LIST,
                listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK)
            )
            putData(InputApprovalScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        val receivedData =
            fullScreenUIHandler.show(InputApprovalScreen, sendData)
        val receivedUiAction =
            receivedData[InputApprovalScreen.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        val receivedApprovalCode =
            receivedData.getData(InputApprovalScreen.APPROVAL_CODE) ?: ""
        return InputApprovalResult(receivedUiAction, receivedApprovalCode)
    }

    /**
     * Dialog twin of showInputApprovalScreenWithState. It uses the dialog handler and
     * InputApprovalCodeDialog keys and offers only CANCEL and OK. The decoding and "" fallback are
     * the same.
     */
    suspend fun showInputApprovalDialogWithState(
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
            putData(
                InputApprovalCodeDialog.UI_ACTION_LIST,
                listOf(UiAction.CANCEL, UiAction.OK)
            )
        }
        val receivedData =
            dialogUIHandler.show(InputApprovalCodeDialog, sendData)
        val receivedUiAction =
            receivedData[InputApprovalCodeDialog.SELECTED_UI_ACTION.value] as? UiAction
                ?: UiAction.EMPTY
        val receivedApprovalCode =
            receivedData.getData(InputApprovalCodeDialog.APPROVAL_CODE) ?: ""
        return InputApprovalResult(receivedUiAction, receivedApprovalCode)
    }

    /**
     * Builds the PaymentSettingScreen map from the three toggles, the timeout and the config. BACK
     * is the only action, so leaving the screen is the only way to return the edited values.
     */
    private fun preparePaymentSettingData(
        isVisuallyImpairedModeEnabled: Boolean,
        isCentsAllowed: Boolean,
        isSettingAuthorized: Boolean,
        timeoutMillis: Long
    ): HashMap<String, Any?> {
        val bundle = HashMap<String, Any?>()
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

    /**
     * Builds the InputPasswordScreen map for both password methods. isRetry and recentPassword
     * default to false and null for first entry. The config entry is keyed through
     * AmountEntryScreen, and the action list through InputApprovalScreen, with BACK, CANCEL and
     * OK.
     */
    private fun prepareInputPasswordScreenData(
        isRetry: Boolean = false,
        recentPassword: String? = null,
        amount: Amount?,
        transactionType: String?,
        passwordMaxLength: Int,
        passwordType: PasswordType,
        timeoutMillis: Long
    ): HashMap<String, Any?> {
        val bundle = HashMap<String, Any?>()
        bundle.putData(InputPasswordScreen.AMOUNT, amount)
        bundle.putData(InputPasswordScreen.TRANSACTION_TYPE, transactionType)
        bundle.putData(InputPasswordScreen.IS_RETRY_PASSWORD, isRetry)
        // On first entry, recentPassword is null and is passed to putData as is. The same PASSWORD
        // key carries the new password back in the reply.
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


    /**
     * NO_TIMEOUT_VALUE is private, and notifyRemoveCard is its only user here, where it becomes
     * the dialog's timeout.
     */
    companion object {
        // 0 means there is not any timeout
        private const val NO_TIMEOUT_VALUE: Long = 0
    }
}
