/*
 * Read-only contract listing the accepted currencies and transaction types, implemented both by a
 * fixed value and by a swappable holder.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.workflow.types.TransactionType

interface EcrDeliverConfig {
    val listSupportedCurrency: List<Currency>
    val listSupportedTransaction: List<TransactionType>
}
