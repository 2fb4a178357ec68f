/*
 * Holds the contents of a settlement receipt: five header lines, a logo, the language, a reprint
 * flag and batch reports.
 */
package com.alnolix.seafprintkit.model.settlement

/**
 * Every field defaults to empty or false, so callers pass only the values they have.
 */
data class SettlementReceiptInfo(
    val headerLine1: String = "",
    val headerLine2: String = "",
    val headerLine3: String = "",
    val headerLine4: String = "",
    val headerLine5: String = "",
    val appVersion: String = "",
    val batchReportByHostList: List<PrintBatchReport> = listOf(),
    val isReprint: Boolean = false,
    val language: String = "",
    val logoReceipt: String = ""
)
