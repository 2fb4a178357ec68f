package com.alnolix.ingp.hostp.termapp.batch.entity

/**
 * Summary of the batches per host.
 *
 */
data class BatchTotalForDetailReport(
    /** host index   */
    var hostIndex: Int = -1,

    /** Currency  */
    var hostName: String = "USD",

    /** details report list  */
    var detailReportList: MutableList<DetailReport> = mutableListOf()
)
