/*
 * Reads the service_transaction table from the content provider, producing one
 * ServiceTransactionEntity per row, each linking a service index to a transaction index. Both
 * columns are optional, so a row where either value is NULL still yields an entry, with that field
 * set to null.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.ServiceTransactionRecord
import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity

/**
 * ContentProvider loader of [ServiceTransactionRecord]
 */
internal class ServiceTransactionLoader(
    private val contentResolver: ContentResolver
) {
    fun getServiceTransaction(): List<ServiceTransactionRecord> {
        val contentUri = Uri.parse(
            "content://" +
                "com.alnolix.standalone.confdb.contentprovider"
                    + "/" +
                "service_transaction"
        )
        // All columns and rows are requested, and they arrive in whatever order the provider
        // gives.
        val cursor = contentResolver.query(
            contentUri,
            null, null, null, null
        )
        return mutableListOf<ServiceTransactionEntity>().apply {
            cursor?.use {
                // Column indexes are resolved once before iteration. moveToNext returns false
                // after the last row, which ends the loop, so an empty cursor produces an empty
                // list.
                val idxServiceIndex = it.getColumnIndex("service_index")
                val idxTransactionIndex = it.getColumnIndex("transaction_index")
                while (it.moveToNext()) {
                    add(
                        ServiceTransactionEntity(
                            serviceIndex = if (it.isNull(idxServiceIndex)) null else it.getLong(
                                idxServiceIndex
                            ),
                            transactionIndex = if (it.isNull(idxTransactionIndex)) null else it.getLong(
                                idxTransactionIndex
                            ),
                        )
                    )
                }
            }
        }
    }
}
