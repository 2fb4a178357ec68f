/*
 * Immutable amount-entry configuration whose defaults build a demo setup: an empty merchant list
 * and a default merchant wired to one service, one acquirer and one application.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig
import com.alnolix.workflow.types.TransactionType

class AmountEntryStepConfigValue(override val merchantConfigList: List<MerchantConfig> = emptyList(),
                                 override val defaultMerchantConfig: MerchantConfig =  MerchantConfig(merchant = Merchant(0, "DEMO MERCHANT"),
                                         paymentServiceList = mutableListOf(PaymentServiceConfig(service = Service(0, "Proximity Payment Services"),
                                                 txnTypeList = arrayListOf(),
                                                 defaultTxnType = TxnTypeConfig(txnType = TransactionType.SALE,
                                                         currencyList = arrayListOf(),
                                                         defaultCurrency = AmountEntryCurrencyConfig(0, Currency(840, "USD", 2), 99999999900, 99, 99999999900, 9999, 99999999900)))),
                                         acquirerConfigList = mutableListOf(AcquirerConfig(0, "DEMO ACQUIRER", mutableListOf(AmountEntryCurrencyConfig(0, Currency(840, "USD", 2), 99999999900, 99, 99999999900, 9999, 99999999900),
                                                 AmountEntryCurrencyConfig(0, Currency(840, "USD", 2), 99999999900, 99, 99999999900, 9999, 99999999900)),"")),
                                         applicationList = mutableListOf(AmountEntryAppConfig(0, "DEMO APP", "")),
                                         cardList = arrayListOf(),
                                         tipProcessingMode = TerminalConfig.TipProcessingMode.PROMPTED_PRINTED,
                                         defaultApplication = AmountEntryAppConfig(0, "DEMO APP", ""))) : AmountEntryStepConfig
