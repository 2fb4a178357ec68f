/*
 * Snapshot of the supported lists; both default to empty, so a default instance reports no
 * currencies and no transaction types.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.types.TransactionType

data class EcrDeliverConfigValue(override val listSupportedCurrency: List<Currency> = listOf(),
                                 override val listSupportedTransaction: List<TransactionType> = listOf(),
) : EcrDeliverConfig
