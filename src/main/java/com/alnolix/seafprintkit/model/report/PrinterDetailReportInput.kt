/*
 * Pairs the per-currency detail report data with the shared print settings that PrintingInput
 * takes.
 */
package com.alnolix.seafprintkit.model.report

import com.alnolix.seafprintkit.model.PrintingInput
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * The overridden properties are also passed to the PrintingInput constructor, and no property has
 * a default.
 */
data class PrinterDetailReportInput(
    val detailReportByCurrencyList: List<DetailReportByCurrency>,

    override val printType: PrintReceiptType,
    override val applicationPreferredName: String,
    override val printLanguage: String,
    override val appVersion: String,

): PrintingInput(printType, applicationPreferredName, printLanguage, appVersion)
