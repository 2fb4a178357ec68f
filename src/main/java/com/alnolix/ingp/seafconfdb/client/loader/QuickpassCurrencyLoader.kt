/*
 * Reads every row of the quickpass_currency table exposed by a content provider and turns each
 * into a QuickpassCurrencyEntity, returned as a QuickpassCurrencyRecord. The single method builds
 * the URI, queries with no projection, filter or sort, and copies two nullable long columns from
 * each row.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.QuickpassCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity

/**
 * ContentProvider loader of [QuickpassCurrencyRecord]
 */
internal class QuickpassCurrencyLoader(
    private val contentResolver: ContentResolver
) {
    fun getQuickpassCurrency(): List<QuickpassCurrencyRecord> {
        val contentUri = Uri.parse(
            "content://" +
                "com.alnolix.standalone.confdb.contentprovider"
                    + "/" +
                "quickpass_currency"
        )
        // If the resolver returns a null cursor, the read is skipped and the method yields an
        // empty list.
        val cursor = contentResolver.query(
            contentUri,
            null, null, null, null
        )
        return mutableListOf<QuickpassCurrencyEntity>().apply {
            cursor?.use {
                // Column positions are looked up once, before the row loop, rather than for every
                // row.
                val idxIndex = it.getColumnIndex("quickpass_index")
                val idxCurrencyIndex = it.getColumnIndex("currency_index")
                while (it.moveToNext()) {
                    add(
                        QuickpassCurrencyEntity(
                            quickpassIndex = if (it.isNull(idxIndex)) null else it.getLong(idxIndex),
                            currencyIndex = if (it.isNull(idxCurrencyIndex)) null else it.getLong(idxCurrencyIndex),
                        )
                    )
                }
            }
        }
    }
}
