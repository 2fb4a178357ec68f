/*
 * Fetches every row of the supported_aids_config table from the confdb content provider and
 * returns them as records in cursor order. Each row becomes a SupportedAidsConfigEntity, which the
 * list accepts as a SupportedAidsConfigRecord.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.SupportedAidsConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity

class SupportedAidsConfigLoader(private val contentResolver: ContentResolver) {
    fun getSupportedAidsConfig(): List<SupportedAidsConfigRecord> {
        val uri: Uri = Uri.parse(
            "${ContentResolver.SCHEME_CONTENT}://" +
                                "com.alnolix.standalone.confdb.contentprovider/" +
                                "supported_aids_config"
        )

        val result = ArrayList<SupportedAidsConfigRecord>()
        // Null arguments request all columns and all rows in the provider's default order. If
        // query returns null, the block is skipped and an empty list is returned. use closes the
        // cursor even if reading throws.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val colIndexId = cursor.getColumnIndex("index")
            val colIndexAid = cursor.getColumnIndex("aid")
            while (cursor.moveToNext()) {
                result.add(SupportedAidsConfigEntity(
                    index = cursor.getLong(colIndexId),
                    aid = if (cursor.isNull(colIndexAid)) null else cursor.getString(colIndexAid),
                ))
            }
        }
        return result
    }
}
