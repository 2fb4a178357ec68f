/*
 * Reads the security_config table from the content provider and maps each row to a
 * SecurityConfigEntity, returned as a SecurityConfigRecord. Each row carries a long index plus
 * three location strings, and any of the strings may be SQL NULL.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity

/**
 * ContentProvider loader of [SecurityConfigRecord]
 */
internal class SecurityConfigLoader(
    private val contentResolver: ContentResolver
) {
    fun getSecurityConfig(): List<SecurityConfigRecord> {
        val contentUri = Uri.parse(
            "content://" +
                "com.alnolix.standalone.confdb.contentprovider"
                    + "/" +
                "security_config"
        )
        // Passing null for projection, selection, arguments and sort order requests all columns of
        // all rows, in the provider's order.
        val cursor = contentResolver.query(
            contentUri,
            null, null, null, null
        )
        return mutableListOf<SecurityConfigEntity>().apply {
            // use closes the cursor when the loop ends or throws; a null cursor leaves the list
            // empty.
            cursor?.use {
                val idxIndex = it.getColumnIndex("index")
                val idxKekLocation = it.getColumnIndex("kek_location")
                val idxTmkLocation = it.getColumnIndex("tmk_location")
                val idxMacLocation = it.getColumnIndex("mac_location")
                while (it.moveToNext()) {
                    // Each location column is null-checked first, so SQL NULL becomes a Kotlin
                    // null; index is read without that check.
                    add(
                        SecurityConfigEntity(
                            index = it.getLong(idxIndex),
                            kekLocation = if (it.isNull(idxKekLocation)) null else it.getString(idxKekLocation),
                            tmkLocation = if (it.isNull(idxTmkLocation)) null else it.getString(idxTmkLocation),
                            macLocation = if (it.isNull(idxMacLocation)) null else it.getString(idxMacLocation),
                        )
                    )
                }
            }
        }
    }
}
