/*
 * Supplies a ready-made AmountEntryStepConfig whose default merchant setup has one demo merchant
 * with a single SALE payment service, one demo acquirer, and one demo application that is both the
 * only list entry and the default application. It has no cards and uses prompted-printed tip
 * processing. A caller that passes nothing gets an empty merchant list, so the default merchant
 * config is the only merchant data present.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig

/**
 * Kotlin evaluates default arguments again on every construction that omits them, so each such
 * instance gets its own MerchantConfig and its own mutable lists. Changing one instance's lists
 * does not touch another's. The currency-config numbers are written out separately in the service
 * entry and in each acquirer entry, so editing one copy does not change the others.
 */
class AmountEntryStepConfigValue(
    override val merchantConfigList: List<MerchantConfig> = emptyList(),
    override val defaultMerchantConfig: MerchantConfig = MerchantConfig(
        merchant = Merchant(0, "DEMO MERCHANT"),
        paymentServiceList = mutableListOf(
            PaymentServiceConfig(
                Service(0, "Proximity Payment Services"),
                mutableListOf(),
                TxnTypeConfig(
                    TransactionType.SALE,
                    mutableListOf(),
                    AmountEntryCurrencyConfig(
                        0,
                        Currency(840, "USD", 2),
                        99999999900,
                        99,
                        99999999900,
                        9999,
                        99999999900
                    )
                )
            )
        ),
        acquirerConfigList = mutableListOf(
            AcquirerConfig(
                0,
                "DEMO ACQUIRER",
                mutableListOf(
                    AmountEntryCurrencyConfig(
                        0,
                        Currency(840, "USD", 2),
                        99999999900,
                        99,
                        99999999900,
                        9999,
                        99999999900
                    ),
                    AmountEntryCurrencyConfig(
                        0,
                        Currency(840, "USD", 2),
                        99999999900,
                        99,
                        99999999900,
                        9999,
                        99999999900
                    )
                ),
                ""
            )
        ),
        applicationList = mutableListOf(
            AmountEntryAppConfig(0, "DEMO APP", "")
        ),
        cardList = mutableListOf(),
        tipProcessingMode = TerminalConfig.TipProcessingMode.PROMPTED_PRINTED,
        defaultApplication = AmountEntryAppConfig(0, "DEMO APP", "")
    )
) : AmountEntryStepConfig
