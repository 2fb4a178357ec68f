/*
 * Pairs a low and a high PAN bound with a list of app ids.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry.entity

data class AmountEntryBinRanges(
        val panLowRange: Long,
        val panHighRange: Long,
        val listSupportedApps: List<Long>,
)
