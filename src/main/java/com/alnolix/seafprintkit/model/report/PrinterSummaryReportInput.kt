package com.alnolix.seafprintkit.model.report

import com.alnolix.seafprintkit.model.PrintingInput
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * Wrapper class for the Summary report data
 * @property summaryReportByCurrencyList SummaryReportByCurrency - Summary report data wrapper
 */
data class PrinterSummaryReportInput(
    val summaryReportByCurrencyList: MutableList<SummaryReportByCurrency>,
    override val printType: PrintReceiptType,
    override val applicationPreferredName: String,
    override val printLanguage: String,
    override val appVersion: String,
) : PrintingInput(printType, applicationPreferredName, printLanguage, appVersion)
