/*
 * Reads every comms configuration row from the content provider and returns each as a
 * CommsConfigRecord, built as a CommsConfigEntity. getCommsConfig looks up the three column
 * positions once per cursor. For each row it copies the index, the optional label and the optional
 * policy, converting the stored policy text with toCommsPolicy.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.room.toCommsPolicy
import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity

/**
 * Retrieves the data for the [CommsConfigRecord] through the content URI
 * `content://com.alnolix.standalone.confdb.contentprovider/comms_config`.
 */
public class CommsConfigLoader(private val contentResolver: ContentResolver) {

    public fun getCommsConfig(): List<CommsConfigRecord> {
        val contentUri = "${ContentResolver.SCHEME_CONTENT}://" +
            "com.alnolix.standalone.confdb.contentprovider/" +
            "comms_config"
        val uri = Uri.parse(contentUri)
        val commsConfigList = ArrayList<CommsConfigRecord>()

        // All-null query arguments return every row and column. A null cursor leaves the list
        // empty.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val columnIndexIndex = cursor.getColumnIndex("index")
            val columnIndexLabel = cursor.getColumnIndex("label")
            val columnIndexCommsPolicy = cursor.getColumnIndex("comms_policy")
            while (cursor.moveToNext()) {
                // Unlike label and policy, index is read with no NULL check, so the code treats it
                // as always present.
                val index = cursor.getLong(columnIndexIndex)
                val label = when (cursor.isNull(columnIndexLabel)) {
                    true -> null
                    else -> cursor.getString(columnIndexLabel)
                }
                // toCommsPolicy runs only on non-NULL text; a NULL column gives a null policy
                // without calling it.
                val commsPolicy = when (cursor.isNull(columnIndexCommsPolicy)) {
                    true -> null
                    else -> cursor.getString(columnIndexCommsPolicy).toCommsPolicy()
                }

                val commsConfig = CommsConfigEntity(
                    index = index,
                    label = label,
                    commsPolicy = commsPolicy
                )
                // One entity is added per row, so the result size equals the cursor's row count.
                commsConfigList.add(commsConfig)
            }
        }
        return commsConfigList
    }
}
