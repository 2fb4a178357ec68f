/*
 * Exposes a transaction print kit and a merchant print kit, each nullable.
 */
package com.alnolix.seafprintkit

interface SeafPrintKit{

    val transactionPrintKit: TransactionPrintKit?

    val merchantPrintKit: MerchantPrintKit?

}
