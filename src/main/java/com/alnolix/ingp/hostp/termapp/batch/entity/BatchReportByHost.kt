/*
 * Holds one host's batch header and its per-card-type settlement reports.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

/**
 * The grand total starts null, so readers must handle a report without one.
 */
data class BatchReportByHost(
    var hostName: String = "",
    var date: String = "",
    var time: String = "",
    var terminalNo: String = "",
    var merchantNo: String = "",
    var batchNumber: Int = 0,
    var batchReportByCardTypeList: List<BatchReportByCardType> = ArrayList(),
    var grandTotalBatchReport: GrandTotalBatchReport? = null,
    var isBatchUploadPerformed: Boolean = false
)
