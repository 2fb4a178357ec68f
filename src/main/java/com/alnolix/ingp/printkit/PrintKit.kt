/*
 * Exposes the transaction and merchant print kits as one dependency.
 */
package com.alnolix.ingp.printkit

import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.TransactionPrintKit

interface PrintKit {
    val transactionPrintKit: TransactionPrintKit
    val merchantPrintKit : MerchantPrintKit
}
