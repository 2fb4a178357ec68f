/*
 * Pairs an amexIndex with a currencyIndex; both may be null.
 */
package com.alnolix.ingp.seafconfdb.record

interface AmexCurrencyRecord
{
    var amexIndex: Long?
    var currencyIndex: Long?
}
