package com.alnolix.seafprintkit

import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput

/**
 * Prints merchant-side reports: settlement, detail and summary. Each call suspends until printing
 * completes and returns a PrintingOutput describing the printed receipt.
 */
interface MerchantPrintKit {

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printSettlement(transactionInput: PrinterSettlementInput): PrintingOutput

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printDetailReport(transactionInput: PrinterDetailReportInput): PrintingOutput

    /**
     * @return [PrintingOutput] - result of printed receipt.
     */
    suspend fun printSummaryReport(transactionInput: PrinterSummaryReportInput): PrintingOutput

}
