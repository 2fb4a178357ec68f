package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.JspeedyCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity

/**
 * Loader for JspeedyCurrency.
 *
 * This loader fetches the Jspeedy currency links.
 *
 * @property contentResolver The ContentResolver used for querying the ContentProvider.
 */
class JspeedyCurrencyLoader(private val contentResolver: ContentResolver) {

    /**
     * Fetches the Jspeedy currency links.
     *
     * This method queries the ContentProvider for the Jspeedy currency links.
     *
     * @return The list of JspeedyCurrencyRecord.
     */
    fun getJspeedyCurrency(): List<JspeedyCurrencyRecord> {
        // This uses the same provider authority as the other loaders; only the jspeedy_currency
        // path differs.
        val uri = Uri.parse(
            StringBuilder().append(
                "content://",
                "com.alnolix.standalone.confdb.contentprovider",
                "/",
                "jspeedy_currency"
            ).toString()
        )
        val cursor = contentResolver.query(uri, null, null, null, null)
        val listJspeedyCurrency = mutableListOf<JspeedyCurrencyEntity>()

        // A null cursor gives an empty list, and use closes the cursor on every exit.
        cursor?.use {
            val columnIndexJspeedyIndex = it.getColumnIndex("jspeedy_index")
            val columnIndexCurrencyIndex = it.getColumnIndex("currency_index")
            while (it.moveToNext()) {
                // Both link columns may be NULL. isNull keeps a NULL apart from a stored 0, which
                // getLong alone could not do.
                val jspeedyIndex = if (it.isNull(columnIndexJspeedyIndex)) null else it.getLong(columnIndexJspeedyIndex)
                val currencyIndex = if (it.isNull(columnIndexCurrencyIndex)) null else it.getLong(columnIndexCurrencyIndex)

                val jspeedyCurrency = JspeedyCurrencyEntity(
                    jspeedyIndex = jspeedyIndex,
                    currencyIndex = currencyIndex
                )
                listJspeedyCurrency.add(jspeedyCurrency)
            }
        }

        return listJspeedyCurrency
    }
}
