/*
 * Holds the names and asset URLs of the HTML receipt templates and exposes them as lookup maps.
 * Approved receipts are keyed by PrintActor, while failure and merchant report receipts are keyed
 * by PrintReceiptType. getListTemplatePath gives the file to load for each receipt type. Each
 * getter builds a new read-only map on every call, and get on a key it does not list returns null.
 */
package com.alnolix.seafprintkit.helper

import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType

object ResourceHelper {

    private const val TEMPLATE_PRINT_PATH = "file:///android_asset/transactions_template.html"
    private const val TRANSACTION_FAIL_TEMPLATE_PATH = "file:///android_asset/error_message_template.html"
    private const val COMMUNICATION_ERROR_TEMPLATE_PRINT_PATH = "file:///android_asset/communication_error_template.html"
    private const val SETTLEMENT_TEMPLATE_PRINT_PATH = "file:///android_asset/settlement_template.html"
    private const val SUMMARY_REPORT_TEMPLATE_PRINT_PATH = "file:///android_asset/summary_report_template.html"
    private const val DETAIL_REPORT_TEMPLATE_PRINT_PATH = "file:///android_asset/detail_report_template.html"
    private const val TRANSACTION_FAIL_TEMPLATE = "error_message_template"
    private const val COMMUNICATION_ERROR_TEMPLATE = "communication_error_template"

    private const val CUSTOMER_TEMPLATE = "customer-template"
    private const val MERCHANT_TEMPLATE = "merchant-template"
    private const val BANK_TEMPLATE = "bank-template"

    private const val SETTLEMENT_TEMPLATE = "settlement-template"

    private const val SUMMARY_REPORT_TEMPLATE = "summary-report-template"

    private const val DETAIL_REPORT_TEMPLATE = "detail-report-template"


    /**
     * Only declined and communication-error receipts have a name here, and the same two types
     * point at the error files in getListTemplatePath.
     */
    fun getListFailTemplateName(): Map<PrintReceiptType, String> {
        return mapOf(
            PrintReceiptType.DECLINED_TRANSACTION to TRANSACTION_FAIL_TEMPLATE,
            PrintReceiptType.COMMUNICATION_ERROR to COMMUNICATION_ERROR_TEMPLATE)
    }

    /**
     * Approved receipts share one file path, so the print actor alone picks the name, out of
     * three.
     */
    fun getListApprovedTemplateName(): Map<PrintActor, String> {
        return mapOf(
            PrintActor.MERCHANT to MERCHANT_TEMPLATE,
            PrintActor.CUSTOMER to CUSTOMER_TEMPLATE,
            PrintActor.BANK to BANK_TEMPLATE)
    }

    fun getMerchantTemplateName(): Map<PrintReceiptType, String> {
        return mapOf(
            PrintReceiptType.SETTLEMENT to SETTLEMENT_TEMPLATE,
            PrintReceiptType.SUMMARY_REPORT to SUMMARY_REPORT_TEMPLATE,
            PrintReceiptType.DETAIL_REPORT to DETAIL_REPORT_TEMPLATE
        )
    }

    fun getListTemplatePath(): Map<PrintReceiptType, String> {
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
