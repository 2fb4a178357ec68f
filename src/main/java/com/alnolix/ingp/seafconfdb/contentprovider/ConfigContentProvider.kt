/*
 * Serves configuration tables read-only through a content provider whose paths are table names.
 * The companion registers every name in listTable with a UriMatcher and uses the name's list
 * position as its match code. query turns a matched URI back into that name and asks a
 * ManagedConfigProvider, built on first use, for a cursor over the table. Insert, update, delete
 * and getType do no work and return null or 0.
 */
package com.alnolix.ingp.seafconfdb.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.alnolix.ingp.seafconfdb.ManagedConfigProvider

class ConfigContentProvider : ContentProvider()
{
    companion object
    {
        const val AUTHORITY = "com.alnolix.standalone.confdb.contentprovider"
        const val UPDATE_CONFIG_SEGMENT = "update_config"

        // Order sets each table's match code: service_config sits at position 1, so it gets code
        // 1. query reads the name back from this same list, so codes and names stay in step when
        // entries move.
        val listTable = listOf(
            "selected_merchant_config",
            "service_config",
            "transaction_config",
            "iso8583_host_config",
            "tle_config",
            "comms_config",
            "links_config",
            "operation",
            "application",
            "service_transaction",
            "host_operation",
            "comms_links",
            "merchant_config",
            "supported_service_config",
            "terminal_config",
            "currency_config",
            "card_config",
            "supported_aids_config",
            "bin_ranges_config",
            "hot_card",
            "host_config",
            "aid_priority_config",
            "issuer_config",
            "emv_global_config",
            "emv_aid_config",
            "capk_config",
            "paywave_config",
            "paypass_config",
            "quickpass_config",
            "jspeedy_config",
            "vccs_config",
            "discover_config",
            "amex_contactless_config",
            "security_config",
            "pin_key_config",
            "key_management_config",
            "card_host",
            "card_bin_ranges",
            "bin_ranges_application",
            "host_currency",
            "emv_aid_currency",
            "paywave_currency",
            "paypass_currency",
            "quickpass_currency",
            "jspeedy_currency",
            "vccs_currency",
            "discover_currency",
            "amex_currency",
            "_logo"
        )

        // Each table name is matched to its position in listTable
        private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            for (table in listTable)
            {
                // indexOf returns the first position, so a repeated name would share one code.
                // Each name is a single path segment, so a URI with extra segments does not match.
                addURI(AUTHORITY, table, listTable.indexOf(table))
            }

        }
    }

    /**
     * Set in query on first use and kept for later queries.
     */
    private lateinit var managedConfig: ManagedConfigProvider

    override fun onCreate(): Boolean
    {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor?
    {
        // Returns NO_MATCH for an unregistered authority or path.
        val tableNameCode = uriMatcher.match(uri)

        if (tableNameCode == UriMatcher.NO_MATCH)
        {
            return null
        }

        // The code is in range because only listTable positions were registered.
        var tableName = listTable[tableNameCode]

        return if (tableName != null)
        {
            if (!::managedConfig.isInitialized) {
                // context!! throws when the provider has no context.
                managedConfig = ManagedConfigProvider(context!!)
            }

            // Only the table name is passed on; projection, selection, selection arguments and
            // sort order are ignored.
            managedConfig.getCursor(tableName)
        }
        else
        {
            null
        }
    }



    override fun insert(uri: Uri, values: ContentValues?): Uri?
    {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int
    {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int
    {
        return 0
    }

    override fun getType(uri: Uri): String?
    {
        return null
    }
}
