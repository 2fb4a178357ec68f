/*
 * Pairs the batch reports to settle with the print settings, and passes each setting unchanged to
 * the PrintingInput constructor.
 */
package com.alnolix.seafprintkit.model.settlement

import com.alnolix.seafprintkit.model.PrintingInput
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * Each overridden property gets the same value as the matching base constructor argument.
 */
data class PrinterSettlementInput(
    val batchReportList: List<PrintBatchReport>,
    override val printType: PrintReceiptType,
    override val applicationPreferredName: String,
    override val printLanguage: String,
    override val appVersion: String
) : PrintingInput(
    printType = printType,
    applicationPreferredName = applicationPreferredName,
    printLanguage = printLanguage,
    appVersion = appVersion
)
