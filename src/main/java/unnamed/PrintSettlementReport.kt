/*
 * Keeps a count and a total, as a Long and as formatted text.
 */
package unnamed

/**
 * Nothing here keeps the Long total and its formatted text in step.
 */
data class PrintSettlementReport(
    var count: Int = 0,
    var formattedTotalAmount: String = "",
    var totalAmount: Long = 0
)
