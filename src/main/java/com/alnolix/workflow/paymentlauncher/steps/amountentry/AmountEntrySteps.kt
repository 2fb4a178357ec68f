/*
 * Drives the payment launcher screen: it builds an AmountEntryConfig from the merchant
 * configuration list, passes it to the UI kit's selectLauncher, and turns the user's choice into
 * one of three workflow outputs: payment settings, acquirer selection or transaction. execute
 * hands each pass to retry with a check that is true for AmountEntryStepError results, which is
 * the value returned when a transaction's currency or acquirers cannot be matched. The nested
 * AmountEntryConfigImpl answers the UI kit's cascading queries (merchant, then service,
 * transaction and currency, or application and acquirer). Each query looks the merchant up again
 * by id and puts the default entry first. Other failures come back as Result.Error carrying
 * AmountEntryError.VALUE_NULLABLE's value.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry

import com.alnolix.config.AmountEntryCurrencyConfig
import com.alnolix.config.AmountEntryStepConfig
import com.alnolix.config.MerchantConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.AmountEntryConfig
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectLauncherResult
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.Transaction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionApplication
import com.alnolix.workflow.types.TransactionType

/**
 * Holds the UI kit used to show screens and the step configuration whose merchantConfigList is the
 * only source for lookups in this step.
 */
class AmountEntrySteps(private val uiKit: PaymentLauncherUiKit,
                                private val amountConfig: AmountEntryStepConfig) {

    /**
     * The retry check matches only AmountEntryStepError; Result.Error and the Success outputs are
     * not matched by it.
     */
    suspend fun execute(): Result<AmountEntryStepOutput> {
        return retry(conditionCheck = { result -> result is AmountEntryStepError }) {
            getInputAmountEntry()
        }
    }

    /**
     * select launcher screen
     * the first merchant profile will be the default selected
     */
    private suspend fun getInputAmountEntry(): Result<AmountEntryStepOutput> {
        // get default info to display in the first time
        // if no merchant -> error flow
        if (amountConfig.merchantConfigList.isEmpty()) {
            // An empty merchant list shows the kit's INVALID_PARAMETER error screen, but the
            // workflow result still carries VALUE_NULLABLE.
            val errorCode = PaymentLauncherErrorCode.INVALID_PARAMETER
            uiKit.showErrorScreen(errorCode = errorCode)
            return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
        }
        // display the first one
        val defaultMerchantConfig = amountConfig.merchantConfigList.first()

        // SelectLauncherConfig to display data
        val selectLauncherConfig = AmountEntryConfigImpl(defaultMerchantConfig, amountConfig)

        // display amount entry screen
        val selectLauncherResult = uiKit.selectLauncher(selectLauncherConfig)
        // Logs the raw kit result before it is mapped, so the chosen option and IDs can be seen
        // even when a later lookup fails.
        Logger.d("#getInputAmountEntry: selectLauncher= $selectLauncherResult")

        // A null launcher option maps to null here and falls through to the else branch as an
        // error.
        val selectedLauncherOption = selectLauncherResult.selectedLauncherOption
            ?.toWorkflowSelectLauncherOption()

        // Each branch returns its own Result, so later branches never see a partly built output
        // from an earlier one.
        return when (selectedLauncherOption) {
            // Payment settings needs no further data from the selection.
            SelectLauncherOption.PAYMENT_SETTINGS -> {
                Result.Success(SelectPaymentSettingOutput())
            }
            // The acquirer path needs acquirer, merchant and application all chosen; the merchant
            // and application are then checked against the configuration again.
            SelectLauncherOption.ACQUIRER -> {
                //goto acquirer
                val selectedAcquirer = selectLauncherResult.acquirer
                val selectedMerchant = selectLauncherResult.merchant
                val selectedApp = selectLauncherResult.application
                // If any one of the three is missing, the flow ends with a VALUE_NULLABLE error
                // and nothing is retried.
                if (selectedAcquirer == null || selectedMerchant == null || selectedApp == null) {
                    return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                }

                // Converts the kit's merchant into the config Merchant type that the workflow
                // output carries.
                val merchant = com.alnolix.config.Merchant(selectedMerchant.id, selectedMerchant.name)
                val application: TransactionApplication

                // The merchant is matched by ID only; with duplicate IDs, find returns the first
                // entry in list order.
                val currentMerchantConfig = amountConfig.merchantConfigList
                    .find { it.merchant.merchantId == merchant.merchantId }

                if (currentMerchantConfig == null) {
                    Logger.d("Can't find selected acquirer!")
                    return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                } else {
                    val selectedAppConfig = currentMerchantConfig.applicationList.find {
                        // The kit's application ID is widened to Long to compare with the
                        // configured ID, which getApplications narrowed with toInt when building
                        // the list.
                        it.id == selectedApp.id.toLong()
                    }

                    if (selectedAppConfig == null) {
                        Logger.d("Can't find selected app!")
                        return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                    } else {
                        // The configured ID and package are used rather than the kit's values, so
                        // the output always reflects the configuration.
                        application = TransactionApplication(
                            index = selectedAppConfig.id,
                            appPackage = selectedAppConfig.packageName
                        )
                    }
                }

                Result.Success(
                    SelectAcquirerOutput(
                        selectedApplication = application,
                        selectedAcquirer = selectedAcquirer,
                        selectedMerchant = merchant
                    )
                )
            }
            // The transaction path resolves merchant, service, transaction type and currency in
            // turn from the configuration.
            SelectLauncherOption.TRANSACTION -> {
                //goto tran

                val merchantConfig = amountConfig.merchantConfigList
                    .find { it.merchant.merchantId == selectLauncherResult.merchant?.id }
                val amount = selectLauncherResult.amount
                val currency = selectLauncherResult.currency
                if (amount == null || currency == null) {
                    return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                }

                // Matches the service by ID, the transaction type by enum name and the currency by
                // ISO numeric code; any miss makes the whole chain null.
                val currencyConfigSelected = merchantConfig
                    ?.paymentServiceList
                    ?.find { it.service.serviceId == selectLauncherResult.service?.id }
                    ?.txnTypeList
                    ?.find { it.txnType.name == selectLauncherResult.transaction }
                    ?.currencyList
                    ?.find { it.currency.numericCode == currency }

                // keep only acquirers supporting the selected currency index
                val selectedHostAcquirerConfigList = merchantConfig
                    ?.acquirerConfigList
                    ?.filter { acq ->
                        acq.currencyList.map { curr -> curr.index }
                            .contains(currencyConfigSelected?.index)
                    }.orEmpty()

                // Both a currency config and at least one acquirer are needed; otherwise the else
                // branch yields the error value that retry checks for.
                if (currencyConfigSelected != null &&
                    selectedHostAcquirerConfigList.isNotEmpty()) {
                    val txnTypeLabel = selectLauncherResult.transaction
                        ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
                    // valueOf throws IllegalArgumentException if the label is not a
                    // TransactionType name.
                    val transactionType = TransactionType.valueOf(txnTypeLabel)

                    val configMerchant = selectLauncherResult.merchant
                        ?.let { com.alnolix.config.Merchant(it.id, it.name) }
                        ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    val configService = selectLauncherResult.service
                        ?.let { com.alnolix.config.Service(it.id, it.name) }
                        ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)

                    // Only refunds can require a password; every other type leaves this false.
                    var requirePwdFlag = false
                    if (selectLauncherResult.transaction == TransactionType.REFUND.name) {
                        requirePwdFlag = checkRefundFloorLimit(amount, currencyConfigSelected)
                    }

                    // Fails with VALUE_NULLABLE if the numeric code has no ISO 4217 entry; the
                    // entry supplies the exponent for Amount.
                    val curr = com.alnolix.ingp.types.iso4217.Currency.byCode(currency)
                        ?: return getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)


                    // The amount stays in minor units with the currency's exponent. The currency
                    // config's maxAmount, index and the filtered acquirer list are passed on for
                    // later steps.
                    return Result.Success(
                        SelectTransactionOutput(
                            configMerchant,
                            configService,
                            transactionType,
                            currency,
                            GratuityType.AMOUNT,
                            Amount(amount,
                                curr.exponent,
                                curr.numericCode
                            ),
                            currencyConfigSelected.maxAmount,
                            selectedHostAcquirerConfigList,
                            currencyConfigSelected.index,
                            requirePwdFlag,
                            tipProcessingMode = merchantConfig!!.tipProcessingMode
                        )
                    )
                } else {
                    // Returned as the value of when, so it is the result for this pass and matches
                    // the retry check in execute.
                    AmountEntryStepError()
                }

            }
            else -> getFlowResultWithError(AmountEntryError.VALUE_NULLABLE)
        }
    }

    /**
     * Wraps only the error's value; no screen is shown on these paths.
     */
    private fun getFlowResultWithError(error: AmountEntryError): Result.Error {
        return Result.Error(error.value)
    }

    /**
     * The comparison is strict. With a limit of 5000, a refund of 5000 needs no password, but 5001
     * does.
     */
    private fun checkRefundFloorLimit(amountDigits: Long,
                                      currencyConfigSelected: AmountEntryCurrencyConfig): Boolean {
        return amountDigits > currencyConfigSelected.refundLimitRequirePassword
    }

    /**
     * Define structured AmountEntryConfig data for UIKit
     */
    private class AmountEntryConfigImpl(private val defaultMerchantConfig: MerchantConfig,
                                        private val amountConfig: AmountEntryStepConfig) : AmountEntryConfig {
        /**
         * The maximum input length comes from the merchant shown first, not from the one the user
         * later selects.
         */
        override fun getAmountMaxLength(): Int = defaultMerchantConfig.defaultAmountMaxLength

        /**
         * The entry marked default comes from amountConfig.defaultMerchantConfig, while the
         * exclusion below compares against the first list entry passed in through the constructor,
         * using equals.
         */
        override fun getMerchants(): List<Merchant> {
                val combineList = arrayListOf<Merchant>()
                // find the default one
                combineList.add(Merchant(amountConfig.defaultMerchantConfig.merchant.merchantId,
                    name = amountConfig.defaultMerchantConfig.merchant.merchantName,
                    isDefault = true))
                // add the rest
                combineList.addAll(
                    amountConfig.merchantConfigList
                        .filter { it != defaultMerchantConfig }
                        .map { Merchant(it.merchant.merchantId, it.merchant.merchantName, false) })
                // The order is the default merchant first, then the rest in configuration order.
                return combineList
            }

        /**
         * Gives the selected merchant's services with its defaultService first; the rest exclude
         * entries whose service equals the default.
         */
        override fun getServices(merchant: Merchant): List<Service> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull { it.merchant.merchantId == merchant.id }
            if (selectedMerchant != null) {
                val serviceListCombine = arrayListOf<Service>()
                serviceListCombine.add(Service(selectedMerchant.defaultService.serviceId, selectedMerchant.defaultService.serviceName, isDefault = true))
                serviceListCombine.addAll(
                    selectedMerchant.paymentServiceList
                    ?.filter { it.service != selectedMerchant.defaultService }
                    ?.map { Service(it.service.serviceId, it.service.serviceName, false) }
                    .orEmpty())
                return serviceListCombine
            }
            // An unknown merchant ID yields no services.
            return emptyList()
        }

        /**
         * Gives the transaction types of the selected service, with the default first when one is
         * configured.
         */
        override fun getTransactions(merchant: Merchant, service: Service): List<Transaction> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull { it.merchant.merchantId == merchant.id }
            val selectedService = selectedMerchant?.paymentServiceList?.firstOrNull { it.service.serviceId == service.id }
            val transactionCombined = arrayListOf<Transaction>()

            // When the merchant or service is not found, this step and the one below add nothing,
            // so the list is empty.
            selectedService?.defaultTxnType?.txnType?.let{
                transactionCombined.add(Transaction(it.name, isDefault = true))
            }

            transactionCombined.addAll(
                selectedService?.txnTypeList
                    ?.filter { it != selectedService.defaultTxnType }
                    ?.map { Transaction(it.txnType.name, false) }
                    .orEmpty()
            )
            // Names are enum names, which later feed TransactionType.valueOf and the refund and
            // cash checks.
            return transactionCombined
        }

        /**
         * Gives currency numeric codes for the chosen transaction type, with the default first.
         */
        override fun getCurrencies(merchant: Merchant,
                                   service: Service,
                                   transaction: Transaction): List<com.alnolix.ingp.uikit.Currency> {
            val selectedMerchant = amountConfig.merchantConfigList.firstOrNull { it.merchant.merchantId == merchant.id }
            val selectedService = selectedMerchant?.paymentServiceList?.firstOrNull { it.service.serviceId == service.id }

            val selectedTxnType = selectedService
                ?.txnTypeList
                ?.firstOrNull { it.txnType.name == transaction.transactionType }
            val currenciesCombined = arrayListOf<com.alnolix.ingp.uikit.Currency>()

            // The default currency is added only when every link in this chain is non-null.
            selectedTxnType?.defaultCurrency?.currency?.numericCode?.let{
                currenciesCombined.add(com.alnolix.ingp.uikit.Currency(it, true))
            }

            currenciesCombined.addAll(
                selectedTxnType?.currencyList
                    ?.filter { it != selectedTxnType.defaultCurrency }
                    ?.map { com.alnolix.ingp.uikit.Currency(it.currency.numericCode , false) }
                    .orEmpty()
            )
            // The codes returned here are what the kit later sends back as
            // selectLauncherResult.currency.
            return currenciesCombined
        }

        /**
         * Lists only applications that some card bin range of the merchant names as supported,
         * plus the default application.
         */
        override fun getApplications(merchant: Merchant): List<Application> {
            val selectedMerchant = amountConfig.merchantConfigList.find {
                it.merchant.merchantId == merchant.id
            }

            if (selectedMerchant != null ) {
                val cardList = selectedMerchant.cardList

                // Collects the application IDs listed by all bin ranges of all cards, without
                // duplicates.
                val supportedBinRangeFromPaymentCard = cardList
                    .flatMap { it.binRanges }.distinct()
                    .flatMap { it.listSupportedApps }
                    .distinct()

                val appList = selectedMerchant.applicationList.filter {
                    supportedBinRangeFromPaymentCard.contains(it.id) }

                val appCombined = arrayListOf<Application>()
                // The default application is always added first, even when no card bin range
                // supports it.
                appCombined.add(Application(selectedMerchant.defaultApplication.id.toInt(), selectedMerchant.defaultApplication.name, isDefault = true))
                appCombined.addAll(
                    appList.filter { it != selectedMerchant.defaultApplication }
                        .map { Application(it.id.toInt(), it.name, false) })
                // Application IDs are narrowed to Int here; the acquirer step widens them back to
                // Long.
                return appCombined
            }
            return emptyList()
        }

        /**
         * Lists acquirers reachable from the chosen application through the merchant's cards.
         */
        override fun getAcquirers(application: Application, merchant: Merchant): List<Acquirer> {
            val selectedMerchant = amountConfig.merchantConfigList.find {
                it.merchant.merchantId == merchant.id
            }

            if (selectedMerchant != null) {
                val cardList = selectedMerchant.cardList

                // Keeps the cards with at least one bin range that supports the application ID.
                val cardConfig =
                    cardList.filter { paymentCard ->
                        paymentCard.binRanges
                            .flatMap { binRange -> binRange.listSupportedApps.map { it.toLong() } }
                            .contains(application.id.toLong())
                    }.distinct()

                // Collects those cards' acquirer indexes as Long so they can be compared with
                // acquirerConfigList indexes.
                val hostAcquirerIndex = cardConfig.flatMap { it.acquirerIndex.map { index -> index.toLong() } }.distinct()

                val acquirerIdList = selectedMerchant.acquirerConfigList
                    .filter { hostAcquirerIndex.contains(it.index) }.distinct()

                // No acquirer is marked default, and the Long index is narrowed to Int for the
                // kit.
                return acquirerIdList.map { Acquirer(it.index.toInt(), it.label, false) }
            }

            return emptyList()
        }

        /**
         * Uses the same merchant, service, transaction and currency lookup as the transaction
         * branch to check the entered amount.
         */
        override fun isValidAmount(selectLauncherResult: SelectLauncherResult?): Boolean {
            val merchant = amountConfig.merchantConfigList.firstOrNull {
                    it.merchant.merchantId == selectLauncherResult?.merchant?.id
                }

            val service = merchant?.paymentServiceList?.firstOrNull {
                it.service.serviceId == selectLauncherResult?.service?.id
            }

            val txnType = service?.txnTypeList?.firstOrNull {
                it.txnType.name == selectLauncherResult?.transaction
            }

            val currency = txnType?.currencyList?.firstOrNull {
                it.currency.numericCode == selectLauncherResult?.currency
            }

            // Any failed lookup or a missing amount makes the amount invalid.
            if (txnType == null || currency == null ||
                selectLauncherResult == null || selectLauncherResult.amount == null) return false

            val hostMinAmount = currency.minAmount
            val hostMaxAmount = currency.maxAmount

            // Cash and refund have their own caps; other types use the currency's maxAmount.
            val txnMaxAmount = when(selectLauncherResult.transaction) {
                TransactionType.CASH.name -> currency.cashMaxAmount
                TransactionType.REFUND.name -> currency.refundMaxAmount
                else -> currency.maxAmount
            }

            // For example, with a host max of 100000 and a refund max of 20000, a refund is capped
            // at 20000.
            val maxAmount = minOf(
                hostMaxAmount,
                txnMaxAmount
            )

            // The amount must be positive and lie between the minimum and the cap, inclusive; with
            // a min of 100, the amounts 100 and 20000 pass, while 99 and 25000 fail.
            return (selectLauncherResult.amount!! > 0).and(
                hostMinAmount <= selectLauncherResult.amount!!
            ).and(
                maxAmount >= selectLauncherResult.amount!!
            )
        }

    }


}
