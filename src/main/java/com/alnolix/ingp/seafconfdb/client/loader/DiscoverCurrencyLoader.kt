/*
 * Reads the discover_currency table from the same content provider and returns each row as a
 * record. Each row pairs a Discover index with a currency index.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.DiscoverCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity

internal class DiscoverCurrencyLoader(private val contentResolver: ContentResolver) {

    /**
     * Returns an empty list when query returns null. Rows keep the cursor's order, and duplicate
     * pairs are passed through unchanged.
     */
    fun getDiscoverCurrency() : List<DiscoverCurrencyRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/discover_currency")
        val cursor = contentResolver.query(uri, null, null,null,null)
        val listDiscoverCurrency = mutableListOf<DiscoverCurrencyRecord>()
        cursor?.use {
            // Both positions must resolve, because a missing column gives -1 and the reads in the
            // loop depend on it.
            val discoverIndexColumnIndex = it.getColumnIndex("discover_index")
            val currencyIndexColumnIndex = it.getColumnIndex("currency_index")

            while(it.moveToNext()) {
                // Both columns allow null, so a record can carry a null index on either side of
                // the pair.
                val discoverIndexValue = if (it.isNull(discoverIndexColumnIndex))
                    null else it.getLong(discoverIndexColumnIndex)

                val currencyIndexValue = if (it.isNull(currencyIndexColumnIndex))
                    null else it.getLong(currencyIndexColumnIndex)

                val discoverCurrencyElement = DiscoverCurrencyEntity(
                    discoverIndex = discoverIndexValue,
                    currencyIndex = currencyIndexValue
                )
                listDiscoverCurrency.add(discoverCurrencyElement)
            }
        }
        return listDiscoverCurrency
    }
}
