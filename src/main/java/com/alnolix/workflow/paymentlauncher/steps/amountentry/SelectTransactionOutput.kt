/*
 * Bundles what the amount entry step collected for a transaction: merchant, service, type,
 * currency, amount and its cap, gratuity and tip handling, and the acquirer configs, tagged
 * TRANSACTION.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry

import com.alnolix.config.AcquirerConfig
import com.alnolix.config.Merchant
import com.alnolix.config.Service
import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.GratuityType
import com.alnolix.workflow.types.TransactionType

/**
 * selectLauncherOption defaults to TRANSACTION but sits before tipProcessingMode, so callers
 * relying on the default must pass tipProcessingMode by name.
 */
public data class SelectTransactionOutput constructor(
    public val selectedMerchant: Merchant,
    public val selectedService: Service,
    public val selectedTxnType: TransactionType,
    public val selectedCurrencyCode: Int,
    public val gratuityType: GratuityType,
    public val enteredAmount: Amount,
    public val maxAmount: Long,
    public val acquirerAcquirerConfigList: List<AcquirerConfig>,
    public val selectedCurrencyIndex: Long,
    public val isPasswordRequired: Boolean,
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.TRANSACTION,
    public val tipProcessingMode: TerminalConfig.TipProcessingMode
) : AmountEntryStepOutput
