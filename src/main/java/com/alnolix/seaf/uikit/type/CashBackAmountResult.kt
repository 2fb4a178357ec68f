package com.alnolix.seaf.uikit.type

import com.alnolix.ingp.types.Amount

/**
 * The result of the UiKit action
 * @property uiAction is the user action
 * @property amount is the amount for cashback
 */
data class CashBackAmountResult(val uiAction: UiAction, val amount: Amount?)
