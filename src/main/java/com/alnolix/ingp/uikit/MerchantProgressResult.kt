/*
 * Carries the UI action returned by showMerchantProgressScreen.
 */
package com.alnolix.ingp.uikit

data class MerchantProgressResult(val uiAction: UiAction)
