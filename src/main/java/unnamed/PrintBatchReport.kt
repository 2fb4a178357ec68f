/*
 * Mutable holder for a printed batch report: header fields, a list of per-card-type sections, and
 * an optional grand total that stays null until set.
 */
package unnamed

data class PrintBatchReport(
    var hostName: String = "",
    var date: String = "",
    var time: String = "",
    var terminalNo: String = "",
    var merchantNo: String = "",
    var batchNumber: Int = 0,
    var batchReportByCardTypeList: List<PrintBatchReportByCardType> = listOf(),
    var grandTotalBatchReport: PrintGrandTotalBatchReport? = null,
    var isBatchUploadPerformed: Boolean = false,
)
