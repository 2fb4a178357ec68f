/*
 * Extension helpers for contactless configs: a CVM-limit test, an AID lookup and filtering by AID
 * and then currency.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid

fun ClessConfig.isNoCvmByCVMLimit(totalAmount: Long): Boolean {
    // The test is inclusive, so an amount equal to cvmRequiredLimit still counts as needing no
    // CVM.
    return totalAmount <= cvmRequiredLimit
}

fun List<ClessConfig>.getClessConfigByAidValue(aidValue: String): ClessConfig? {
    // An exact match wins. Otherwise the longest configured AID that prefixes aidValue wins; for
    // example, with configured "A0" and "A01", the value "A0123" picks "A01".
    return find { it.aid == aidValue } ?: sortedByDescending { it.aid.length }.find { aidValue.startsWith(it.aid) }
}

fun List<ClessConfig>.filterByAidAndCurrency(aid: Aid?, currency: Currency?): List<ClessConfig> {
    var filtered = this

    // When aid is null nothing is filtered, even if a currency is given.
    aid?.let {
        filtered = filtered.filter { it.aid == aid.toString() }

        currency?.let {
            val numericCurrency = currency.numericCode
            filtered = filtered.filter { numericCurrency == it.currency?.numericCode }
        }
    }

    return filtered
}
