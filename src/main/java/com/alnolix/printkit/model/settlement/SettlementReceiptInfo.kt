/*
 * Holds a settlement receipt's content: five header lines, app version, batch reports by host,
 * reprint flag and language, each defaulting to empty or false.
 */
package com.alnolix.printkit.model.settlement

import unnamed.PrintBatchReport

data class SettlementReceiptInfo(
    val headerLine1: String = "",
    val headerLine2: String = "",
    val headerLine3: String = "",
    val headerLine4: String = "",
    val headerLine5: String = "",
    val appVersion: String = "",
    val batchReportByHostList: List<PrintBatchReport> = emptyList(),
    val isReprint: Boolean = false,
    val language: String = ""
)
