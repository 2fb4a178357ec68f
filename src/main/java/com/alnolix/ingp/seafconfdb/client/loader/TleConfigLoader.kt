/*
 * Reads all rows of the tle_config table from the confdb content provider and returns one
 * TleConfigEntity per row, as a TleConfigRecord, in cursor order.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.TleConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity

class TleConfigLoader(private val contentResolver: ContentResolver) {
    fun getTleConfig(): List<TleConfigRecord> {
        val uri: Uri = Uri.parse(
            "${ContentResolver.SCHEME_CONTENT}://" +
                                "com.alnolix.standalone.confdb.contentprovider/" +
                                "tle_config"
        )

        val result = ArrayList<TleConfigRecord>()
        // With no projection, selection or sort order, the provider returns every column and row.
        // A null cursor skips the block and leaves the returned list empty.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val colIndexId = cursor.getColumnIndex("index")
            val colIndexLabel = cursor.getColumnIndex("label")
            while (cursor.moveToNext()) {
                // A NULL label stays null instead of going through getString.
                result.add(TleConfigEntity(
                    index = cursor.getLong(colIndexId),
                    label = if (cursor.isNull(colIndexLabel)) null else cursor.getString(colIndexLabel),
                ))
            }
        }
        return result
    }
}
