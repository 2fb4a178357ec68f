package com.alnolix.ingp.hostp

/**
 * This is for elaborating the final state after performing a settlement
 * operation on an acquirer, with the optional final report.
 *
 * @param error a null value (default) or an error message.
 * @param total the total amount.
 * @param transactionList the report as a list of transactions or a null value
 * if no report is available.
 */
class SettlementResult(
    error: String? = null,
    val total: Int = 0,
    val transactionList: List<Transaction>? = null
) : HostResult(error)
