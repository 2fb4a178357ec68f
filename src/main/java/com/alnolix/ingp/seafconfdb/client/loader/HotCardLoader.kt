/*
 * Fetches all hot_card rows from the content provider and maps each to a HotCardEntity holding a
 * label, primary account number and sequence number, returned as a HotCardRecord list. The cursor
 * is read once from start to end and is closed by use, and a null cursor gives an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.HotCardRecord
import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity

/**
 * Load Hot card data
 */
@Suppress("UNUSED")
internal class HotCardLoader(private val contentResolver: ContentResolver) {

    /**
     * Query Hot card from the database
     * @return List of hot card object
     */
    fun getHotCard(): List<HotCardRecord> {
        val uriString = StringBuilder()
            .append(ContentResolver.SCHEME_CONTENT)
            .append("://")
            .append("com.alnolix.standalone.confdb.contentprovider")
            .append("/")
            .append("hot_card")
            .toString()
        val uri = Uri.parse(uriString)

        // Query
        val cursor = contentResolver.query(uri, null, null, null, null)

	val listHotCard = mutableListOf<HotCardRecord>()
	cursor?.use {
            val indexIndex = it.getColumnIndex("index")
            val indexLabel = it.getColumnIndex("label")
            // pan_number feeds primaryAccountNumber, and sequence_number is read with getString
            // rather than as a number.
            val indexPan = it.getColumnIndex("pan_number")
            val indexSequenceNumber = it.getColumnIndex("sequence_number")

            // Loop on each line
            while (it.moveToNext()) {
                // Only index is read unconditionally, and the three text fields become null
                // wherever their column holds SQL NULL.
                val entity = HotCardEntity(
                    index = it.getLong(indexIndex),
                    label = if(it.isNull(indexLabel)) null else it.getString(indexLabel),
                    primaryAccountNumber = if(it.isNull(indexPan)) null else it.getString(indexPan),
                    sequenceNumber = if(it.isNull(indexSequenceNumber)) null else it.getString(indexSequenceNumber))
                listHotCard += entity
            }
        }
        return listHotCard
    }
}
