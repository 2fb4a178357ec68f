/*
 * Reads every row of the provider's paypass_currency table into PaypassCurrencyEntity objects,
 * each pairing a paypass index with a currency index. They are returned as a list of
 * PaypassCurrencyRecord, using the same query and cursor steps as the config loader.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.PaypassCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity

class PaypassCurrencyLoader(private val contentResolver: ContentResolver) {
    @SuppressLint("Range")
    fun getPaypassCurrency(): List<PaypassCurrencyRecord> {
        val result = ArrayList<PaypassCurrencyEntity>()
        var cursor: Cursor? = null
        val uri = Uri.parse(
            "content://com.alnolix.standalone.confdb.contentprovider/paypass_currency"
        )
        cursor = contentResolver.query(
            uri, null, null, null, null
        )
        // A null cursor skips this block and yields an empty list. use closes the cursor after the
        // loop, even if a getter throws.
        cursor?.use {
            val paypassIndexIdx = cursor.getColumnIndex("paypass_index")
            val currencyIndexIdx = cursor.getColumnIndex("currency_index")
            while (cursor.moveToNext()) {
                // Both columns are nullable, so SQL NULL in either one gives null in that field.
                val entity =
                    PaypassCurrencyEntity(
                        paypassIndex = if (cursor.isNull(paypassIndexIdx)) null else cursor.getLong(paypassIndexIdx),
                        currencyIndex = if (cursor.isNull(currencyIndexIdx)) null else cursor.getLong(currencyIndexIdx))
                result.add(entity)
            }
        }
        return result
    }
}
