/*
 * Carries the batch reports to print for a settlement, together with the shared print settings.
 */
package com.alnolix.printkit.model.settlement

import com.alnolix.printkit.types.PrintReceiptType
import unnamed.PrintBatchReport
import unnamed.PrintingInput

/**
 * The four overridden properties are passed unchanged to the PrintingInput constructor.
 */
data class PrinterSettlementInput(
    val batchReportList: List<PrintBatchReport>,
    override val printType: PrintReceiptType,
    override val applicationPreferredName: String,
    override val printLanguage: String,
    override val appVersion: String
) : PrintingInput(
    printType,
    applicationPreferredName,
    printLanguage,
    appVersion
)
