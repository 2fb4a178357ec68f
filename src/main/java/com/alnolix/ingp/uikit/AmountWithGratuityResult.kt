/*
 * Pairs a UI action with an optional gratuity amount, which is null when none is given.
 */
package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

data class AmountWithGratuityResult (
        val uiAction: UiAction,
        val gratuityAmount: Amount? = null)
