package com.alnolix.ingp.seafconfdb.record

//--- VCCS CURRENCY table
interface VccsCurrencyRecord {

    /**
     * the index in the VCCS table that corresponds to this currency
     */
    var vccsIndex: Long?

    /**
     * the index in the CURRENCY table that corresponds to this currency
     */
    var currencyIndex: Long?
}
