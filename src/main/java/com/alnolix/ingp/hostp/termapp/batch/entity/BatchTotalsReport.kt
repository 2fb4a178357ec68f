/*
 * Pairs a host index and batch number with per-card-type totals and grand totals for one report.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

data class BatchTotalsReport(
    var hostIndex: Int = 0,
    var batchNumber: Int = 0,
    var batchTotalsList: MutableList<BatchTotalsForReport> = mutableListOf(),
    var globalBatchTotals: GrandBatchTotalsForReport = GrandBatchTotalsForReport()
)
