/*
 * Loads all rows of the transaction_config table from the confdb content provider and returns them
 * in cursor order as TransactionConfigRecords built from TransactionConfigEntity. The txn_type
 * text is converted with toTransactionType while the rows are read.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord
import com.alnolix.ingp.seafconfdb.room.toTransactionType
import com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity

class TransactionConfigLoader(private val contentResolver: ContentResolver) {
    fun getTransactionConfig(): List<TransactionConfigRecord> {
        val uri: Uri = Uri.parse(
            "${ContentResolver.SCHEME_CONTENT}://" +
                                "com.alnolix.standalone.confdb.contentprovider/" +
                                "transaction_config"
        )

        val result = ArrayList<TransactionConfigRecord>()
        // use closes the cursor after the loop, including when reading a row throws.
        contentResolver.query(
            uri,
            null,
            null,
            null,
            null
        )?.use { cursor ->
            val colIndexId = cursor.getColumnIndex("index")
            val colIndexTxnType = cursor.getColumnIndex("txn_type")
            while (cursor.moveToNext()) {
                // toTransactionType runs only on non-NULL text, so a NULL txn_type becomes a null
                // txnType without calling it.
                result.add(TransactionConfigEntity(
                    index = cursor.getLong(colIndexId),
                    txnType = if (cursor.isNull(colIndexTxnType)) null else cursor.getString(colIndexTxnType).toTransactionType(),
                ))
            }
        }
        return result
    }
}
