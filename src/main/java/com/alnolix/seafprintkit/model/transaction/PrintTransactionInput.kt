package com.alnolix.seafprintkit.model.transaction

import com.alnolix.seafprintkit.model.PrintingInput
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * Generic print transaction model
 *
 * @property printType [PrintReceiptType]
 * @property transactionData [PrinterTransaction]
 * @property applicationPreferredName Application preferred name
 * @property terminalId terminal Id
 * @property merchantId merchant Id
 * @property printLanguage internal printing language
 */
data class PrintTransactionInput(
    override val printType: PrintReceiptType,
    val transactionData: PrinterTransaction,
    override val applicationPreferredName: String,
    val terminalId: String,
    val merchantId: String,
    override val printLanguage: String,
    override val appVersion: String,
    val dateRelease: String,
) : PrintingInput(printType, applicationPreferredName, printLanguage, appVersion)
