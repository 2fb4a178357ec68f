package com.alnolix.ingp.seafconfdb.record

//--- PAYWAVE CURRENCY table
interface PaywaveCurrencyRecord {

    /**
     * the index in the PAYWAVE table that corresponds to this currency
     */
    var paywaveIndex: Long?

    /**
     * the index in the CURRENCY table that corresponds to this currency
     */
    var currencyIndex: Long?
}
