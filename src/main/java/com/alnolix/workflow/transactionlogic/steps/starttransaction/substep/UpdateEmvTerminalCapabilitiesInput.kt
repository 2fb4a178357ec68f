/*
 * Gathers entry mode, amount, terminal capabilities and the currency and contactless configuration
 * lists used to update terminal capabilities; the AID is optional and defaults to null.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.config.StartTransactionClessConfig
import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode

class UpdateEmvTerminalCapabilitiesInput(
    val entryMode: EntryMode,
    val applicationIdentifier: Aid? = null,
    val emvAmount: Amount,
    val indexOfSelectedCurrency: Int,
    val terminalCapabilities: String,
    val listCurrencyCardConfig: List<StartTransactionCurrencyCardConfig>,
    val listClessConfig: List<StartTransactionClessConfig>
)
