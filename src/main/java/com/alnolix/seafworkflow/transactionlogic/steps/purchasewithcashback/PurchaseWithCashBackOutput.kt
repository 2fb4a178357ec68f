/*
 * Pairs a purchase-with-cashback status with an entered amount that stays null unless the caller
 * passes one.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback

import com.alnolix.ingp.types.Amount

data class PurchaseWithCashBackOutput(val status: PurchaseWithCashBackStatus, val enteredAmount: Amount? = null)
