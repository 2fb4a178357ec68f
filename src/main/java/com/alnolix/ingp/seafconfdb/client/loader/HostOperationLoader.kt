package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.HostOperationRecord
import com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity

/**
 * Load Host Configuration data related to host possible operation, database table host_operation associates
 * a host index with an operation index
 */
@Suppress("UNUSED")
internal class HostOperationLoader(private val contentResolver: ContentResolver) {

    /**
     * Query host_operation in the database
     * @return List of host possible operation
     */
    fun getHostOperation(): List<HostOperationRecord> {
        // Targets the host_operation table of the same content provider the other loaders read.
        val uriString = StringBuilder()
            .append(ContentResolver.SCHEME_CONTENT)
            .append("://")
            .append("com.alnolix.standalone.confdb.contentprovider")
            .append("/")
            .append("host_operation")
            .toString()
        val uri = Uri.parse(uriString)

        // Query
        val cursor = contentResolver.query(uri, null, null, null, null)

	// Returned empty when the query gives a null cursor or no rows.
	val listHostOperation = mutableListOf<HostOperationRecord>()
	cursor?.use {
            val indexHostIndex = it.getColumnIndex("host_index")
            val indexOperationIndex = it.getColumnIndex("operation_index")

            // Loop on each line
            while (it.moveToNext()) {
                // Each row links one host index to one operation index. NULL in either column
                // becomes null, and the row is still kept.
                val entity = HostOperationEntity(
                    hostIndex = if(it.isNull(indexHostIndex)) null else it.getLong(indexHostIndex),
                    operationIndex = if(it.isNull(indexOperationIndex)) null else it.getLong(indexOperationIndex))
                listHostOperation += entity
            }
        }
        return listHostOperation
    }
}
