/*
 * Amount-entry step output holding the merchant, service, transaction type, currency code and
 * index, gratuity type, entered amount and acquirer configs, plus a maximum amount, password flag
 * and tip processing mode.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.amountentry

import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.config.AcquirerConfig
import com.alnolix.seafworkflow.config.Merchant
import com.alnolix.seafworkflow.config.Service
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.GratuityType

/**
 * selectLauncherOption defaults to TERMINALID, but tipProcessingMode comes after it, so a caller
 * that relies on that default must pass tipProcessingMode by name.
 */
data class SelectTransactionOutput(
    val selectedMerchant: Merchant,
    val selectedService: Service,
    val selectedTxnType: TransactionType,
    val selectedCurrencyCode: Int,
    val gratuityType: GratuityType,
    val enteredAmount: Amount,
    val maxAmount: Long,
    val acquirerAcquirerConfigList: List<AcquirerConfig>,
    val selectedCurrencyIndex: Long,
    val isPasswordRequired: Boolean,
    override val selectLauncherOption: SelectLauncherOption = SelectLauncherOption.TERMINALID,
    val tipProcessingMode: TerminalConfig.TipProcessingMode
) : AmountEntryStepOutput
