/*
 * Groups an index with lists of app indexes, acquirer indexes and BIN ranges.
 */
package com.alnolix.workflow.paymentlauncher.steps.amountentry.entity

data class AmountEntryCardConfig(
        val index: Long,
        val appIndex: List<Long>,
        val binRanges: List<AmountEntryBinRanges>,
        val acquirerIndex: List<Long>,
)
