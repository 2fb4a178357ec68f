/*
 * Immutable value carrying the header text, per-currency summaries and flags for a summary report
 * receipt.
 */
package com.alnolix.seafprintkit.model.report

/**
 * Every property defaults to empty or false, so callers pass by name only the fields they set.
 */
data class SummaryReportReceiptInfo(
    val headerLine1: String = "",
    val headerLine2: String = "",
    val headerLine3: String = "",
    val headerLine4: String = "",
    val headerLine5: String = "",
    val appVersion: String = "",
    val summaryReportByCurrencyList: List<SummaryReportByCurrency> = emptyList(),
    val isReprint: Boolean = false,
    val language: String = "",
    val logoReceipt : String = ""
)
