/*
 * Loads the service_config table through the content provider, pairing each row's long index with
 * a nullable service name in a ServiceConfigEntity. Rows are collected into a local ArrayList,
 * which is returned as the record list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.ServiceConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity

/**
 * ContentProvider loader of [ServiceConfigRecord]
 */
internal class ServiceConfigLoader(
    private val contentResolver: ContentResolver
) {
    fun getServiceConfig(): List<ServiceConfigRecord> {
        val contentUri = Uri.parse(
            "content://" +
                    "com.alnolix.standalone.confdb.contentprovider"
                        + "/" + "service_config"
        )
        val cursor = contentResolver.query(contentUri, null, null, null, null)
        val list = ArrayList<ServiceConfigEntity>()
        // When query returns null, nothing is read and the list stays empty; otherwise use closes
        // the cursor after the loop.
        cursor?.use { c ->
            val idxIndex = c.getColumnIndex("index")
            val idxServiceName = c.getColumnIndex("service_name")
            while (c.moveToNext()) {
                list.add(
                    ServiceConfigEntity(
                        index = c.getLong(idxIndex),
                        serviceName = if (c.isNull(idxServiceName)) null else c.getString(idxServiceName),
                    )
                )
            }
        }
        return list
    }
}
