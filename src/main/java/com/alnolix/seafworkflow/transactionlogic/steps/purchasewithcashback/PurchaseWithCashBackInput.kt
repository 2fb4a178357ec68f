/*
 * Bundles the entry mode, the selected currency code as an Int and the amount into one immutable
 * input value.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback

import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.EntryMode

data class PurchaseWithCashBackInput(val entryMode: EntryMode, val selectedCurrencyCode: Int, val amount: Amount)
