package com.alnolix.ingp.seafconfdb.record

// QUICKPASS CURRENCY table
interface QuickpassCurrencyRecord {

    /**
    *  the index in the QUICKPASS table that corresponds to this currency
    */
    var quickpassIndex: Long?

    /**
     * the index in the CURRENCY table that corresponds to this currency
     */
    var currencyIndex: Long?
}
