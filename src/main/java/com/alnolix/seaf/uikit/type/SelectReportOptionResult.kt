/*
 * Holds a required uiAction plus report choices that default to DETAIL, ALL_CURRENCY and index -1
 * when not given.
 */
package com.alnolix.seaf.uikit.type

data class SelectReportOptionResult(
    val uiAction: UiAction,
    val selectedReportType: ReportType = ReportType.DETAIL,
    val selectedCurrencyReportType: CurrencyReportType = CurrencyReportType.ALL_CURRENCY,
    val selectedCurrencyIndex: Int = -1
)
