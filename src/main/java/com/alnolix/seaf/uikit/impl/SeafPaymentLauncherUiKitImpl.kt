/*
 * Presents payment-terminal screens through a wrapper that implements both the base
 * `PaymentLauncherUiKit` and the extended `SeafPaymentLauncherUiKit` contracts. Four extended
 * screens are built here: launcher selection, warning, approval-code entry, and error with two
 * actions. Each one fills a `PaymentLauncherHashMap` with screen-specific keys and hands it to a
 * `UIHandler`'s `show`, then reads selections back from the returned map, using defaults where a
 * value may be absent. Every other base-contract method forwards its arguments unchanged to the
 * wrapped delegate. The mutable `uiKitConfig` is read at the moment each extended screen is built,
 * so changing it affects only screens shown afterwards.
 */
package com.alnolix.seaf.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.AcquirerSelectionResult
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.AppSelectionResult
import com.alnolix.ingp.uikit.CardCaptureResult
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.CurrencySelectionResult
import com.alnolix.ingp.uikit.ErrorResult
import com.alnolix.ingp.uikit.GratuitySettingResult
import com.alnolix.ingp.uikit.InstructionsResult
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PasswordType
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.PaymentLauncherProgressResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.PaymentSettingResult
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.SelectAidResult
import com.alnolix.ingp.uikit.SelectGratuityResult
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.SelectGratuityTypeResult
import com.alnolix.ingp.uikit.SelectMerchantResult
import com.alnolix.ingp.uikit.ServiceSelectionResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.TransactionAmountEntryResult
import com.alnolix.ingp.uikit.TransactionTypeSelectionResult
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.seaf.uikit.AmountEntryConfig
import com.alnolix.seaf.uikit.IPaymentLauncher
import com.alnolix.seaf.uikit.SeafPaymentLauncherErrorResult
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.InputApprovalResult
import com.alnolix.seaf.uikit.type.SeafPaymentLauncherWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningResult
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.amountentryconfig.AcquirerImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.CurrencyImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.LauncherResultImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToAcquirersImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToCurrencyImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToMerchantsImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToOriginal
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToSelectAppImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToServicesImplementation
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToTransactionsImplementation
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.InputApprovalScreen
import com.alnolix.seaf.uikit.type.screen.LauncherScreen
import com.alnolix.seaf.uikit.type.screen.PaymentLauncherErrorScreen
import com.alnolix.seaf.uikit.type.screen.WarningScreen
import com.alnolix.seaf.uikit.view.UIHandler

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Wraps `delegate` for the base contract and renders the extended screens itself. Launcher
 * selection goes through `selectLauncherUiHandler`, while warning, approval and error screens go
 * through `uiHandler`, so the two handlers can be supplied separately. `uiKitConfig` is a public
 * `var`, so it can be set or replaced after construction and is read afresh on every extended
 * screen call.
 */
@ExperimentalCoroutinesApi
class SeafPaymentLauncherUiKitImpl(private val delegate: PaymentLauncherUiKit,
                                              private val uiHandler: UIHandler,
                                              private val selectLauncherUiHandler: UIHandler,
                                                       var uiKitConfig: UiKitConfig? = null) : PaymentLauncherUiKit,
    SeafPaymentLauncherUiKit {
    /**
     * Returns the wrapper itself rather than `delegate`, so code reaching the base contract
     * through the extended interface still passes through the overrides below.
     */
    override val paymentLauncherUiKit: PaymentLauncherUiKit
        get() = this

    /**
     * Shows the launcher screen and turns its output map into a `SelectLauncherResult`. The screen
     * gets an `IPaymentLauncher` stub rather than precomputed lists, so merchants, services,
     * transactions, currencies, acquirers and applications are fetched from `amountEntryConfig`
     * only when the screen asks for them. This lets each list depend on the choices made so far.
     * `isShowInstruction` is only forwarded as a flag for the visually impaired mode; this method
     * does not act on it.
     */
    override suspend fun selectSeafLauncher(amountEntryConfig: AmountEntryConfig,
                                            isShowInstruction: Boolean): SelectLauncherResult {

        // Binder through which the launcher screen queries the amount entry configuration
        val paymentLauncherService = object : IPaymentLauncher.Stub() {
            // Passes the limit straight through from the config; no bound is added here.
            override fun getAmountMaxLength(): Int {
                return amountEntryConfig.getAmountMaxLength()
            }

            // Converts the config's merchants into the `MerchantImpl` form the stub interface
            // declares, returning a fresh mutable list on each call.
            override fun getMerchants(): MutableList<MerchantImpl?> {
                return amountEntryConfig.merchants.convertToMerchantsImplementation().toMutableList()
            }

            // Services depend on the chosen merchant, so the merchant is converted back with
            // `convertToOriginal` before querying the config, and the result is converted forward
            // again for the screen.
            override fun getServices(merchant: MerchantImpl?): MutableList<ServiceImpl?> {
                var services: MutableList<ServiceImpl?> = ArrayList()
                // With no merchant chosen yet, the screen gets an empty list instead of a config
                // query.
                if (merchant != null) {
                    services = amountEntryConfig.getServices(merchant.convertToOriginal()).convertToServicesImplementation().toMutableList()
                }
                return services
            }

            // Transactions need both a merchant and a service. If either is null, the empty list
            // from the line below is returned unchanged.
            override fun getTransactions(merchant: MerchantImpl?,
                                         service: ServiceImpl?): MutableList<TransactionImpl?> {
                var transactions: MutableList<TransactionImpl?> = ArrayList()
                if (merchant != null && service != null) {
                    transactions = amountEntryConfig.getTransactions(
                        merchant.convertToOriginal(),
                        service.convertToOriginal()
                    ).convertToTransactionsImplementation().toMutableList()
                }
                return transactions
            }

            // Currencies narrow the chain further and need merchant, service and transaction
            // together. For example, a screen with a merchant and service but no transaction yet
            // gets an empty list.
            override fun getCurrencies(
                merchant: MerchantImpl?,
                service: ServiceImpl?,
                transaction: TransactionImpl?
            ): MutableList<CurrencyImpl?> {
                var currencies: MutableList<CurrencyImpl?> = ArrayList()
                if (merchant != null && service != null && transaction != null) {
                    currencies = amountEntryConfig.getCurrencies(
                        merchant.convertToOriginal(),
                        service.convertToOriginal(),
                        transaction.convertToOriginal()
                    ).convertToCurrencyImplementation().toMutableList()
                }
                return currencies
            }


            // Acquirers are keyed by application and merchant rather than by the service chain,
            // and both must be non-null before the config is queried.
            override fun getAcquirers(
                application: ApplicationImpl?,
                merchant: MerchantImpl?
            ): MutableList<AcquirerImpl?> {
                var acquirers: MutableList<AcquirerImpl?> = ArrayList()
                if (application != null && merchant != null) {
                    acquirers = amountEntryConfig.getAcquirers(
                        application.convertToOriginal(),
                        merchant.convertToOriginal()
                    ).convertToAcquirersImplementation().toMutableList()
                }
                return acquirers
            }

            // Routed through the private `getApp` helper, which applies the same null-merchant
            // rule as the other list queries.
            override fun getApplications(merchant: MerchantImpl?): MutableList<ApplicationImpl?> {

                return getApp(amountEntryConfig, merchant)
            }

            // A null `launcherResult` is not rejected here; the safe call passes null on to
            // `amountEntryConfig.isValidAmount`, which decides the outcome.
            override fun isValidAmount(launcherResult: LauncherResultImpl?): Boolean {
                return amountEntryConfig.isValidAmount(launcherResult?.convertToImplementation())
            }
        }

        // Input map for the launcher screen; its keys come from `LauncherScreen` so the screen can
        // read them back by the same keys.
        val data = PaymentLauncherHashMap()
        // Unlike the warning and error screens, which skip a null config, this passes
        // `uiKitConfig` to `putData` even when it is null.
        data.putData(LauncherScreen.uiKitConfig, uiKitConfig)
        data.putData(LauncherScreen.isShowInstructionInVisualImpairedMode, isShowInstruction)
        // Offers exactly OK and CANCEL; the chosen one comes back under `selectedUiAction`.
        data.putData(LauncherScreen.listUiAction, listOf(UiAction.OK, UiAction.CANCEL))

        // Both the input map and the stub are handed over; the stub answers the screen's list and
        // validation queries while the screen is shown, and the returned map carries the user's
        // selections.
        val dataAfterProcess =
            selectLauncherUiHandler.show(LauncherScreen, data, paymentLauncherService)


        // Only the selected action gets a default below (`EMPTY`); amount, merchant, service,
        // transaction type, invoice number, acquirer, option, application and currency may be null
        // in the result when the screen did not return them.
        val cAmount = dataAfterProcess.getData<Long>(LauncherScreen.amount)
        val cSelectedUiAction = dataAfterProcess.getData<UiAction>(LauncherScreen.selectedUiAction) ?: UiAction.EMPTY
        val cSelectedService = dataAfterProcess.getData<Service>(LauncherScreen.selectedService)
        val cSelectedMerchant = dataAfterProcess.getData<Merchant>(LauncherScreen.selectedMerchant)
        val cSelectedTransactionType = dataAfterProcess.getData<String>(LauncherScreen.selectedTransactionType)
        // The type argument is left to be inferred from the key, unlike the explicit types on the
        // neighbouring reads.
        val cInvoiceNumber = dataAfterProcess.getData(LauncherScreen.invoiceNumber)
        val cSelectedAcquirer = dataAfterProcess.getData<Acquirer>(LauncherScreen.selectedAcquirer)
        val cSelectedOption = dataAfterProcess.getData<SelectLauncherOption>(LauncherScreen.selectedLauncherOption)
        val cSelectedApplication = dataAfterProcess.getData<Application>(LauncherScreen.selectedApplication)
        // The selected currency is read as an `Int`, not as a list element of the `CurrencyImpl`
        // type the stub serves.
        val cSelectedCurrency = dataAfterProcess.getData<Int>(LauncherScreen.selectedCurrency)

        // Argument order follows the `SelectLauncherResult` constructor: currency sits before
        // amount, and the UI action comes after amount.
        return SelectLauncherResult(cSelectedMerchant, cSelectedService, cSelectedTransactionType,
            cSelectedCurrency, cAmount, cSelectedUiAction, cInvoiceNumber, cSelectedAcquirer,
            cSelectedOption, cSelectedApplication)
    }

    /**
     * Returns an empty list when no merchant is selected; otherwise it converts the merchant back,
     * queries applications and converts them to `ApplicationImpl`. It takes the config as a
     * parameter because it lives outside the stub object.
     */
    private fun getApp(amountEntryConfig: AmountEntryConfig,
                           merchant: MerchantImpl?): MutableList<ApplicationImpl?> {
        var applications: MutableList<ApplicationImpl?> = ArrayList()
        if (merchant != null) {
            applications = amountEntryConfig.getApplications(merchant.convertToOriginal()).convertToSelectAppImplementation().toMutableList()
        }
        return applications
    }

    /**
     * Builds a `WarningScreen` input tagged as the payment-launcher warning type, shows it through
     * `uiHandler`, and returns only the selected action.
     */
    override suspend fun showSeafWarningScreen(
        timeoutMillis: Long,
        isCancelAllowed: Boolean,
        warningCode: SeafPaymentLauncherWarningCode
    ): SeafWarningResult {
        // With `isCancelAllowed` false the screen is offered OK alone, so the selected action can
        // only be OK or the `EMPTY` default applied below.
        val actionType = if (isCancelAllowed) listOf(
            UiAction.OK,
            UiAction.CANCEL
        ) else listOf(UiAction.OK)
        val dataBeforeProcess = PaymentLauncherHashMap()

        dataBeforeProcess.putData(WarningScreen.paymentLauncherWarningCode, warningCode)
        // Marks the warning as a payment-launcher warning, so the screen reads the code under
        // `paymentLauncherWarningCode`.
        dataBeforeProcess.putData(WarningScreen.warningType, WarningScreen.WarningType.TYPE_PAYMENT_LAUNCHER)

        dataBeforeProcess.putData(WarningScreen.timeoutMillis, timeoutMillis)

        // The config is added only when set, so a null `uiKitConfig` leaves the key out of the map
        // entirely.
        if (uiKitConfig != null) {
            dataBeforeProcess.putData(WarningScreen.uiKitConfig, uiKitConfig)
        }
        dataBeforeProcess.putData(WarningScreen.listUiAction, actionType)

        val dataAfterProcess = uiHandler.show(WarningScreen, dataBeforeProcess)

        // Falls back to `UiAction.EMPTY` when the returned map has no selected action, so callers
        // never receive null.
        val cSelectedActionType = dataAfterProcess.getData(WarningScreen.selectedUiAction) ?: UiAction.EMPTY

        return SeafWarningResult(cSelectedActionType)
    }

    /**
     * Extended approval-code entry rendered here, not by the delegate; the base-contract overload
     * with `amount` and `transactionType` goes to the delegate instead.
     */
    override suspend fun inputApprovalCode(
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {

        val inputData = PaymentLauncherHashMap()
        // Prefills the screen with the current code, which may be null for a first entry.
        inputData.putData(InputApprovalScreen.approvalCode, currentApprovalCode)
        inputData.putData(InputApprovalScreen.approvalCodeMaxLength, approvalCodeMaxLength)
        inputData.putData(InputApprovalScreen.timeoutMillis, timeoutMillis)
        // Offers three actions in the order BACK, CANCEL, OK; the caller distinguishes them
        // through the returned action.
        inputData.putData(
            InputApprovalScreen.listUiAction,
            listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK)
        )
        // Passed even when null, as on the launcher screen.
        inputData.putData(InputApprovalScreen.uiKitConfig, uiKitConfig)
        val outputData = uiHandler.show(InputApprovalScreen, inputData)

        val cAction = outputData.getData(InputApprovalScreen.selectedUiAction) ?: UiAction.EMPTY
        // A missing code becomes an empty string, so `InputApprovalResult` always holds a non-null
        // code, even when CANCEL or BACK was chosen.
        val cApprovalCode =
            outputData.getData(InputApprovalScreen.approvalCode) ?: ""
        return InputApprovalResult(cAction, cApprovalCode)
    }

    /**
     * Shows `PaymentLauncherErrorScreen` with OK and CANCEL and returns only the chosen action,
     * defaulting to `EMPTY` when none comes back. `transactionType` is not placed in the screen
     * map.
     */
    override suspend fun showErrorScreenWithRetryCancel(transactionType: String?,
                                                        errorCode: PaymentLauncherErrorCode,
                                                        timeoutMillis: Long): SeafPaymentLauncherErrorResult {

        val actionType = listOf(UiAction.OK, UiAction.CANCEL)
        val dataBeforeProcess = PaymentLauncherHashMap()
        // Adds the config only when non-null, the same rule as the warning screen.
        uiKitConfig?.let {
            dataBeforeProcess.putData(PaymentLauncherErrorScreen.uiKitConfig, it)
        }

        dataBeforeProcess.putData(PaymentLauncherErrorScreen.timeoutMillis, timeoutMillis)
        // The error code goes under `transactionErrorCode`, the key the error screen reads it
        // from.
        dataBeforeProcess.putData(PaymentLauncherErrorScreen.transactionErrorCode, errorCode)
        dataBeforeProcess.putData(PaymentLauncherErrorScreen.listUiAction, actionType)

        val dataAfterProcess = uiHandler.show(PaymentLauncherErrorScreen, dataBeforeProcess)

        // As in the other extended screens, a missing selection maps to `EMPTY` rather than null.
        val cSelectedActionType = dataAfterProcess.getData(PaymentLauncherErrorScreen.selectedUiAction) ?: UiAction.EMPTY

        return SeafPaymentLauncherErrorResult(cSelectedActionType)


    }

    /**
     * The base-contract screens from here on are not rendered through `uiHandler`; `uiKitConfig`
     * does not reach them from this wrapper.
     */
    override suspend fun confirmSelectGratuity(timeoutMillis: Long): SelectGratuityResult {
        return delegate.confirmSelectGratuity(timeoutMillis)
    }
    /**
     * This overload differs from the extended `inputApprovalCode` only by its parameters, and it
     * returns the base `InputApprovalResult`. Calls with `amount` and `transactionType` therefore
     * reach the delegate, not `InputApprovalScreen`.
     */
    override suspend fun inputApprovalCode(
        amount: Amount?, transactionType: String?, approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.InputApprovalResult {
        return delegate.inputApprovalCode(
            amount, transactionType, approvalCodeMaxLength,
            timeoutMillis
        )
    }
    /**
     * Dialog variant of approval entry; the arguments keep the delegate's order.
     */
    override suspend fun inputApprovalScreenDialog(
        amount: Amount?, transactionType: String?, approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.InputApprovalResult {
        return delegate.inputApprovalScreenDialog(
            amount, transactionType,
            approvalCodeMaxLength, timeoutMillis
        )
    }
    /**
     * `isAllowInputEmpty` is forwarded as given; whether an empty gratuity is accepted is left to
     * the delegate.
     */
    override suspend fun inputCustomGratuity(
        transactionType: String?, initialAmount: Amount, timeoutMillis: Long,
        maxLengthGratuity: Int, isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        return delegate.inputCustomGratuity(
            transactionType, initialAmount, timeoutMillis,
            maxLengthGratuity, isAllowInputEmpty
        )
    }
    override suspend fun inputPassword(
        amount: Amount?, transactionType: String?, passwordMaxLength: Int,
        passwordType: PasswordType, timeoutMillis: Long
    ): PasswordEntryResult {
        return delegate.inputPassword(
            amount, transactionType, passwordMaxLength, passwordType,
            timeoutMillis
        )
    }
    /**
     * `numericCurrencyList` is passed through as is; this wrapper does not filter or validate it.
     */
    override suspend fun inputTransactionAmount(
        transactionType: String?, initialTransactionAmount: Amount,
        transactionAmountMaxLength: Int, numericCurrencyList: List<Int>,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        return delegate.inputTransactionAmount(
            transactionType, initialTransactionAmount,
            transactionAmountMaxLength, numericCurrencyList, timeoutMillis
        )
    }
    /**
     * Takes no arguments; its result comes entirely from the delegate.
     */
    override suspend fun notifyRemoveCard(): RemoveCardResult {
        return delegate.notifyRemoveCard()
    }
    override suspend fun paymentSetting(
        isVisuallyImpairedModeEnabled: Boolean, isCentsAllowed: Boolean,
        isSettingAuthorized: Boolean, timeoutMillis: Long
    ): PaymentSettingResult {
        return delegate.paymentSetting(
            isVisuallyImpairedModeEnabled, isCentsAllowed,
            isSettingAuthorized, timeoutMillis
        )
    }
    /**
     * Retry variant that also carries `currentApprovalCode` so the delegate can prefill the
     * previous entry.
     */
    override suspend fun retryInputApprovalCode(
        amount: Amount?, transactionType: String?, currentApprovalCode: String?,
        approvalCodeMaxLength: Int, timeoutMillis: Long
    ): com.alnolix.ingp.uikit.InputApprovalResult {
        return delegate.retryInputApprovalCode(
            amount, transactionType, currentApprovalCode,
            approvalCodeMaxLength, timeoutMillis
        )
    }
    override suspend fun retryInputApprovalScreenDialog(
        amount: Amount?, transactionType: String?, currentApprovalCode: String?,
        approvalCodeMaxLength: Int, timeoutMillis: Long
    ): com.alnolix.ingp.uikit.InputApprovalResult {
        return delegate.retryInputApprovalScreenDialog(
            amount, transactionType,
            currentApprovalCode, approvalCodeMaxLength, timeoutMillis
        )
    }
    /**
     * Carries `currentGratuity` as a `Long` between `initialAmount` and `timeoutMillis`, matching
     * the delegate signature position by position.
     */
    override suspend fun retryInputCustomGratuity(
        transactionType: String?, initialAmount: Amount, currentGratuity: Long,
        timeoutMillis: Long, maxLengthGratuity: Int, isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        return delegate.retryInputCustomGratuity(
            transactionType, initialAmount, currentGratuity,
            timeoutMillis, maxLengthGratuity, isAllowInputEmpty
        )
    }
    /**
     * `recentPassword` is forwarded unchanged and may be null.
     */
    override suspend fun retryInputPassword(
        amount: Amount?, transactionType: String?, recentPassword: String?,
        passwordMaxLength: Int, passwordType: PasswordType,
        timeoutMillis: Long
    ): PasswordEntryResult {
        return delegate.retryInputPassword(
            amount, transactionType, recentPassword,
            passwordMaxLength, passwordType, timeoutMillis
        )
    }
    /**
     * Same parameters as `inputTransactionAmount`, with the current amount in place of the initial
     * one.
     */
    override suspend fun retryInputTransactionAmount(
        transactionType: String?, transactionAmount: Amount,
        transactionAmountMaxLength: Int, numericCurrencyList: List<Int>,
        timeoutMillis: Long
    ): TransactionAmountEntryResult {
        return delegate.retryInputTransactionAmount(
            transactionType, transactionAmount, transactionAmountMaxLength,
            numericCurrencyList, timeoutMillis
        )
    }
    /**
     * Acquirers arrive here as plain strings, unlike the `AcquirerImpl` list the launcher stub
     * serves.
     */
    override suspend fun selectAcquirer(
        amount: Amount?, transactionType: String?, acquirerList: List<String>,
        timeoutMillis: Long
    ): AcquirerSelectionResult {
        return delegate.selectAcquirer(
            amount, transactionType, acquirerList,
            timeoutMillis
        )
    }
    /**
     * `maxGratuityPercentage` is a `Long` and the percentage list holds `Int`s; both are forwarded
     * untouched.
     */
    override suspend fun selectAndInputCustomGratuityPercentage(
        transactionType: String?, initialAmount: Amount,
        maxGratuityPercentage: Long, gratuityPercentageList: List<Int>,
        timeoutMillis: Long, isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        return delegate.selectAndInputCustomGratuityPercentage(
            transactionType, initialAmount,
            maxGratuityPercentage, gratuityPercentageList, timeoutMillis,
            isAllowInputEmpty
        )
    }
    /**
     * Applications are passed as a string list and the choice comes back in the delegate's
     * `AppSelectionResult`.
     */
    override suspend fun selectApplication(
        applicationList: List<String>,
        timeoutMillis: Long
    ): AppSelectionResult {
        return delegate.selectApplication(applicationList, timeoutMillis)
    }
    override suspend fun selectCurrency(
        amount: Amount?, transactionType: String?, currencyList: List<String>,
        timeoutMillis: Long
    ): CurrencySelectionResult {
        return delegate.selectCurrency(
            amount, transactionType, currencyList,
            timeoutMillis
        )
    }
    /**
     * `manualEntryOptionCurrency` is forwarded as given.
     */
    override suspend fun selectGratuityType(
        manualEntryOptionCurrency: String,
        timeoutMillis: Long
    ): SelectGratuityTypeResult {
        return delegate.selectGratuityType(manualEntryOptionCurrency, timeoutMillis)
    }
    /**
     * The base-contract launcher selection goes to the delegate with the base `AmountEntryConfig`,
     * and it never reaches `selectSeafLauncher` or `selectLauncherUiHandler`.
     */
    override suspend fun selectLauncher(
        amountEntryConfig: com.alnolix.ingp.uikit.AmountEntryConfig,
        isShowInstruction: Boolean
    ): com.alnolix.ingp.uikit.SelectLauncherResult {
        return delegate.selectLauncher(amountEntryConfig, isShowInstruction)
    }
    override suspend fun selectMerchant(
        merchantList: List<String>,
        timeoutMillis: Long
    ): SelectMerchantResult {
        return delegate.selectMerchant(merchantList, timeoutMillis)
    }
    /**
     * `secondaryAidListAvailable` is forwarded so the delegate can offer a path to the secondary
     * list; `selectSecondaryApplicationId` below handles that list.
     */
    override suspend fun selectPrimaryApplicationId(
        amount: Amount?, transactionType: String?, aidList: List<String>,
        secondaryAidListAvailable: Boolean, timeoutMillis: Long
    ): SelectAidResult {
        return delegate.selectPrimaryApplicationId(
            amount, transactionType, aidList,
            secondaryAidListAvailable, timeoutMillis
        )
    }
    override suspend fun selectSecondaryApplicationId(
        amount: Amount?, transactionType: String?, aidList: List<String>,
        timeoutMillis: Long
    ): SelectAidResult {
        return delegate.selectSecondaryApplicationId(
            amount, transactionType, aidList,
            timeoutMillis
        )
    }
    override suspend fun selectService(
        serviceList: List<String>,
        timeoutMillis: Long
    ): ServiceSelectionResult {
        return delegate.selectService(serviceList, timeoutMillis)
    }
    override suspend fun selectTransactionType(
        transactionTypeList: List<String>,
        timeoutMillis: Long
    ): TransactionTypeSelectionResult {
        return delegate.selectTransactionType(transactionTypeList, timeoutMillis)
    }
    /**
     * `allowGoingBack` and the interface list go straight to the delegate; card capture is not
     * rendered by this wrapper.
     */
    override suspend fun showCardCaptureScreen(
        amount: Amount?, transactionType: String?, availableInterface: List<CardInterface>,
        allowGoingBack: Boolean, timeoutMillis: Long
    ): CardCaptureResult {
        return delegate.showCardCaptureScreen(
            amount, transactionType, availableInterface,
            allowGoingBack, timeoutMillis
        )
    }
    /**
     * Base error screen, returning the delegate's `PaymentLauncherErrorResult`; the two-action
     * extended variant is `showErrorScreenWithRetryCancel` above.
     */
    override suspend fun showErrorScreen(
        amount: Amount?, transactionType: String?,
        errorCode: PaymentLauncherErrorCode, timeoutMillis: Long
    ): PaymentLauncherErrorResult {
        return delegate.showErrorScreen(amount, transactionType, errorCode, timeoutMillis)
    }
    /**
     * Same arguments as `showErrorScreen`, in the same order.
     */
    override suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount?, transactionType: String?,
        errorCode: PaymentLauncherErrorCode, timeoutMillis: Long
    ): PaymentLauncherErrorResult {
        return delegate.showErrorScreenWithConfirmCancel(amount, transactionType, errorCode, timeoutMillis)
    }
    /**
     * Here `timeoutMillis` comes before the string `errorCode`, the reverse of the neighbouring
     * error methods, so reordering would silently swap meaning only if the types matched; keep the
     * delegate's order.
     */
    override suspend fun showErrorScreenWithErrorCode(
        amount: Amount?, transactionType: String?,
        timeoutMillis: Long, errorCode: String
    ): ErrorResult {
        return delegate.showErrorScreenWithErrorCode(amount, transactionType, timeoutMillis, errorCode)
    }
    /**
     * Gratuity options are passed as `SelectGratuityTypeOption` values, not strings.
     */
    override suspend fun showGratuitySettingScreen(
        isGratuityEnable: Boolean,
        gratuityOptionList: List<SelectGratuityTypeOption>,
        timeoutMillis: Long
    ): GratuitySettingResult {
        return delegate.showGratuitySettingScreen(isGratuityEnable, gratuityOptionList, timeoutMillis)
    }
    /**
     * Takes only a timeout.
     */
    override suspend fun showInstructions(timeoutMillis: Long): InstructionsResult {
        return delegate.showInstructions(timeoutMillis)
    }
    /**
     * The progress value is forwarded as given; this wrapper does not track it.
     */
    override suspend fun showPaymentLauncherProgressScreen(
        amount: Amount?, transactionType: String?,
        paymentLauncherProgress: PaymentLauncherProgress, timeoutMillis: Long
    ): PaymentLauncherProgressResult {
        return delegate.showPaymentLauncherProgressScreen(amount, transactionType, paymentLauncherProgress, timeoutMillis)
    }
    /**
     * Timeout screen; the result type is the delegate's `TimeoutResult`.
     */
    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {
        return delegate.showTimeoutScreen(amount, transactionType, timeoutMillis)
    }
    /**
     * Base warning screen takes `timeoutMillis` before `warningCode`, while
     * `showWarningScreenWithConfirmCancel` below takes them in the opposite order.
     */
    override suspend fun showWarningScreen(
        amount: Amount?, transactionType: String?, timeoutMillis: Long,
        warningCode: PaymentLauncherWarningCode
    ): WarningResult {
        return delegate.showWarningScreen(
            amount, transactionType, timeoutMillis,
            warningCode
        )
    }
    /**
     * `warningCode` precedes `timeoutMillis` here, mirroring the delegate's signature for this
     * variant.
     */
    override suspend fun showWarningScreenWithConfirmCancel(
        amount: Amount?, transactionType: String?,
        warningCode: PaymentLauncherWarningCode, timeoutMillis: Long
    ): WarningResult {
        return delegate.showWarningScreenWithConfirmCancel(amount, transactionType, warningCode, timeoutMillis)
    }
}
