/*
 * Input whose entryMode selects the EMV or non-EMV risk path; cardScheme is nullable.
 */
package com.alnolix.workflow.transactionlogic.steps.riskmanagement

import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode

data class RiskManagementInput(val entryMode : EntryMode,
                               val cardScheme: CardScheme?)
