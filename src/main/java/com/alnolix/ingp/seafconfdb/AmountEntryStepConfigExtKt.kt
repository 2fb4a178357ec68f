/*
 * Builds the amount-entry step configuration for every merchant by walking the managed config
 * store one merchant at a time. The ManagedConfig extension switches the store's selected merchant
 * to each merchant id in turn. It then reads that merchant's currency, service, transaction, host,
 * application, card and bin-range records and joins them by their index fields into a
 * MerchantConfig. After the loop it switches the selection back to the merchant selected on entry
 * and returns that merchant's built config as the selected one. Two private mappers translate the
 * record enums for tip mode and transaction type into the terminal and workflow enums.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.config.AcquirerConfig
import com.alnolix.seafworkflow.config.AmountEntryCurrencyConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfigValue
import com.alnolix.seafworkflow.config.Merchant
import com.alnolix.seafworkflow.config.MerchantConfig
import com.alnolix.seafworkflow.config.PaymentServiceConfig
import com.alnolix.seafworkflow.config.Service
import com.alnolix.seafworkflow.config.TxnTypeConfig
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryBinRanges
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryCardConfig

/**
 * setSelectedMerchantId changes the store's shared selection, so the getters inside the loop must
 * run after that call and before the next merchant is selected. The function throws when a
 * merchant has no currency records, no application records or no record for its default service,
 * or when a supported service keeps no transaction types, because first() is used in each of those
 * places.
 */
fun ManagedConfig.updateAmountEntryStepConfig(): AmountEntryStepConfigValue {
    // Falls back to 0 when nothing is selected or the selected merchant has no id.
    val lastMerchant = getSelectedMerchantConfig()?.merchantId ?: 0L
    val merchantConfigList = getAllMerchantConfig().mapNotNull {
        val merchantId = it.merchantId
        if (merchantId != null) {
            LogUtils.d("updateAmountEntryStepConfig setSelectedMerchantId $merchantId")
            // The config getters below read the data of the selected merchant
            setSelectedMerchantId(merchantId)
            // The Long id is narrowed with toInt, so an id outside Int range wraps around.
            val merchant = Merchant(
                merchantId.toInt(),
                it.merchantName ?: "",
            )
            val listCurrencyConfig = getCurrencyConfig()
            val txnConfigRecordList = getTransactionConfig()
            val serviceConfigRecordList = getServiceConfig()
            val serviceRecords = getServiceConfig()
            val merchantRecord = getMerchantConfig()
            val applicationRecords = getApplication()
            val binRangeRecord = getBinRangesConfig()
            val cardRecords = getCardConfig()
            val cardBinRange = getCardBinRanges()
            val cardHost = getCardHost()
            val binRangeApplication = getBinRangesApplication()
            val currencyHostConfigList = getHostCurrency()
            val serviceTxnTypeRecords = getServiceTransaction()
            val terminalRecord = getTerminalConfig()
            // A null tip mode in the terminal record is treated as DISABLE.
            val tipProcessingMode =
                terminalRecord.tipProcessingMode?.toTerminalConfigTipProcessingMode()
                    ?: TerminalConfig.TipProcessingMode.DISABLE
            // Only PROMPTED_PRINTED counts as tip support, so PRINTED_ONLY and DISABLE both cause
            // TIP_ADJUSTMENT to be dropped below.
            val isSupportTip = tipProcessingMode == TerminalConfig.TipProcessingMode.PROMPTED_PRINTED
            val supportedServiceIndex = getSupportedServiceConfig().map { it.serviceIndex }
            val paymentServiceList = mutableListOf<PaymentServiceConfig>()

            // Services whose index is not in the supported-service list are skipped entirely and
            // get no PaymentServiceConfig.
            for (record in serviceConfigRecordList) {
                val serviceIndex = record.index
                if (supportedServiceIndex.contains(serviceIndex)) {
                    // The service-transaction link records map a service index to transaction
                    // indices. For example, links (service 1, txn 3) and (service 1, txn 5) keep
                    // only transaction records 3 and 5 for service 1.
                    val serviceTxnTypes =
                        serviceTxnTypeRecords.filter { it.serviceIndex == serviceIndex }
                    val supportedTxnTypeIndices = serviceTxnTypes.map { it.transactionIndex }
                    val supportedTxnTypeRecords =
                        txnConfigRecordList.filter { supportedTxnTypeIndices.contains(it.index) }
                    // TIP_ADJUSTMENT survives only when isSupportTip is true, and every other type
                    // passes.
                    val supportedTxnTypeList = supportedTxnTypeRecords.filter {
                        it.txnType != TransactionConfigRecord.TransactionType.TIP_ADJUSTMENT || isSupportTip
                    }

                    // Every transaction type gets the merchant's full currency list, and missing
                    // limits become 0 here, unlike the acquirer currencies below. A missing
                    // numeric code falls back to 840, and a null result from byCode falls back to
                    // Currency(840, "USD", 2).
                    val txnTypeConfigList = supportedTxnTypeList.map { txnType ->
                        val supportedCurrencyConfigList = listCurrencyConfig.map { cc ->
                            AmountEntryCurrencyConfig(
                                index = cc.index,
                                currency = Currency.byCode(
                                    cc.currencyCodeNumeric?.toInt() ?: 840
                                ) ?: Currency(840, "USD", 2),
                                cc.maxAmount ?: 0L,
                                cc.minAmount ?: 0L,
                                cc.refundMaxAmount ?: 0L,
                                cc.refundLimitRequirePassword ?: 0L,
                                cc.cashMaxAmount ?: 0L,
                            )
                        }

                        // A null type maps to SALE. The default currency is the one whose index
                        // equals the terminal's defaultCurrencyIndex. With currency indices 1 and
                        // 2, a default of 2 picks index 2, and a default of 7 falls back to the
                        // first entry, index 1.
                        TxnTypeConfig(
                            txnType.txnType?.toWorkflowTransactionType() ?: TransactionType.SALE,
                            supportedCurrencyConfigList,
                            supportedCurrencyConfigList.firstOrNull { it.index == terminalRecord.defaultCurrencyIndex }
                                ?: supportedCurrencyConfigList.first()
                        )
                    }

                    // The first remaining transaction type becomes the service's default.
                    val paymentServiceConfig = PaymentServiceConfig(
                        Service(
                            record.index.toInt(),
                            record.serviceName ?: "",
                        ), txnTypeConfigList, txnTypeConfigList.first()
                    )
                    paymentServiceList.add(paymentServiceConfig)
                }
            }

            val defaultServiceIndex = merchantRecord.defaultService
            // The default service is looked up among all service records, not only the supported
            // ones, and first throws NoSuchElementException if no record has that index.
            val defaultServiceRecord = serviceRecords.first { it.index == defaultServiceIndex }
            // Only ISO 8583 hosts become acquirers, and hosts with other protocols are left out.
            val listGenericHost = getHostConfig().filter {
                it.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583
            }

            // The host-currency link records decide which currencies each host accepts. Missing
            // limits here get nonzero fallbacks, such as 99999999900 for the maximum and 99 for
            // the minimum, instead of the 0 used for transaction types.
            val acquirerConfigList = listGenericHost.map { record ->
                val supportedHostCurrencyIndices =
                    currencyHostConfigList.filter { it.hostIndex == record.index }
                        .map { it.currencyIndex }
                val supportedCurrencies = getCurrencyConfig().filter {
                    supportedHostCurrencyIndices.contains(it.index)
                }.map {
                    AmountEntryCurrencyConfig(
                        index = it.index,
                        currency = Currency.byCode(
                            it.currencyCodeNumeric?.toInt() ?: 840
                        ) ?: Currency(840, "USD", 2),
                        it.maxAmount ?: 99999999900L,
                        it.minAmount ?: 99L,
                        it.refundMaxAmount ?: 99999999900L,
                        it.refundLimitRequirePassword ?: 9999L,
                        it.cashMaxAmount ?: 99999999900L,
                    )
                }
                AcquirerConfig(
                    record.index,
                    record.label ?: "",
                    supportedCurrencies,
                    record.acqTerminalId ?: "",
                )
            }

            val applicationList = applicationRecords.map {
                AmountEntryAppConfig(
                    it.index,
                    it.appName ?: "",
                    it.appPackage ?: ""
                )
            }

            // Each card is built from three link tables: card to bin range, bin range to
            // application, and card to host. Null link indices are dropped in all three, but only
            // bin-range and application indices are deduplicated with distinct.
            val cardList = cardRecords.map { cardRecord ->

                val supportedBinRangeIndices =
                    cardBinRange.filter { it.cardIndex == cardRecord.index }
                        .mapNotNull { it.binRangeIndex }.distinct()
                // Each bin range carries its own app list, so bin range 4 linked to apps 1, 1 and
                // 2 yields [1, 2]. Missing PAN bounds become 0.
                val supportedBinRanges = binRangeRecord
                    .filter { supportedBinRangeIndices.contains(it.index) }
                    .map { binRangeRecord1 ->
                        val supportedApps =
                            binRangeApplication.filter { it.binRangeIndex == binRangeRecord1.index }
                                .mapNotNull { it.applicationIndex }.distinct()
                        AmountEntryBinRanges(
                            binRangeRecord1.panLowRange ?: 0L,
                            binRangeRecord1.panHighRange ?: 0L,
                            supportedApps,
                        )
                    }
                // The card-level app list holds the distinct apps across all of the card's bin
                // ranges, so ranges linked to apps 1, 2 and 2, 3 give 1, 2 and 3.
                val supportedApps =
                    binRangeApplication.filter { supportedBinRangeIndices.contains(it.binRangeIndex) }
                        .mapNotNull { it.applicationIndex }.distinct()

                val supportedHost =
                    cardHost.filter { it.cardIndex == cardRecord.index }.mapNotNull { it.hostIndex }

                AmountEntryCardConfig(
                    cardRecord.index,
                    supportedApps,
                    supportedBinRanges,
                    supportedHost
                )
            }

            // The first application record becomes the default application, and the maximum amount
            // length is fixed at 12.
            MerchantConfig(
                merchant,
                paymentServiceList,
                acquirerConfigList,
                applicationList,
                cardList,
                tipProcessingMode,
                defaultService = Service(
                    defaultServiceRecord.index.toInt(),
                    defaultServiceRecord.serviceName ?: ""
                ),
                defaultApplication = applicationList.first(),
                defaultAmountMaxLength = 12
            )
        } else {
            // mapNotNull drops merchants without an id, so the result list can be shorter than
            // getAllMerchantConfig.
            null
        }
    }
    // Restore the merchant that was selected before building the list
    setSelectedMerchantId(lastMerchant)
    // This throws NoSuchElementException when no merchant has an id. It returns the merchant
    // restored above, or the first built merchant when that one is not in the list.
    val selectedIndex = getAllMerchantConfig().mapNotNull { it.merchantId }.indexOf(lastMerchant)
    // selectedIndex counts only merchants that have ids, matching the way merchantConfigList was
    // filtered. indexOf gives -1 when lastMerchant, such as the fallback 0, is not among them, and
    // getOrNull(-1) returns null.
    val selectedMerchantConfig = merchantConfigList.getOrNull(selectedIndex) ?: merchantConfigList.first()
    return AmountEntryStepConfigValue(merchantConfigList, selectedMerchantConfig)
}

/**
 * Maps each record tip mode one to one onto the terminal enum, and the exhaustive when fails to
 * compile if a record constant is left unmapped.
 */
private fun TerminalConfigRecord.TipProcessingMode.toTerminalConfigTipProcessingMode(): TerminalConfig.TipProcessingMode {
    return when (this) {
        TerminalConfigRecord.TipProcessingMode.PROMPTED_PRINTED -> TerminalConfig.TipProcessingMode.PROMPTED_PRINTED
        TerminalConfigRecord.TipProcessingMode.PRINTED_ONLY -> TerminalConfig.TipProcessingMode.PRINTED_ONLY
        TerminalConfigRecord.TipProcessingMode.DISABLE -> TerminalConfig.TipProcessingMode.DISABLE
    }
}

/**
 * Maps record transaction types to workflow types. Nine of the thirteen names match, while
 * VOID_PRE_AUTH, MOTO_SALE, PRE_AUTH and BALANCE map to differently named constants.
 */
private fun TransactionConfigRecord.TransactionType.toWorkflowTransactionType(): TransactionType {
    return when (this) {
        TransactionConfigRecord.TransactionType.SALE -> TransactionType.SALE
        TransactionConfigRecord.TransactionType.VOID -> TransactionType.VOID
        TransactionConfigRecord.TransactionType.REFUND -> TransactionType.REFUND
        TransactionConfigRecord.TransactionType.CASH -> TransactionType.CASH
        TransactionConfigRecord.TransactionType.TIP_ADJUSTMENT -> TransactionType.TIP_ADJUSTMENT
        TransactionConfigRecord.TransactionType.VOID_PRE_AUTH -> TransactionType.VOID_PREAUTH
        TransactionConfigRecord.TransactionType.PRE_AUTH_COMP -> TransactionType.PRE_AUTH_COMP
        TransactionConfigRecord.TransactionType.MOTO_SALE -> TransactionType.MOTO
        TransactionConfigRecord.TransactionType.PRE_AUTH -> TransactionType.PREAUTH
        TransactionConfigRecord.TransactionType.BALANCE -> TransactionType.BALANCE_INQUIRY
        TransactionConfigRecord.TransactionType.PURCHASE_WITH_CASHBACK -> TransactionType.PURCHASE_WITH_CASHBACK
        TransactionConfigRecord.TransactionType.ECO_SALE -> TransactionType.ECO_SALE
        TransactionConfigRecord.TransactionType.SWIPE_INTO_ECOCASH -> TransactionType.SWIPE_INTO_ECOCASH
    }
}
