/*
 * Prints merchant settlement, summary-report and detail-report receipts, and also serves the older
 * print kit's settlement call. Each print method looks up a template name and a template path for
 * its receipt type in the two constructor maps and returns INVALID_PARAM if either is absent. It
 * then turns the input's list into a JSON receipt form with the matching extension function, shows
 * the merchant printing screen, and hands everything to PrintingHelper.startPrintTransaction. The
 * older settlement entry converts its input to this kit's model and reuses the newer
 * printSettlement.
 */
package com.alnolix.seafprintkit.implementation

import com.google.gson.Gson
import com.alnolix.seafprintkit.model.settlement.PrintBatchReport
import com.alnolix.printkit.model.settlement.PrinterSettlementInput as OlderPrinterSettlementInput
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.helper.PrintingHelper
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput
import com.alnolix.seafprintkit.printer.SeafPrinter
import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafprintkit.types.PrintReceiptType.DETAIL_REPORT
import com.alnolix.seafprintkit.types.PrintReceiptType.SETTLEMENT
import com.alnolix.seafprintkit.types.PrintReceiptType.SUMMARY_REPORT
import com.alnolix.seafprintkit.types.createDetailReportReceiptJsonForm
import com.alnolix.seafprintkit.types.createSettlementReceiptJsonForm
import com.alnolix.seafprintkit.types.createSummaryReportReceiptJsonForm
import com.alnolix.seafworkflow.config.PrintingConfiguration
import com.alnolix.seafworkflow.types.Logger

/**
 * Both maps are keyed by PrintReceiptType, and only SETTLEMENT, SUMMARY_REPORT and DETAIL_REPORT
 * are read here, so each of those needs an entry in both maps for printing to start.
 */
internal class MerchantPrintKitImpl(
    private val printer: SeafPrinter,
    private val transactionUiKit: TransactionUiKit,
    private val printingConfiguration: PrintingConfiguration,
    private val merchantTemplateName : Map<PrintReceiptType, String>,
    private val templatePathList : Map<PrintReceiptType, String>
) : MerchantPrintKit, com.alnolix.printkit.MerchantPrintKit {

    override suspend fun printSettlement(transactionInput: PrinterSettlementInput): PrintingOutput {
        Logger.d("PrintKit printSettlement:$transactionInput")

        val posBatchReports = transactionInput.batchReportList
        // The name is checked before the path, so when both are missing only the template-name
        // message is logged.
        val templateName = merchantTemplateName[SETTLEMENT]
        if (templateName == null) {
            Logger.d("#printSettlement: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }

        val templatePath = templatePathList[SETTLEMENT]
        if (templatePath == null) {
            Logger.d("#printSettlement: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        // The batch report list is the receiver, and the full input is passed too, so the receipt
        // form can draw on both the list and the input's other fields.
        val transactionGSonData = posBatchReports.createSettlementReceiptJsonForm(printingConfiguration, transactionInput)

        // The screen is shown only after both lookups succeed, so an INVALID_PARAM return leaves
        // the UI as it was.
        transactionUiKit.showPrintingReceiptScreenForMerchant()

        // Unlike the two report methods, no printActor is given here, so the helper's default
        // value for that parameter applies. Its result is returned unchanged.
        return PrintingHelper.startPrintTransaction(
            printReceiptType = transactionInput.printType,
            transactionGSonData = transactionGSonData,
            templateName = templateName,
            templatePath = templatePath,
            printer = printer,
            transactionUiKit = transactionUiKit,
        )
    }

    /**
     * Follows the same order as printSettlement: template lookups, the JSON form, the merchant
     * screen, then the print call. It only swaps in SUMMARY_REPORT and the summary-by-currency
     * list.
     */
    override suspend fun printSummaryReport(transactionInput: PrinterSummaryReportInput): PrintingOutput {
        Logger.d("PrintKit printSummaryReport:$transactionInput")

        val posSummaryReportByCurrencies = transactionInput.summaryReportByCurrencyList
        val templateName = merchantTemplateName[SUMMARY_REPORT]
        if (templateName == null) {
            Logger.d("#printSummaryReport: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }

        val templatePath = templatePathList[SUMMARY_REPORT]
        if (templatePath == null) {
            Logger.d("#printSummaryReport: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        val transactionGSonData = posSummaryReportByCurrencies.createSummaryReportReceiptJsonForm(printingConfiguration, transactionInput)

        transactionUiKit.showPrintingReceiptScreenForMerchant()

        // Passes PrintActor.MERCHANT explicitly, along with the print type that the caller set on
        // the input.
        return PrintingHelper.startPrintTransaction(
            printReceiptType = transactionInput.printType,
            transactionGSonData = transactionGSonData,
            templateName = templateName,
            templatePath = templatePath,
            printer = printer,
            printActor = PrintActor.MERCHANT,
            transactionUiKit = transactionUiKit,
        )
    }

    /**
     * Follows the same order as the summary report, keyed by DETAIL_REPORT and built from the
     * detail-by-currency list.
     */
    override suspend fun printDetailReport(transactionInput: PrinterDetailReportInput): PrintingOutput {
        Logger.d("PrintKit printDetailReport:$transactionInput")

        val posDetailReportByCurrencies = transactionInput.detailReportByCurrencyList
        val templateName = merchantTemplateName[DETAIL_REPORT]
        if (templateName == null) {
            Logger.d("#printDetailReport: can not get template name")
            return PrintingOutput.INVALID_PARAM
        }

        val templatePath = templatePathList[DETAIL_REPORT]
        if (templatePath == null) {
            Logger.d("#printDetailReport: can not get template path")
            return PrintingOutput.INVALID_PARAM
        }

        // The detail list is the receiver and the whole input goes alongside, as in the other two
        // forms.
        val transactionGSonData = posDetailReportByCurrencies.createDetailReportReceiptJsonForm(printingConfiguration, transactionInput)

        transactionUiKit.showPrintingReceiptScreenForMerchant()

        return PrintingHelper.startPrintTransaction(
            printReceiptType = transactionInput.printType,
            transactionGSonData = transactionGSonData,
            templateName = templateName,
            templatePath = templatePath,
            printer = printer,
            printActor = PrintActor.MERCHANT,
            transactionUiKit = transactionUiKit,
        )
    }

    /**
     * The older print kit (com.alnolix.printkit) hands over its own settlement model, field for
     * field the same as this kit's: it is copied across and printed by [printSettlement] above.
     */
    override suspend fun printSettlement(transactionInput: OlderPrinterSettlementInput?): PrintingOutput =
        transactionInput?.run {
            // This argument has the newer PrinterSettlementInput type, so the call resolves to the
            // first printSettlement overload rather than recursing. Each batch report is written
            // to JSON and read back as PrintBatchReport, so values carry over by field name. The
            // remaining fields are passed by position and must follow the constructor's order. A
            // null input skips all of this and returns INVALID_PARAM through the elvis operator.
            printSettlement(
                PrinterSettlementInput(
                    Gson().run { batchReportList.map { fromJson(toJson(it), PrintBatchReport::class.java) } },
                    printType, applicationPreferredName, printLanguage, appVersion
                )
            )
        } ?: PrintingOutput.INVALID_PARAM
}
