/*
 * Queries a content provider for all card-host rows and returns them as a list of CardHostRecord
 * values, each built as a CardHostEntity. getCardHost builds the URI and runs an unfiltered query.
 * It resolves both column positions once and then reads the cursor row by row, keeping SQL NULL as
 * Kotlin null.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CardHostRecord
import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity

/**
 * Retrieves the data for the [CardHostRecord] through the content URI
 * `content://com.alnolix.standalone.confdb.contentprovider/card_host`.
 */
public class CardHostLoader(private val contentResolver: ContentResolver) {

    public fun getCardHost(): List<CardHostRecord> {
        val contentUri = "${ContentResolver.SCHEME_CONTENT}://" +
            "com.alnolix.standalone.confdb.contentprovider/" +
            "card_host"
        val uri = Uri.parse(contentUri)
        val cardHostList = ArrayList<CardHostRecord>()

        // Null projection, selection, arguments and sort order ask for every column of every row
        // in the provider's default order. A null cursor skips the block and leaves the list
        // empty, and use closes the cursor even if a read throws.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val columnIndexCardIndex = cursor.getColumnIndex("card_index")
            val columnIndexHostIndex = cursor.getColumnIndex("host_index")
            while (cursor.moveToNext()) {
                // isNull is checked before getLong so that a row with no card gives a null
                // cardIndex rather than a number.
                val cardIndex = when (cursor.isNull(columnIndexCardIndex)) {
                    true -> null
                    else -> cursor.getLong(columnIndexCardIndex)
                }
                val hostIndex = when (cursor.isNull(columnIndexHostIndex)) {
                    true -> null
                    else -> cursor.getLong(columnIndexHostIndex)
                }

                val cardHost = CardHostEntity(
                    cardIndex = cardIndex,
                    hostIndex = hostIndex
                )
                // Rows are added in cursor order, so the list keeps the provider's ordering.
                cardHostList.add(cardHost)
            }
        }
        return cardHostList
    }
}
