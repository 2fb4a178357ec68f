/*
 * Loads the rows that pair a comms entry with a link from the content provider and returns them as
 * CommsLinksRecord values. getCommsLinks runs an unfiltered query and resolves the comms_index and
 * link_index positions once. It builds one CommsLinksEntity per cursor row, mapping SQL NULL in
 * either column to a Kotlin null.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CommsLinksRecord
import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity

/**
 * Retrieves the data for the [CommsLinksRecord] through the content URI
 * `content://com.alnolix.standalone.confdb.contentprovider/comms_links`.
 */
public class CommsLinksLoader(private val contentResolver: ContentResolver) {

    public fun getCommsLinks(): List<CommsLinksRecord> {
        val contentUri = "${ContentResolver.SCHEME_CONTENT}://" +
            "com.alnolix.standalone.confdb.contentprovider/" +
            "comms_links"
        val uri = Uri.parse(contentUri)
        val commsLinksList = ArrayList<CommsLinksRecord>()

        // A null cursor produces an empty list. use closes the cursor once iteration ends or a
        // read throws.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val columnIndexCommsIndex = cursor.getColumnIndex("comms_index")
            val columnIndexLinkIndex = cursor.getColumnIndex("link_index")
            while (cursor.moveToNext()) {
                val commsIndex = when (cursor.isNull(columnIndexCommsIndex)) {
                    true -> null
                    else -> cursor.getLong(columnIndexCommsIndex)
                }
                // Each column is checked on its own, so a row can carry a link with no comms
                // index, or the reverse.
                val linkIndex = when (cursor.isNull(columnIndexLinkIndex)) {
                    true -> null
                    else -> cursor.getLong(columnIndexLinkIndex)
                }

                // Every row becomes a separate entity, so duplicate pairs in the provider appear
                // as duplicates in the result.
                val commsLink = CommsLinksEntity(
                    commsIndex = commsIndex,
                    linkIndex = linkIndex
                )
                commsLinksList.add(commsLink)
            }
        }
        return commsLinksList
    }
}
