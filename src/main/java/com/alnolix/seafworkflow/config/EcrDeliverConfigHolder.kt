/*
 * Forwards every property read to the value held in the mutable current field, so assigning a new
 * value changes what all readers see next.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.types.TransactionType

class EcrDeliverConfigHolder(var current: EcrDeliverConfigValue = EcrDeliverConfigValue()) : EcrDeliverConfig {
    override val listSupportedCurrency: List<Currency>
        get() = current.listSupportedCurrency

    override val listSupportedTransaction: List<TransactionType>
        get() = current.listSupportedTransaction
}
