package com.alnolix.ingp.hostp.termapp.util

object Constants {
    const val EMPTY_STRING = ""
    const val ZERO_STRING = "0"
    const val ZERO_CHAR = '0'
    /**
     * ISO 4217 numeric code, compared with Amount.currencyCode.
     */
    const val VND_CURRENCY_CODE = 704

    // Extra factor applied to VND amounts
    const val VND_EXTRA_CURRENCY_EXPONENT = 100

    // EMV tag of the IC PAN Sequence Number
    const val EMV_TAG_IC_PANSN = "5F34"
}
