/*
 * Links a discoverIndex to a currencyIndex; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface DiscoverCurrencyRecord
{
    var discoverIndex: Long?
    var currencyIndex: Long?
}
