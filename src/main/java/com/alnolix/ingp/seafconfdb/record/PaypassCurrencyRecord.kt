package com.alnolix.ingp.seafconfdb.record

//--- PAYPASS CURRENCY table
interface PaypassCurrencyRecord {

    /**
     * the index in the PAYPASS table that corresponds to this currency
     */
    var paypassIndex: Long?

    /**
     * the index in the CURRENCY table that corresponds to this currency
     */
    var currencyIndex: Long?
}
