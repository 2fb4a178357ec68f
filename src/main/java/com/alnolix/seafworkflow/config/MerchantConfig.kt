/*
 * Groups a merchant's payment services, acquirers, amount-entry applications and cards, tip mode
 * and fallback values into one read-only value.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.config.TerminalConfig
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryCardConfig

/**
 * defaultApplication has no default but follows defaulted parameters, so callers that skip
 * defaultService must pass it by name; only paymentServiceList may be null.
 */
data class MerchantConfig(
    val merchant: Merchant,
    val paymentServiceList: List<PaymentServiceConfig>?,
    val acquirerConfigList: List<AcquirerConfig>,
    val applicationList: List<AmountEntryAppConfig>,
    val cardList: List<AmountEntryCardConfig>,
    val tipProcessingMode: TerminalConfig.TipProcessingMode,
    val defaultService: Service = Service(0, "Proximity Payment Services"),
    val defaultApplication: AmountEntryAppConfig,
    val defaultAmountMaxLength: Int = 12
)
