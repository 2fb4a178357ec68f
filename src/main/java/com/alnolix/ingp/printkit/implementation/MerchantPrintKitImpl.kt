package com.alnolix.ingp.printkit.implementation

import com.alnolix.config.PrintingConfiguration
import com.alnolix.ingp.printkit.extension.createDetailReportReceiptJsonForm
import com.alnolix.ingp.printkit.extension.createSettlementReceiptJsonForm
import com.alnolix.ingp.printkit.extension.createSummaryReportReceiptJsonForm
import com.alnolix.ingp.printkit.helper.Logger
import com.alnolix.ingp.printkit.helper.PrintingHelper
import com.alnolix.ingp.printkit.printer.IPrinter
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput
import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * MerchantPrintKitImpl merchant print kit transaction implementation.
 *
 * Constructor for creating an instance of the MerchantPrintKitImpl class.
 *
 * @param printer Printer instance for printing operations.
 * @param transactionUiKit UI kit for handling transaction-related UI components.
 * @param printingConfiguration Configuration for printing setup.
 * @param merchantTemplateName Map of template names for merchant receipts, keyed by print receipt type.
 * @param templatePathList Map of template paths for different print receipt types.
 *
 */
class MerchantPrintKitImpl(private val printer: IPrinter,
                           private val transactionUiKit: TransactionUiKit,
                           private val printingConfiguration: PrintingConfiguration,
                           private val merchantTemplateName: Map<PrintReceiptType, String>,
                           private val templatePathList: Map<PrintReceiptType, String>) : MerchantPrintKit {

    /**
     * Print Settlement Receipt
     *
     *
     * @param transactionInput Settlement Printing Input.
     * @return The result of the printing operation.
     */
    override suspend fun printSettlement(transactionInput: PrinterSettlementInput): PrintingOutput {
        // This logs the whole input through its string form, including every batch entry it
        // prints.
        Logger.d("PrintKit printSettlement:$transactionInput")
        val batchReportList = transactionInput.batchReportList
        // Both maps are keyed by receipt type and must each hold a SETTLEMENT entry. The name is
        // checked before the path, and a gap in either ends the call before any receipt data is
        // built or the printer is used.
        val templateName = merchantTemplateName[PrintReceiptType.SETTLEMENT]
        if (templateName == null) {
            Logger.d("#printSettlement: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }
        val templatePath = templatePathList[PrintReceiptType.SETTLEMENT]
        if (templatePath == null) {
            Logger.d("#printSettlement: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        val transactionGSonData = createSettlementReceiptJsonForm(batchReportList, printingConfiguration, transactionInput)
        // Shown only after both template lookups succeed and the JSON is built, so a missing
        // template returns INVALID_PARAM without switching the merchant to the printing screen.
        transactionUiKit.showPrintingReceiptScreenForMerchant()
        // Print actor is left at its default value
        return PrintingHelper.startPrintTransaction(transactionInput.printType,transactionGSonData,
            templateName, templatePath, printer, transactionUiKit = transactionUiKit)
    }

    /**
     * Print summary report Receipt
     *
     *
     * @param transactionInput Summary Report Printing Input.
     * @return The result of the printing operation.
     */
    override suspend fun printSummaryReport(transactionInput: PrinterSummaryReportInput): PrintingOutput {
        Logger.d("PrintKit printSummaryReport:$transactionInput")
        // Despite its name, this holds the per-currency summary list that the summary form builder
        // expects.
        val batchReportList = transactionInput.summaryReportByCurrencyList
        // The same two-map rule applies with the SUMMARY_REPORT key.
        val templateName = merchantTemplateName[PrintReceiptType.SUMMARY_REPORT]
        if (templateName == null) {
            Logger.d("#printSummaryReport: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }
        val templatePath = templatePathList[PrintReceiptType.SUMMARY_REPORT]
        if (templatePath == null) {
            Logger.d("#printSummaryReport: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        val transactionGSonData = createSummaryReportReceiptJsonForm(batchReportList, printingConfiguration, transactionInput)
        transactionUiKit.showPrintingReceiptScreenForMerchant()
        // Unlike printSettlement, the actor is passed explicitly here as MERCHANT, so the trailing
        // arguments can stay positional.
        return PrintingHelper.startPrintTransaction(transactionInput.printType,transactionGSonData,
            templateName, templatePath, printer, PrintActor.MERCHANT, transactionUiKit)
    }

    /**
     * Print Detail report Receipt
     *
     *
     * @param transactionInput Detail Report Printing Input.
     * @return The result of the printing operation.
     */
    override suspend fun printDetailReport(transactionInput: PrinterDetailReportInput): PrintingOutput {
        Logger.d("PrintKit printDetailReport:$transactionInput")
        // This holds the per-currency detail list for the detail form builder.
        val batchReportList = transactionInput.detailReportByCurrencyList
        // The same two-map rule applies with the DETAIL_REPORT key.
        val templateName = merchantTemplateName[PrintReceiptType.DETAIL_REPORT]
        if (templateName == null) {
            Logger.d("#printDetailReport: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }
        val templatePath = templatePathList[PrintReceiptType.DETAIL_REPORT]
        if (templatePath == null) {
            Logger.d("#printDetailReport: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        val transactionGSonData = createDetailReportReceiptJsonForm(batchReportList, printingConfiguration, transactionInput)
        transactionUiKit.showPrintingReceiptScreenForMerchant()
        // The actor is passed explicitly as MERCHANT, as in printSummaryReport.
        return PrintingHelper.startPrintTransaction(transactionInput.printType,transactionGSonData,
            templateName, templatePath, printer, PrintActor.MERCHANT, transactionUiKit)
    }
}
