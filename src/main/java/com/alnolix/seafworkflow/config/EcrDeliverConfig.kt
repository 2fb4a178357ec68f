/*
 * Exposes the supported currencies and transaction types as read-only lists for the Ecr delivery
 * settings.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.types.TransactionType

interface EcrDeliverConfig {
    val listSupportedCurrency : List<Currency>
    val listSupportedTransaction : List<TransactionType>
}
