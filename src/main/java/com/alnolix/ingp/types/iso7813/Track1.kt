package com.alnolix.ingp.types.iso7813

/**
 * iso7813 (ISO Standard for Financial transaction card originated messages)
 * Track 1
 *
 * @property pan primary account number
 * @property name card holder name
 * @property expirationDate card expiration date
 * @property serviceCode card service code
 * @property discretionaryData extra card-defined data
 */
data class Track1(val pan: String, val name: String, val expirationDate: String, val serviceCode: String, val discretionaryData: String) {

    /** Track 1 data */
    val data: String get() = "$pan^$name^$expirationDate$serviceCode$discretionaryData"

    fun isExpired(yy: Int, mm: Int): Boolean {
        val yearUntilCenturyEnd = yy % 100
        val currentDate = "%02d%02d".format(yearUntilCenturyEnd, mm)
        return currentDate > expirationDate
    }
}
