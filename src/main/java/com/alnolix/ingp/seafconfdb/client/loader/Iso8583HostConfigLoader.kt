/*
 * Reads every row that a separate content provider serves from its iso8583_host_config table and
 * returns each row as an Iso8583HostConfigEntity, typed as Iso8583HostConfigRecord. Column
 * positions are looked up by name once, then the cursor is walked row by row and closed at the
 * end.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.Iso8583HostConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity

class Iso8583HostConfigLoader(private val contentResolver: ContentResolver) {

    fun getIso8583HostConfig(): List<Iso8583HostConfigRecord> {
        val uriString = StringBuilder().append(
            "content://",
            "com.alnolix.standalone.confdb.contentprovider",
            "/",
            "iso8583_host_config"
        ).toString()

        // Projection, selection and sort order are all null, so every column and every row comes
        // back in the provider's default order; a null cursor skips the let block.
        val cursor = contentResolver.query(Uri.parse(uriString), null, null, null, null)
        val listIso8583HostConfig = ArrayList<Iso8583HostConfigRecord>()
        cursor?.let {
            // Positions are resolved once, before the loop, so each row reads by position instead
            // of by name.
            val cursorIndexOfIndex = cursor.getColumnIndex("index")
            val cursorIndexOfUseTls = cursor.getColumnIndex("use_tls")
            val cursorIndexOfUseTle = cursor.getColumnIndex("use_tle")
            val cursorIndexOfTleIndex = cursor.getColumnIndex("tle_index")
            val cursorIndexOfCommsIndex = cursor.getColumnIndex("comms_index")
            val cursorIndexOfTpdu = cursor.getColumnIndex("tpdu")
            val cursorIndexOfNii = cursor.getColumnIndex("nii")
            val cursorIndexOfLogonRequired = cursor.getColumnIndex("logon_required")
            val cursorIndexOfBatchUpload = cursor.getColumnIndex("batch_upload")

            // use closes the cursor once the loop ends or a row read throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    // Flag columns hold integers: 0 maps to false, any other value such as 1 maps
                    // to true, and SQL NULL stays null.
                    listIso8583HostConfig.add(
                        Iso8583HostConfigEntity(
                            index = cursor.getLong(cursorIndexOfIndex),
                            useTls = if (cursor.isNull(cursorIndexOfUseTls)) null else cursor.getInt(cursorIndexOfUseTls) != 0,
                            useTle = if (cursor.isNull(cursorIndexOfUseTle)) null else cursor.getInt(cursorIndexOfUseTle) != 0,
                            tleIndex = if (cursor.isNull(cursorIndexOfTleIndex)) null else cursor.getLong(cursorIndexOfTleIndex),
                            commsIndex = if (cursor.isNull(cursorIndexOfCommsIndex)) null else cursor.getLong(cursorIndexOfCommsIndex),
                            tpdu = if (cursor.isNull(cursorIndexOfTpdu)) null else cursor.getString(cursorIndexOfTpdu),
                            nii = if (cursor.isNull(cursorIndexOfNii)) null else cursor.getString(cursorIndexOfNii),
                            logonRequired = if (cursor.isNull(cursorIndexOfLogonRequired)) null else cursor.getInt(cursorIndexOfLogonRequired) != 0,
                            batchUpload = if (cursor.isNull(cursorIndexOfBatchUpload)) null else cursor.getInt(cursorIndexOfBatchUpload) != 0
                        )
                    )
                }
            }
        }

        // One record per row, in cursor order; the list is empty when the query gave no cursor or
        // no rows.
        return listIso8583HostConfig
    }
}
