package com.alnolix.ingp.printkit.helper

import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * Each getter builds a new map on every call. Map.get gives null for receipt types or actors not
 * listed.
 */
object ResourceHelper {
    private const val TEMPLATE_PRINT_PATH = ("file:///android_asset/"
            + "transactions_template.html")
    private const val TRANSACTION_FAIL_TEMPLATE_PATH = ("file:///android_asset/"
            + "error_message_template.html")
    private const val COMMUNICATION_ERROR_TEMPLATE_PRINT_PATH = ("file:///android_asset/"
            + "communication_error_template.html")
    private const val SETTLEMENT_TEMPLATE_PRINT_PATH = ("file:///android_asset/"
            + "settlement_template.html")
    private const val SUMMARY_REPORT_TEMPLATE_PRINT_PATH = ("file:///android_asset/"
            + "summary_report_template.html")
    private const val DETAIL_REPORT_TEMPLATE_PRINT_PATH = ("file:///android_asset/"
            + "detail_report_template.html")

    /** Template name */
    private const val CUSTOMER_TEMPLATE = "customer-template"
    private const val MERCHANT_TEMPLATE = "merchant-template"
    private const val BANK_TEMPLATE = "bank-template"
    /**
     * These two names equal the base names of their asset files. The other template names use
     * hyphens and do not.
     */
    private const val TRANSACTION_FAIL_TEMPLATE = "error_message_template"
    private const val COMMUNICATION_ERROR_TEMPLATE = "communication_error_template"

    private const val SETTLEMENT_TEMPLATE = "settlement-template"
    private const val SUMMARY_REPORT_TEMPLATE = "summary-report-template"
    private const val DETAIL_REPORT_TEMPLATE = "detail-report-template"

    /**
     * Get the list template name of customer, merchant and bank
     * @return the list of template name for approved transaction receipt
     */
    fun getListApprovedTemplateName(): Map<PrintActor, String> {
        // This holds only approved receipts: one template name per actor, while
        // getListTemplatePath gives them a single shared path.
        return mapOf(
            PrintActor.MERCHANT to MERCHANT_TEMPLATE,
            PrintActor.CUSTOMER to CUSTOMER_TEMPLATE,
            PrintActor.BANK to BANK_TEMPLATE
        )
    }

    /**
     * Get the list template name of declined transaction and communication error
     * @return the list of template name for failed receipt
     */
    fun getListFailTemplateName(): Map<PrintReceiptType, String> {
        return mapOf(
            PrintReceiptType.DECLINED_TRANSACTION to TRANSACTION_FAIL_TEMPLATE,
            PrintReceiptType.COMMUNICATION_ERROR to COMMUNICATION_ERROR_TEMPLATE
        )
    }

    /**
     * Get the list template name of merchant copy receipt
     * @return the list of template name for merchant receipt
     */
    fun getMerchantTemplateName(): Map<PrintReceiptType, String> {
        return mapOf(
            PrintReceiptType.SETTLEMENT to SETTLEMENT_TEMPLATE,
            PrintReceiptType.SUMMARY_REPORT to SUMMARY_REPORT_TEMPLATE,
            PrintReceiptType.DETAIL_REPORT to DETAIL_REPORT_TEMPLATE
        )
    }

    /**
     * Get list of template path for printing.
     * @return the list of template path
     */
    fun getListTemplatePath(): Map<PrintReceiptType, String> {
        // Every receipt type has exactly one template path, shared by all actors.
        return mapOf(
            PrintReceiptType.APPROVED_TRANSACTION to TEMPLATE_PRINT_PATH,
            PrintReceiptType.DECLINED_TRANSACTION to TRANSACTION_FAIL_TEMPLATE_PATH,
            PrintReceiptType.COMMUNICATION_ERROR to COMMUNICATION_ERROR_TEMPLATE_PRINT_PATH,
            PrintReceiptType.SETTLEMENT to SETTLEMENT_TEMPLATE_PRINT_PATH,
            PrintReceiptType.SUMMARY_REPORT to SUMMARY_REPORT_TEMPLATE_PRINT_PATH,
            PrintReceiptType.DETAIL_REPORT to DETAIL_REPORT_TEMPLATE_PRINT_PATH
        )
    }
}
