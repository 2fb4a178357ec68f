/*
 * Loads the paywave_currency table from the configuration content provider as a list of
 * PaywaveCurrencyEntity pairs, one per row in cursor order. Each pair links a paywave index to a
 * currency index, and either value may be null.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.PaywaveCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity

class PaywaveCurrencyLoader(private val contentResolver: ContentResolver) {

    fun getPaywaveCurrency() : List<PaywaveCurrencyRecord> {
        val terminalInputCapabilitiesTable = Uri.parse(
            "content://" + "com.alnolix.standalone.confdb.contentprovider" +
                    "/" + "paywave_currency"
        )
        val data: Cursor? = contentResolver.query(
            terminalInputCapabilitiesTable,
            null,
            null,
            null,
            null
        )
        val list = mutableListOf<PaywaveCurrencyEntity>()
        data?.use { cursor ->
            val paywayIndexColumn = cursor.getColumnIndex("paywave_index")
            val currencyIndexColumn =
                cursor.getColumnIndex("currency_index")
            while (cursor.moveToNext()) {
                val terminalInputCapabilities = PaywaveCurrencyEntity(
                    paywaveIndex = if (cursor.isNull(paywayIndexColumn)) {
                        null
                    } else cursor.getLong(paywayIndexColumn),
                    currencyIndex = if (cursor.isNull(currencyIndexColumn)) {
                        null
                    } else cursor.getLong(currencyIndexColumn),
                )
                list.add(terminalInputCapabilities)
            }
        }
        return list
    }
}
