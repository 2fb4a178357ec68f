/*
 * Input to the limits substep: entry mode picks contact or contactless limits, scheme picks the
 * tag set, and the nullable config supplies the amounts.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

data class UpdateEmvTxnLimitsInput(
    val entryMode: EntryMode,
    val cardScheme: CardScheme,
    val cardConfigs: StartTransactionCurrencyCardConfig?,
)
