/*
 * Links an emvAidIndex to a currencyIndex; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface EmvAidCurrencyRecord
{
    var emvAidIndex: Long?
    var currencyIndex: Long?
}
