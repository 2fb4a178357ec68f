/*
 * Reads the emv_aid_currency table through the content provider into a list of
 * EmvAidCurrencyEntity values exposed as EmvAidCurrencyRecord, one per row in cursor order. It
 * follows the same query, index lookup and cursor walk as the other loaders, with two nullable
 * Long columns and no non-null key. A null cursor gives an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.EmvAidCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity

/**
 * Loads from EMV_AID_CURRENCY table of a database reachable through a content resolver.
*/
class EmvAidCurrencyLoader(private val contentResolver: ContentResolver) {
/**
 * Loads from EMV_AID_CURRENCY table.
 * @return the content of the EMV_AID_CURRENCY table as a list of EmvAidCurrencyRecord.
 */
fun getEmvAidCurrency(): List<EmvAidCurrencyRecord> {
val host = "com.alnolix.standalone.confdb.contentprovider"
val table = "emv_aid_currency"
val authority = StringBuilder().append("content:/","/").append(host).append("/",).append(table,).toString()
var cursor: Cursor? = contentResolver.query(Uri.parse(authority),null, null, null, null)
val listEmvAidCurrency = ArrayList<EmvAidCurrencyEntity>()
if (cursor != null) {
val cursorIndexOfEmvAidIndex = cursor.getColumnIndex("emv_aid_index")
val cursorIndexOfCurrencyIndex = cursor.getColumnIndex("currency_index")
cursor.use {
while (cursor.moveToNext()) {
// Both columns may be NULL, so a row can produce an entity whose two fields are both null.
val emvAidIndex = if (cursor.isNull(cursorIndexOfEmvAidIndex) ) {
null
} else {
cursor.getLong( cursorIndexOfEmvAidIndex)
}
val currencyIndex = if (cursor.isNull(cursorIndexOfCurrencyIndex) ) {
null
} else {
cursor.getLong( cursorIndexOfCurrencyIndex)
}
listEmvAidCurrency.add(EmvAidCurrencyEntity(emvAidIndex = emvAidIndex, currencyIndex = currencyIndex))
}
}
}
return listEmvAidCurrency
}
}
