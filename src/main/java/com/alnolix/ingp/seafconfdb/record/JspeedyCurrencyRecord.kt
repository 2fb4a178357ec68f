package com.alnolix.ingp.seafconfdb.record

//--- JSPEEDY CURRENCY table
interface JspeedyCurrencyRecord {

    /**
     * the index in the JSPEEDY table that corresponds to this currency
     */
    var jspeedyIndex: Long?

    /**
     * the index in the CURRENCY table that corresponds to this currency
     */
    var currencyIndex: Long?
}
