/*
 * Reads every row of the paywave_config table from a separate configuration content provider and
 * turns each row into a PaywaveConfigEntity. The single method builds the content URI, runs an
 * unfiltered query, then walks the cursor row by row. Column positions are looked up once by name
 * before the loop. Every column except index may be SQL NULL and then maps to a Kotlin null. The
 * result is typed as a list of PaywaveConfigRecord, which compiles only because the entity type
 * can be used as that record type.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.PaywaveConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity

class PaywaveConfigLoader(private val contentResolver: ContentResolver) {

    fun getPaywaveConfig() : List<PaywaveConfigRecord> {
        val treatmentParameterTable = Uri.parse(
            "content://" + "com.alnolix.standalone.confdb.contentprovider" +
                    "/" + "paywave_config"
        )
        // Passing null for projection, selection, selection arguments and sort order asks for
        // every column of every row in the provider's default order. The resolver can return a
        // null cursor, and then the block below is skipped and an empty list is returned.
        val data: Cursor? = contentResolver.query(
            treatmentParameterTable,
            null,
            null,
            null,
            null
        )
        val list = mutableListOf<PaywaveConfigEntity>()
        // use closes the cursor when the block ends, including when reading a row throws.
        data?.use { cursor ->
            val indexColumn = cursor.getColumnIndex("index")
            val aidIndexColumn = cursor.getColumnIndex("aid_index")
            val kernelToUseColumn = cursor.getColumnIndex("kernel_to_use")
            val aidOptionsColumn = cursor.getColumnIndex("aid_options")

            val terminalTransactionQualifiersColumn =
                cursor.getColumnIndex("terminal_transaction_qualifiers")

            val aidProprietaryIdentifierColumn =
                cursor.getColumnIndex("aid_proprietary_identifier")

            val termSupportedFddaVersionsColumn =
                cursor.getColumnIndex("term_supported_fdda_versions")

            // The cursor starts before the first row, so moveToNext both moves to the next row and
            // ends the loop after the last one. A table with zero rows leaves the list empty.
            while (cursor.moveToNext()) {
                val treatment = PaywaveConfigEntity(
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
                    termSupportedFddaVersions = if (cursor.isNull(termSupportedFddaVersionsColumn)) {
                        null
                    } else cursor.getString(termSupportedFddaVersionsColumn),
                )
                list.add(treatment)
            }
        }
        return list
    }
}
