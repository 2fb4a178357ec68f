package com.alnolix.ingp.types.iso7813

/**
 * iso7813 (ISO Standard for Financial transaction card originated messages)
 * Track 2
 *
 * @property pan primary account number
 * @property expirationDate card expiration date
 * @property serviceCode card service code
 * @property discretionaryData extra card-defined data
 */
data class Track2(val pan: String, val expirationDate: String, val serviceCode: String, val discretionaryData: String) {

    /**
     * Track 2 data
     */
    val data: String get() = "$pan=$expirationDate$serviceCode$discretionaryData"

    /**
     * Compare the date built from [yy] and [mm] with [expirationDate]
     *
     * @return true if expired
     */
    fun isExpired(yy: Int, mm: Int): Boolean {
        val yearUntilCenturyEnd = yy % 100
        val currentDate = "%02d%02d".format(yearUntilCenturyEnd, mm)
        return currentDate > expirationDate
    }
}
