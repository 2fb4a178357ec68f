/*
 * Pairs a list of BatchTotalsReport entries with one GrandBatchTotalsForReport; both fields are
 * reassignable.
 */
package com.alnolix.ingp.hostp.termapp.batch.entity

data class AllHostBatchTotalsReport(
    var batchTotalsReportList: List<BatchTotalsReport>,
    var globalBatchTotals: GrandBatchTotalsForReport
)
