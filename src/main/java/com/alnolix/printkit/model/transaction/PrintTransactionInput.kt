/*
 * Carries the data for printing a transaction: the print type, language, app name and version are
 * overridden here and also forwarded to the PrintingInput constructor, while the transaction,
 * terminal, merchant and release-date fields exist only here.
 */
package com.alnolix.printkit.model.transaction

import com.alnolix.printkit.types.PrintReceiptType

import unnamed.PrintingInput

/**
 * Being a data class, equality and copy cover only these eight constructor properties.
 */
data class PrintTransactionInput(
    override val printType: PrintReceiptType,
    val transactionData: PrinterTransaction,
    override val applicationPreferredName: String,
    val terminalId: String,
    val merchantId: String,
    override val printLanguage: String,
    override val appVersion: String,
    val dateRelease: String
) : PrintingInput(
    printType = printType,
    applicationPreferredName = applicationPreferredName,
    printLanguage = printLanguage,
    appVersion = appVersion
)
