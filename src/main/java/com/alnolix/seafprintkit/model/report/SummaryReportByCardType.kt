package com.alnolix.seafprintkit.model.report

/**
 * Summary Report data for one specific Card Type
 * @property cardType String : card type name
 */
data class SummaryReportByCardType(
    var cardType: String = "",
): TotalSummaryReport()
