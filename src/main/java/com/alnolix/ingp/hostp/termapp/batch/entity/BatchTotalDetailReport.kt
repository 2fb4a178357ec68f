package com.alnolix.ingp.hostp.termapp.batch.entity

/**
 * Detail report totals of a batch.
 *
 */
data class BatchTotalDetailReport(
    /** host index   */
    var hostIndex: Int = -1,
    /** batch number  */
    var batchNumber: Int = -1,
    var batchTotalList: MutableList<BatchTotalForDetailReport> = mutableListOf()

)
