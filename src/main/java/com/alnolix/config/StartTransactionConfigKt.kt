@file:JvmName("StartTransactionConfigKt")

package com.alnolix.config

/**
 * Get contactless config by AID value: exact match first, otherwise the longest matching AID prefix
 * @param: aidValue is aid of card
 * @return: StartTransactionClessConfig
 * */
fun List<StartTransactionClessConfig>.getClessConfigByAidValue(aidValue: String) = find { it.aid == aidValue } ?:
        sortedByDescending { it.aid.length }.find { aidValue.startsWith(prefix = it.aid) }

/**
 * Returns the first entry whose indexOfCurrency matches, or null when none matches or the list is
 * empty.
 */
fun List<StartTransactionCurrencyCardConfig>.getSelectedCurrencyCardConfig(
        indexOfCurrencyConfig: Int
) = find { it.indexOfCurrency == indexOfCurrencyConfig }

/**
 * The limit is inclusive. With a limit of 5000, 5000 gives true and 5001 gives false.
 */
fun StartTransactionCurrencyCardConfig.isNoCvmByCVMRequiredLimit(
        totalAmount: Long
) = totalAmount <= clessCvmRequiredLimit

/**
 * Get terminal capabilities by AID value
 * @param: aidValue is aid of card
 * @return: StartTransactionEmvConfig
 * */
fun List<StartTransactionEmvConfig>.getTerminalCapabilitiesByAidValue(
        aidValue: String
) = this.find { it.aid == aidValue } ?: sortedByDescending { it.aid.length }.find { aidValue.startsWith(prefix = it.aid) }
