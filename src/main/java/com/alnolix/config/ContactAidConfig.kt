/*
 * Describes a contact AID entry's parameters, including its version, defaultTdol and defaultDdol,
 * tac values, floor limit and selection percentages and threshold. It also filters a list of
 * entries by AID and currency in the same way as the contactless helper.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid

interface ContactAidConfig {
    val aid: String
    val appVersion: String
    val defaultTdol: ByteArray
    val defaultDdol: ByteArray
    val tacDenial: String
    val tacOnline: String
    val tacDefault: String
    val terminalFloorLimit: Long
    val allowPartialAidSelection: Boolean
    val targetPercentage: Int
    val maxTargetPercentage: Int
    val biasedSelectionThreshold: Long
    val supportedCurrency: Currency?
    val terminalCapabilities:String
}

/**
 * The receiver is never changed; each step builds a new list with filter.
 */
fun List<ContactAidConfig>.filterByAidAndCurrency(aid: Aid?, currency: Currency?): List<ContactAidConfig> {
    var result = this

    // When aid is null, the input list itself is returned. Otherwise an entry must equal
    // aid.toString() exactly, and a prefix does not count as a match.
    if (aid != null) {
        result = result.filter { contactAid -> contactAid.aid == aid.toString() }

        // The currency filter is only applied once an AID has been selected
        if (currency != null) {
            result = result.filter { contactAid -> currency.numericCode == contactAid.supportedCurrency?.numericCode }
        }
    }

    return result
}
