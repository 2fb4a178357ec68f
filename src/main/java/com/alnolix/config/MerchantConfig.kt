/*
 * Holds one merchant's payment settings as an immutable record: acquirers, amount-entry apps and
 * cards, tip mode, and defaults.
 */
package com.alnolix.config

import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig
import com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryCardConfig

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
