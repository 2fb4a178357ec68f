/*
 * Loads every row of the supported_service_config table from the confdb content provider into a
 * list of records, in cursor order. Each row becomes a SupportedServiceConfigEntity, which the
 * list accepts as a SupportedServiceConfigRecord. A null cursor yields an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.SupportedServiceConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity

class SupportedServiceConfigLoader(private val contentResolver: ContentResolver) {
    fun getSupportedServiceConfig(): List<SupportedServiceConfigRecord> {
        val uri: Uri = Uri.parse(
            "${ContentResolver.SCHEME_CONTENT}://" +
                                "com.alnolix.standalone.confdb.contentprovider/" +
                                "supported_service_config"
        )

        val result = ArrayList<SupportedServiceConfigRecord>()
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val colIndexId = cursor.getColumnIndex("index")
            val colIndexServiceIndex = cursor.getColumnIndex("service_index")
            val colIndexDefaultTransaction = cursor.getColumnIndex("default_transaction")
            while (cursor.moveToNext()) {
                // index is read without a null check. service_index and default_transaction go
                // through isNull first, because getLong's result on a SQL NULL is not defined, so
                // NULL stays null. For example, a row (3, NULL, 7) gives index = 3, serviceIndex =
                // null and defaultTransaction = 7.
                result.add(SupportedServiceConfigEntity(
                    index = cursor.getLong(colIndexId),
                    serviceIndex = if (cursor.isNull(colIndexServiceIndex)) null else cursor.getLong(colIndexServiceIndex),
                    defaultTransaction = if (cursor.isNull(colIndexDefaultTransaction)) null else cursor.getLong(colIndexDefaultTransaction),
                ))
            }
        }
        return result
    }
}
