/*
 * Reads every row of the quickpass_config table from the configuration content provider and maps
 * it to a QuickpassConfigEntity, returned as a list of QuickpassConfigRecord. It follows the same
 * steps as the paywave loader: build the URI, query with no projection, selection or sort, look up
 * each column position once, then copy each row. The columns match paywave_config except that
 * emv_terminal_capabilities takes the place of term_supported_fdda_versions. index is read as a
 * plain Long, and every other field becomes null when the stored value is SQL NULL.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.QuickpassConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity

class QuickpassConfigLoader(private val contentResolver: ContentResolver) {

    fun getQuickpassConfig() : List<QuickpassConfigRecord> {
        val capabilitiesTable = Uri.parse(
            "content://" + "com.alnolix.standalone.confdb.contentprovider" +
                    "/" + "quickpass_config"
        )
        // Passing null for projection, selection, selection arguments and sort order returns all
        // columns of all rows in the provider's default order.
        val data: Cursor? = contentResolver.query(
            capabilitiesTable,
            null,
            null,
            null,
            null
        )
        val list = mutableListOf<QuickpassConfigEntity>()
        // A null cursor skips this block, which leaves the list empty. Otherwise use closes the
        // cursor once the block finishes.
        data?.use { cursor ->
            val indexColumn = cursor.getColumnIndex("index")
            val aidIndexColumn = cursor.getColumnIndex("aid_index")
            val kernelToUseColumn = cursor.getColumnIndex("kernel_to_use")
            val aidOptionsColumn = cursor.getColumnIndex("aid_options")

            val terminalTransactionQualifiersColumn =
                cursor.getColumnIndex("terminal_transaction_qualifiers")

            val aidProprietaryIdentifierColumn =
                cursor.getColumnIndex("aid_proprietary_identifier")

            val emvTerminalCapabilitiesColumn =
                cursor.getColumnIndex("emv_terminal_capabilities")

            // Each loop pass builds one entity from the current row, so the list keeps the
            // cursor's order. Duplicate rows are kept as separate entries.
            while (cursor.moveToNext()) {
                val treatment = QuickpassConfigEntity(
                    index = cursor.getLong(indexColumn),
                    aidIndex = if (cursor.isNull(aidIndexColumn)) {
                        null
                    } else cursor.getLong(aidIndexColumn),
                    kernelToUse = if (cursor.isNull(kernelToUseColumn)) {
                        null
                    } else cursor.getString(kernelToUseColumn),
                    aidOptions = if (cursor.isNull(aidOptionsColumn)) {
                        null
                    } else cursor.getString(aidOptionsColumn),
                    terminalTransactionQualifiers = if (cursor.isNull(terminalTransactionQualifiersColumn)) {
                        null
                    } else cursor.getString(terminalTransactionQualifiersColumn),
                    aidProprietaryIdentifier = if (cursor.isNull(aidProprietaryIdentifierColumn)) {
                        null
                    } else cursor.getString(aidProprietaryIdentifierColumn),
                    emvTerminalCapabilities = if (cursor.isNull(emvTerminalCapabilitiesColumn)) {
                        null
                    } else cursor.getString(emvTerminalCapabilitiesColumn),
                )
                list.add(treatment)
            }
        }
        return list
    }
}
