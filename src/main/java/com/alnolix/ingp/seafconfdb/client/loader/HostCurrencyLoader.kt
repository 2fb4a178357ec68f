/*
 * Loads the host_currency link table, which pairs host indexes with currency indexes, through a
 * content provider query with no projection, selection or sort order. Each cursor row becomes a
 * HostCurrencyEntity, collected into a list typed as HostCurrencyRecord, which is empty when the
 * cursor is null or has no rows.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.HostCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity

/**
 * Load Host configuration data related to association between terminal currencies and hosts
 */
@Suppress("UNUSED")
internal class HostCurrencyLoader(private val contentResolver: ContentResolver) {

    /**
     * Query host_currency in database
     *
     * @return list of associations between terminal currencies and hosts
     */
    fun getHostCurrency(): List<HostCurrencyRecord> {
        // Only the trailing table segment, host_currency, differs from the URIs the other loaders
        // build.
        val uriString = StringBuilder()
            .append(ContentResolver.SCHEME_CONTENT)
            .append("://")
            .append("com.alnolix.standalone.confdb.contentprovider")
            .append("/")
            .append("host_currency")
            .toString()
        val uri = Uri.parse(uriString)

        // Query
        val cursor = contentResolver.query(uri, null, null, null, null)

	val listHostCurrency = mutableListOf<HostCurrencyRecord>()
	cursor?.use {
            val indexHostIndex = it.getColumnIndex("host_index")
            val indexCurrencyIndex = it.getColumnIndex("currency_index")

            // Loop on each line
            while (it.moveToNext()) {
                // Both fields are nullable, so a row with a NULL host_index or currency_index
                // still yields an entry instead of being skipped.
                val entity = HostCurrencyEntity(
                    hostIndex = if(it.isNull(indexHostIndex)) null else it.getLong(indexHostIndex),
                    currencyIndex = if(it.isNull(indexCurrencyIndex)) null else it.getLong(indexCurrencyIndex))
                listHostCurrency += entity
            }
        }
        return listHostCurrency
    }
}
