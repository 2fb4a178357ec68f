/*
 * Reads every row of the aid_priority_config table from the configuration content provider and
 * returns them as AidPriorityConfigRecord objects. The single method queries the provider, finds
 * the column positions by name, then builds one AidPriorityConfigEntity per cursor row; the list
 * accepts these because the entity type is an AidPriorityConfigRecord.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.room.toAidPriority
import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity

class AidPriorityConfigLoader (private val contentResolver: ContentResolver) {

    fun getAidPriorityConfig(): List<AidPriorityConfigRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/aid_priority_config")

        // Null projection, selection and sort order ask for all columns and rows in the provider's
        // default order, and use closes the cursor even when the return inside the block leaves
        // the method.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val listAidPriorityConfig = mutableListOf<AidPriorityConfigRecord>()
            val cursorIndexOfIndex = cursor.getColumnIndex("index")
            val cursorIndexOfAidIndex = cursor.getColumnIndex("aid_index")
            val cursorIndexOfHostIndex = cursor.getColumnIndex("host_index")
            val cursorIndexOfAidPriority = cursor.getColumnIndex("aid_priority")

            while (cursor.moveToNext()) {
                listAidPriorityConfig.add(AidPriorityConfigEntity(
                    index = cursor.getLong(cursorIndexOfIndex),
                    aidIndex = if (cursor.isNull(cursorIndexOfAidIndex)) null else cursor.getLong(cursorIndexOfAidIndex),
                    hostIndex = if (cursor.isNull(cursorIndexOfHostIndex)) null else cursor.getLong(cursorIndexOfHostIndex),
                    aidPriority = if (cursor.isNull(cursorIndexOfAidPriority)) null else cursor.getString(cursorIndexOfAidPriority).toAidPriority(),
                ))
            }

            return listAidPriorityConfig
        }

        // Reached only when the provider query gives back no cursor.
        return emptyList()
    }

}
