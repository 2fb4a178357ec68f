/*
 * Links a host index to a currency index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface HostCurrencyRecord
{
    var hostIndex: Long?
    var currencyIndex: Long?
}
