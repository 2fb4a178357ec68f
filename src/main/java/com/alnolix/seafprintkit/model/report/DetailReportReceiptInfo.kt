/*
 * Carries header text, the per-currency detail list and a reprint flag for printing a detail
 * report receipt; every property defaults to empty or false.
 */
package com.alnolix.seafprintkit.model.report

data class DetailReportReceiptInfo (
    val headerLine1 : String = "",
    val headerLine2 : String = "",
    val headerLine3 : String = "",
    val headerLine4 : String = "",
    val headerLine5 : String = "",
    val appVersion : String = "",
    val detailReportByCurrencyList: List<DetailReportByCurrency> = listOf(),
    val isReprint: Boolean = false,
    val language : String = "",
    val logoReceipt : String = "",
)
