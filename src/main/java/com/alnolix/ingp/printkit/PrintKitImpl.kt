/*
 * Builds the transaction and merchant print kits once, at construction, around one shared printer
 * wrapper that pairs the device printer with the receipt builder. Both kits get the same UI kit,
 * printing configuration and ResourceHelper template path list. They differ only in template
 * names: the transaction kit takes fail and approved template lists, and the merchant kit takes a
 * merchant template. Every read of a property returns the instance built here.
 */
package com.alnolix.ingp.printkit

import com.alnolix.config.PrintingConfiguration
import com.alnolix.ingp.dev.printer.Printer
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.printkit.helper.ResourceHelper
import com.alnolix.ingp.printkit.implementation.MerchantPrintKitImpl
import com.alnolix.ingp.printkit.implementation.TransactionPrintKitImpl
import com.alnolix.ingp.printkit.printer.IPrinter
import com.alnolix.ingp.printkit.printer.PrinterImpl
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.TransactionPrintKit

class PrintKitImpl(
        private val receiptBuilder: ReceiptBuilder,
        private val transactionUiKit: TransactionUiKit,
        private val printConfiguration: PrintingConfiguration,
        private val deviceService: DeviceService
) :
        PrintKit {

    private val transactionPrintKitImpl: TransactionPrintKitImpl?
    private val merchantPrintKitImpl: MerchantPrintKitImpl?
    private var printer: IPrinter? = null

    init {
        // The device printer is looked up only here, so a printer attached later is not seen by
        // this instance.
        val prtr = deviceService.getPrinter()?.let { Printer(it) }
        // The printer wrapper is created even when the device has no printer
        printer = PrinterImpl(
            prtr,
            receiptBuilder
        )
        // Because printer was just assigned a PrinterImpl, this let block runs, and so does the
        // one below.
        transactionPrintKitImpl = printer?.let {
            TransactionPrintKitImpl(
                it,
                transactionUiKit,
                printConfiguration,
                ResourceHelper.getListFailTemplateName(),
                ResourceHelper.getListApprovedTemplateName(),
                ResourceHelper.getListTemplatePath()
            )
        }
        merchantPrintKitImpl = printer?.let {
            MerchantPrintKitImpl(
                it,
                    transactionUiKit,
                    printConfiguration,
                    ResourceHelper.getMerchantTemplateName(),
                    ResourceHelper.getListTemplatePath()
            )
        }
    }


    /**
     * requireNotNull throws IllegalArgumentException if the kit is null. Otherwise it returns the
     * same instance on each read.
     */
    override val transactionPrintKit: TransactionPrintKit
        get() = requireNotNull(transactionPrintKitImpl)
    override val merchantPrintKit: MerchantPrintKit
        get() = requireNotNull(merchantPrintKitImpl)
}
