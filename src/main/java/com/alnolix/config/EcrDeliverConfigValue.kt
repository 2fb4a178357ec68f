/*
 * Immutable snapshot of supported currencies and transactions. Both lists default to empty, which
 * is the holder's starting state.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.workflow.types.TransactionType

data class EcrDeliverConfigValue(
    override val listSupportedCurrency: List<Currency> = listOf(),
    override val listSupportedTransaction: List<TransactionType> = listOf(),
): EcrDeliverConfig
