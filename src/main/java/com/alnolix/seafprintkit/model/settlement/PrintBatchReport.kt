/*
 * Mutable holder for one batch report's header identifiers, per-card-type sections, an optional
 * grand total and whether batch upload ran, all defaulting to empty values.
 */
package com.alnolix.seafprintkit.model.settlement

data class PrintBatchReport(
    var hostName: String = "",
    var date: String = "",
    var time: String = "",
    var terminalNo: String = "",
    var merchantNo: String = "",
    var batchNumber: Int = 0,
    var batchReportByCardTypeList: List<PrintBatchReportByCardType> = listOf(),
    var grandTotalBatchReport: PrintGrandTotalBatchReport? = null,
    var isBatchUploadPerformed: Boolean = false
)
