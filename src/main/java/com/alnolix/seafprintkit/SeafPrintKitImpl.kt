/*
 * Builds one printer from the device service and receipt builder, then hands that same printer to
 * a transaction kit and a merchant kit. Both kits share the UI kit, printing configuration and
 * template path list. They differ only in the template names taken from ResourceHelper.
 */
package com.alnolix.seafprintkit

import com.alnolix.ingp.dev.printer.Printer
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafprintkit.helper.ResourceHelper
import com.alnolix.seafprintkit.implementation.MerchantPrintKitImpl
import com.alnolix.seafprintkit.implementation.TransactionPrintKitImpl
import com.alnolix.seafprintkit.printer.SeafPrinter
import com.alnolix.seafprintkit.printer.SeafPrinterImpl
import com.alnolix.seafworkflow.config.PrintingConfiguration

class SeafPrintKitImpl(
    private val receiptBuilder: ReceiptBuilder,
    private val transactionUiKit: TransactionUiKit,
    private val printConfiguration: PrintingConfiguration,
    private val deviceService: DeviceService
) : SeafPrintKit {

    /**
     * When the device returns no printer, SeafPrinterImpl still gets built with null, so the kits
     * below are not skipped.
     */
    private var printer: SeafPrinter? = SeafPrinterImpl(deviceService.getPrinter()?.let { Printer(it) }, receiptBuilder)

    /**
     * Transaction receipts get separate lists of fail and approved template names.
     */
    override val transactionPrintKit: TransactionPrintKit? = printer?.let {
        TransactionPrintKitImpl(
            it,
            transactionUiKit,
            printConfiguration,
            ResourceHelper.getListFailTemplateName(),
            ResourceHelper.getListApprovedTemplateName(),
            ResourceHelper.getListTemplatePath()
        )
    }

    override val merchantPrintKit: MerchantPrintKit? = printer?.let {
        MerchantPrintKitImpl(
            it,
            transactionUiKit,
            printConfiguration,
            ResourceHelper.getMerchantTemplateName(),
            ResourceHelper.getListTemplatePath()
        )
    }

}
