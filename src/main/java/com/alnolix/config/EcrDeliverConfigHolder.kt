/*
 * Mutable wrapper whose getters read through to current on each access, so assigning a new
 * EcrDeliverConfigValue changes what every user of this holder sees.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.workflow.types.TransactionType

class EcrDeliverConfigHolder(var current: EcrDeliverConfigValue = EcrDeliverConfigValue()) : EcrDeliverConfig {
    override val listSupportedCurrency: List<Currency>
        get() = current.listSupportedCurrency

    override val listSupportedTransaction: List<TransactionType>
        get() = current.listSupportedTransaction
}
