/*
 * Drives one amount-entry screen through SeafPaymentLauncherUiKit and turns the user's pick into a
 * workflow result. An inner adapter over AmountEntryStepConfig supplies the merchant, service,
 * transaction, currency, application and acquirer lists the kit asks for, and it checks entered
 * amounts against per-currency limits. Once the kit returns a selection, the chosen launcher
 * option decides the output: payment settings, parameter download, a transaction (TERMINALID) or
 * an application and acquirer choice (MERCHANT). Every lookup matches by merchant id, service id,
 * transaction name or currency numeric code, and the first match wins. execute repeats the screen
 * only while a round yields AmountEntryStepError.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.Transaction
import com.alnolix.seaf.uikit.AmountEntryConfig
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seafworkflow.config.AcquirerConfig
import com.alnolix.seafworkflow.config.AmountEntryCurrencyConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.MerchantConfig
import com.alnolix.seafworkflow.config.TxnTypeConfig
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.paymentlauncher.steps.amountentry.AmountEntryError
import com.alnolix.workflow.paymentlauncher.steps.amountentry.AmountEntryStepError
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.TransactionApplication
import kotlin.math.min

/**
 * Holds no state between rounds apart from the two constructor values. Each round builds a fresh
 * adapter from amountConfig.
 */
class AmountEntrySteps(
    private val seafUiKit: SeafPaymentLauncherUiKit,
    private val amountConfig: AmountEntryStepConfig
) {
    /**
     * Used here only to show the error screen when no merchants are configured.
     */
    private val uiKit = seafUiKit.paymentLauncherUiKit

    /**
     * Only AmountEntryStepError restarts the screen. A Success or a Result.Error from
     * getInputAmountEntry is returned at once and ends the step.
     */
    suspend fun execute(): Result<AmountEntryStepOutput> {
        // Ask again as long as the entered selection is not usable.
        var flowResult = getInputAmountEntry()
        while (flowResult is AmountEntryStepError) {
            flowResult = getInputAmountEntry()
        }
        return flowResult
    }

    /**
     * Runs one round: it shows the launcher and maps its result. Missing data returns
     * Result.Error, while a complete but unsupported transaction selection returns
     * AmountEntryStepError.
     */
    private suspend fun getInputAmountEntry(): Result<AmountEntryStepOutput> {
        // An empty merchant list leaves nothing to select, so this check comes first. The user sees
        // the error screen and the step fails instead of asking again.
        if (amountConfig.merchantConfigList.isEmpty()) {
            uiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER
            )
            return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
        }

        // The configured default merchant becomes the constructor's defaultMerchantConfig, which
        // sets the amount max length and is left out of the non-default merchant list.
        val seafAmountEntryConfig = AmountEntryConfigImpl(
            defaultMerchantConfig = amountConfig.defaultMerchantConfig,
            amountConfig = amountConfig
        )

        // A null result from the kit ends the step with an error. It is not treated as a reason to
        // ask again.
        val seafInputAmountEntryOutput = seafUiKit.selectSeafLauncher(seafAmountEntryConfig)
            ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
        Logger.d("#getInputAmountEntry: selectLauncher= $seafInputAmountEntryOutput")

        // A missing option, or one that maps to none of the four handled values, falls to the else
        // branch and fails the step.
        when(seafInputAmountEntryOutput.selectedLauncherOption?.toWorkflowSelectLauncherOption()) {
            SelectLauncherOption.PAYMENT_SETTINGS -> {
                return Result.Success(SelectPaymentSettingOutput())
            }

            SelectLauncherOption.PARAMETER_APP -> {
                return Result.Success(SelectDownloadParamOutput())
            }

            SelectLauncherOption.TERMINALID -> {
                // Stays null when no configured merchant has the returned id. That leaves
                // selectedCurrency null, so isValid turns false and the user is asked again.
                val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                    it.merchant.merchantId == seafInputAmountEntryOutput?.merchant?.id
                }

                // A missing amount or currency is a hard error here, unlike an unsupported
                // combination, which only leads to a retry.
                val amount = seafInputAmountEntryOutput.amount ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                val seafCurrency = seafInputAmountEntryOutput.currency ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                // Follows merchant, then service id, then transaction name, then numeric currency
                // code. For example, a service with no txnType named like the returned transaction
                // yields null, and the round returns AmountEntryStepError.
                val selectedCurrency: AmountEntryCurrencyConfig? = selectedMerchant?.paymentServiceList?.firstOrNull {
                    it.service.serviceId == seafInputAmountEntryOutput.service?.id
                }?.txnTypeList?.firstOrNull {
                    it.txnType.name == seafInputAmountEntryOutput.transaction
                }?.currencyList?.firstOrNull {
                    it.currency.numericCode == seafCurrency
                }

                // Acquirers of the merchant that support the selected currency.
                val hostAcquirerConfigList: List<AcquirerConfig> = selectedMerchant?.acquirerConfigList?.filter { acquirer ->
                    acquirer.currencyList.map { it.index }.contains(selectedCurrency?.index)
                } ?: emptyList()

                // isValid holds only with a non-null selectedCurrency, so the !! on it further down
                // holds inside this branch.
                val isValid: Boolean = (selectedCurrency != null) && hostAcquirerConfigList.isNotEmpty()

                // Suppose the merchant, service, transaction and currency all match, but no
                // acquirer of that merchant lists the currency's index. isValid is then false, and
                // the round ends in the retry below.
                if (isValid) {
                    // valueOf needs the string to equal a TransactionType constant name exactly,
                    // and it throws if none matches.
                    val transaction = seafInputAmountEntryOutput.transaction?.let {
                        TransactionType.valueOf(it)
                    } ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    val merchant = seafInputAmountEntryOutput.merchant?.let {
                        com.alnolix.seafworkflow.config.Merchant(merchantId = it.id, merchantName = it.name)
                    } ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    val service = seafInputAmountEntryOutput.service?.let {
                        com.alnolix.seafworkflow.config.Service(serviceId = it.id, serviceName = it.name)
                    } ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    // Only refunds can require a password. Any other transaction type sets
                    // isPasswordRequired to false.
                    val isFloorLimitAmount = if (seafInputAmountEntryOutput.transaction == TransactionType.REFUND.name) {
                        checkRefundFloorLimit(amount = amount, currencyConfig = selectedCurrency!!)
                    } else {
                        false
                    }

                    // The currency exponent becomes the amount's decimalShift. With an exponent of
                    // 2, an entered value of 1250 stands for 12.50 in that currency.
                    val currency = Currency.byCode(seafCurrency) ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    // maxAmount is the currency's general maximum, not the refund or cash maximum
                    // used by isValidAmount.
                    return Result.Success(
                        SelectTransactionOutput(
                            selectedMerchant = merchant,
                            selectedService = service,
                            selectedTxnType = transaction,
                            selectedCurrencyCode = seafCurrency,
                            gratuityType = GratuityType.AMOUNT,
                            enteredAmount = Amount(value = amount, decimalShift = currency.exponent, currencyCode = currency.numericCode),
                            maxAmount = selectedCurrency!!.maxAmount,
                            acquirerAcquirerConfigList = hostAcquirerConfigList,
                            selectedCurrencyIndex = selectedCurrency.index,
                            isPasswordRequired = isFloorLimitAmount,
                            tipProcessingMode = selectedMerchant.tipProcessingMode,
                        )
                    )
                } else {
                    // This is the only return that makes execute show the screen again.
                    return AmountEntryStepError()
                }
            }

            // Returns the application and acquirer picked on the screen, with no amount, after
            // checking that both the merchant and the application exist in config.
            SelectLauncherOption.MERCHANT -> {
                val acquirer = seafInputAmountEntryOutput.acquirer ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                val merchant = seafInputAmountEntryOutput.merchant?.let {
                    com.alnolix.seafworkflow.config.Merchant(merchantId = it.id, merchantName = it.name)
                } ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                val seafApplication = seafInputAmountEntryOutput.application ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                val selectedMerchant: MerchantConfig? = amountConfig.merchantConfigList.firstOrNull {
                    it.merchant.merchantId == merchant.merchantId
                }
                if (selectedMerchant == null) {
                    Logger.d("Can't find selected acquirer!")
                    return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                }
                // The kit's application id is an Int and config ids are Long, so it is widened
                // before comparison. getApplications does the reverse conversion.
                val selectedApplication = selectedMerchant.applicationList.firstOrNull { app ->
                    app.id == seafApplication.id.toLong()
                }
                if (selectedApplication == null) {
                    Logger.d("Can't find selected app!")
                    return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                }
                // The config id becomes the TransactionApplication index, and the package name is
                // taken from config, not from the kit.
                val application = TransactionApplication(index = selectedApplication.id, appPackage = selectedApplication.packageName)

                return Result.Success(
                    SelectAcquirerOutput(
                        selectedApplication = application,
                        selectedAcquirer = acquirer,
                        selectedMerchant = merchant
                    )
                )
            }

            else -> {
                return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
            }
        }
    }

    /**
     * Wraps the error's value in Result.Error, which execute does not retry.
     */
    private fun getFlowResultWithError(error: AmountEntryError) = Result.Error(error.value)

    /**
     * Uses a strict comparison. With refundLimitRequirePassword of 5000, an amount of 5000 needs
     * no password but 5001 does.
     */
    private fun checkRefundFloorLimit(
        amount: Long,
        currencyConfig: AmountEntryCurrencyConfig
    ): Boolean {
        return amount > currencyConfig.refundLimitRequirePassword
    }

    /**
     * Answers the kit's queries by looking up amountConfig.merchantConfigList again on every call.
     * Each list puts the configured default entry first.
     */
    private class AmountEntryConfigImpl(
        private val defaultMerchantConfig: MerchantConfig,
        private val amountConfig: AmountEntryStepConfig
    ) : AmountEntryConfig {
        /**
         * Comes from the default merchant alone, so every merchant shares the same amount length
         * limit.
         */
        override fun getAmountMaxLength(): Int {
            return defaultMerchantConfig.defaultAmountMaxLength
        }

        /**
         * The default entry comes first and is built from amountConfig.defaultMerchantConfig. The
         * filter below removes the constructor's defaultMerchantConfig, which is
         * amountConfig.defaultMerchantConfig.
         */
        override val merchants: List<Merchant> get() {
            // Built anew on every read of the property.
            val merchants = mutableListOf<Merchant>()
            val defaultMerchant = Merchant(
                id = amountConfig.defaultMerchantConfig.merchant.merchantId,
                name = amountConfig.defaultMerchantConfig.merchant.merchantName,
                isDefault = true
            )
            merchants.add(defaultMerchant)
            // The filter compares whole MerchantConfig objects by equality, not by merchant id.
            val nonDefaultMerchants = amountConfig.merchantConfigList.filter {
                it != defaultMerchantConfig
            }.map {
                Merchant(
                    id = it.merchant.merchantId,
                    name = it.merchant.merchantName,
                    isDefault = false
                )
            }
            merchants.addAll(nonDefaultMerchants)
            return merchants
        }

        /**
         * Returns an empty list for an unknown merchant id. Otherwise the merchant's
         * defaultService always comes first, even when paymentServiceList is null or does not
         * contain it.
         */
        override fun getServices(merchant: Merchant): List<Service> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                it.merchant.merchantId == merchant.id
            }
                ?: return emptyList()

            val services = mutableListOf<Service>()
            val defaultService = Service(
                id = selectedMerchant.defaultService.serviceId,
                name = selectedMerchant.defaultService.serviceName,
                isDefault = true
            )
            services.add(defaultService)
            // Compares service objects, so only an entry whose service equals defaultService is
            // left out as a duplicate.
            val nonDefaultServices = selectedMerchant.paymentServiceList?.filter {
                it.service != selectedMerchant.defaultService
            }?.map {
                Service(
                    id = it.service.serviceId,
                    name = it.service.serviceName,
                    isDefault = false
                )
            } ?: emptyList()
            services.addAll(nonDefaultServices)
            return services
        }

        /**
         * An unknown merchant or service gives an empty list. A default txn type, if any, is
         * listed first, followed by the others in config order.
         */
        override fun getTransactions(merchant: Merchant, service: Service): List<Transaction> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                it.merchant.merchantId == merchant.id
            }
            val selectedService = selectedMerchant?.paymentServiceList?.firstOrNull {
                it.service.serviceId == service.id
            }

           val transactions = mutableListOf<Transaction>()
            val defaultTxnType = selectedService?.defaultTxnType
            defaultTxnType?.txnType?.let {
                transactions.add(Transaction(transactionType = it.name, isDefault = true))
            }
            val nonDefaultTxnTypes = selectedService?.txnTypeList?.filter {
                it != defaultTxnType
            }?.map {
                Transaction(transactionType = it.txnType.name, isDefault = false)
            } ?: emptyList()
            transactions.addAll(nonDefaultTxnTypes)
            // distinct() keeps the first of any entries that are equal under Transaction's equals,
            // so the default entry wins its place at the front.
            return transactions.distinct()
        }

        /**
         * Uses the same lookup chain and default-first order as getTransactions, but no distinct()
         * step, so repeated codes in currencyList stay repeated.
         */
        override fun getCurrencies(
            merchant: Merchant,
            service: Service,
            transaction: Transaction
        ): List<com.alnolix.ingp.uikit.Currency> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                it.merchant.merchantId == merchant.id
            }
            val selectedService = selectedMerchant?.paymentServiceList?.firstOrNull {
                it.service.serviceId == service.id
            }
            val selectedTransaction = selectedService?.txnTypeList?.firstOrNull {
                it.txnType.name == transaction.transactionType
            }

            val currencies = mutableListOf<com.alnolix.ingp.uikit.Currency>()

            val defaultCurrency = selectedTransaction?.defaultCurrency
            defaultCurrency?.currency?.let {
                currencies.add(com.alnolix.ingp.uikit.Currency(currencyCode = it.numericCode, isDefault = true))
            }
            val nonDefaultCurrencies = selectedTransaction?.currencyList?.filter {
                it != defaultCurrency
            }?.map {
                com.alnolix.ingp.uikit.Currency(currencyCode = it.currency.numericCode, isDefault = false)
            } ?: emptyList()
            currencies.addAll(nonDefaultCurrencies)
            return currencies
        }

        /**
         * Lists only the applications that some card's BIN range supports, but the merchant's
         * defaultApplication is always added first, whether supported or not.
         */
        override fun getApplications(merchant: Merchant): List<Application> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                it.merchant.merchantId == merchant.id
            }
            if (selectedMerchant == null) {
                return emptyList()
            }
            // Merges the BIN ranges of all the merchant's cards and drops repeats before
            // collecting their supported app ids.
            val allBinRanges = selectedMerchant.cardList.flatMap { card ->
                card.binRanges
            }.distinct()
            val supportedBinRanges = allBinRanges.flatMap { binRange ->
                binRange.listSupportedApps
            }.distinct()
            // Suppose the BIN ranges support app ids 1 and 3 and applicationList holds ids 1, 2
            // and 3. Then only applications 1 and 3 remain.
            val applicationConfigList = selectedMerchant.applicationList.filter {
                supportedBinRanges.contains(it.id)
            }
            val applications = mutableListOf<Application>()
            val defaultApplication = selectedMerchant.defaultApplication
            applications.add(
                Application(
                    id = defaultApplication.id.toInt(),
                    name = defaultApplication.name,
                    isDefault = true
                )
            )
            val nonDefaultApplications = applicationConfigList.filter {
                it != defaultApplication
            }.map {
                Application(
                    id = it.id.toInt(),
                    name = it.name,
                    isDefault = false
                )
            }
            applications.addAll(nonDefaultApplications)
            return applications
        }

        /**
         * Returns an empty list for an unknown merchant. Otherwise it gives the acquirers
         * reachable through cards whose BIN ranges list the application, each marked as not
         * default.
         */
        override fun getAcquirers(application: Application, merchant: Merchant): List<Acquirer> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                it.merchant.merchantId == merchant.id
            } ?: return emptyList()
            // A card is kept when any of its BIN ranges lists the application id, which is widened
            // to Long to match the config.
            val supportedCards = selectedMerchant.cardList.filter { card ->
                val supportedApps = card.binRanges.flatMap { binRange ->
                    binRange.listSupportedApps
                }
                supportedApps.contains(application.id.toLong())
            }.distinct()
            // acquirerIndex is a collection per card. Say card A gives indexes 1 and 2 and card B
            // gives index 2: the result is the set 1 and 2.
            val supportedAcquirerIds = supportedCards.flatMap { card ->
                card.acquirerIndex
            }.distinct()
            // Keeps the merchant's acquirer configs whose index is in that set, in
            // acquirerConfigList order.
            val acquirerIdList = selectedMerchant.acquirerConfigList.filter { acquirer ->
                supportedAcquirerIds.contains(acquirer.index)
            }.distinct()
            return acquirerIdList.map { acq ->
                Acquirer(id = acq.index.toInt(), name = acq.label, isDefault = false)
            }
        }

        /**
         * Returns false when selectLauncherResult is null, when any step of the merchant, service,
         * transaction or currency lookup finds nothing, or when the amount or the currency's
         * minAmount is null.
         */
        override fun isValidAmount(selectLauncherResult: SelectLauncherResult?): Boolean {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull {
                selectLauncherResult?.merchant?.id == it.merchant.merchantId
            }
            val selectedService = selectedMerchant?.paymentServiceList?.firstOrNull {
                selectLauncherResult?.service?.id == it.service.serviceId
            }
            val selectedTransaction: TxnTypeConfig? = selectedService?.txnTypeList?.firstOrNull {
                it.txnType.name == selectLauncherResult?.transaction
            }
            val selectedCurrency = selectedTransaction?.currencyList?.firstOrNull {
                it.currency.numericCode == selectLauncherResult?.currency
            } ?: return false
            val amount = selectLauncherResult?.amount ?: return false
            val minAmount = selectedCurrency.minAmount ?: return false
            val maxAmount = selectedCurrency.maxAmount
            // Refund and cash have their own ceilings, and every other type reuses maxAmount, so
            // min() below changes nothing for them.
            val transactionMaxAmount = when(selectLauncherResult?.transaction) {
                TransactionType.REFUND.name -> selectedCurrency.refundMaxAmount
                TransactionType.CASH.name -> selectedCurrency.cashMaxAmount
                else -> selectedCurrency.maxAmount
            }
            // Suppose maxAmount is 100000 and refundMaxAmount is 50000. A refund of 60000 fails,
            // while a sale of 60000 passes.
            val allowedMaxAmount = min(maxAmount, transactionMaxAmount)
            // A zero amount fails even when minAmount is 0, because amount must be strictly
            // positive. Both bounds are inclusive.
            return amount > 0 && minAmount <= amount && amount <= allowedMaxAmount
        }
    }
}
