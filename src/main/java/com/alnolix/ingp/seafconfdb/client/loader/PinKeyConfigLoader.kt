/*
 * Loads the pin_key_config table from the configuration content provider into PinKeyConfigEntity
 * objects, one per row in cursor order. index is read directly as a Long, while label and
 * pin_key_location are copied as strings or as null. A null cursor from the resolver yields an
 * empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.PinKeyConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity

class PinKeyConfigLoader(private val contentResolver: ContentResolver) {

    fun getPinKeyConfig() : List<PinKeyConfigRecord> {
        val terminalCapabilitiesTable = Uri.parse(
            "content://" + "com.alnolix.standalone.confdb.contentprovider" +
                    "/" + "pin_key_config"
        )
        val data: Cursor? = contentResolver.query(
            terminalCapabilitiesTable,
            null,
            null,
            null,
            null
        )
        val list = mutableListOf<PinKeyConfigEntity>()
        // use closes the cursor once all rows are read, and also when an exception escapes.
        data?.use { cursor ->
            val indexColumn = cursor.getColumnIndex("index")
            val labelColumn = cursor.getColumnIndex("label")
            val pinKeyLocationColumn = cursor.getColumnIndex("pin_key_location")
            while (cursor.moveToNext()) {
                val terminalCapabilities = PinKeyConfigEntity(
                    index = cursor.getLong(indexColumn),
                    label = if (cursor.isNull(labelColumn)) {
                        null
                    } else cursor.getString(labelColumn),
                    pinKeyLocation = if (cursor.isNull(pinKeyLocationColumn)) {
                        null
                    } else cursor.getString(pinKeyLocationColumn),
                )
                list.add(terminalCapabilities)
            }
        }
        return list
    }
}
