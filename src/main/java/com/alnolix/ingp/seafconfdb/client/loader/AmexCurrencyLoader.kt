/*
 * Reads the amex_currency table from the configuration content provider into AmexCurrencyRecord
 * objects, each pairing an amex_index value with a currency_index value.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.AmexCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity

class AmexCurrencyLoader (private val contentResolver: ContentResolver) {

    fun getAmexCurrency(): List<AmexCurrencyRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/amex_currency")

        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val listAmexCurrency = mutableListOf<AmexCurrencyRecord>()
            // This table has no index column, so unlike the other loaders both fields go through
            // the isNull check and either one can be null.
            val cursorIndexOfAmexIndex = cursor.getColumnIndex("amex_index")
            val cursorIndexOfCurrencyIndex = cursor.getColumnIndex("currency_index")

            while (cursor.moveToNext()) {
                listAmexCurrency.add(AmexCurrencyEntity(
                    amexIndex = if (cursor.isNull(cursorIndexOfAmexIndex)) null else cursor.getLong(cursorIndexOfAmexIndex),
                    currencyIndex = if (cursor.isNull(cursorIndexOfCurrencyIndex)) null else cursor.getLong(cursorIndexOfCurrencyIndex),
                ))
            }

            return listAmexCurrency
        }

        // A null cursor from the provider gives an empty list.
        return emptyList()
    }

}
