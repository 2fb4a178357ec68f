/*
 * Loads the provider's operation table into OperationEntity objects, one per row in cursor order,
 * closing the cursor through use and returning an empty list when the query yields no cursor.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.room.entity.OperationEntity
import com.alnolix.ingp.seafconfdb.room.toOperationType

class OperationLoader(private val contentResolver: ContentResolver) {

  fun getOperation(): List<OperationRecord> {
    val data = contentResolver.query(Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/operation"),
        null,
        null,
        null,
        null) ?: return mutableListOf()

    val listOperation = mutableListOf<OperationEntity>()
    val cursorIndexIndex = data.getColumnIndex("index")
    val cursorIndexOperation = data.getColumnIndex("operation")
    val cursorIndexOperationType = data.getColumnIndex("operation_type")

    data.use {
      while (data.moveToNext()) {
        // index is read directly as a Long with no isNull check, while operation and
        // operation_type may be null; operation_type text goes through toOperationType only when
        // it is present, so a NULL never reaches that conversion.
        val operationEntity = OperationEntity(
            index = data.getLong(cursorIndexIndex),
            operation = if (data.isNull(cursorIndexOperation)){ null } else { data.getString(cursorIndexOperation) },
            operationType = if (data.isNull(cursorIndexOperationType)){ null } else { data.getString(cursorIndexOperationType).toOperationType() })

        listOperation.add(operationEntity)
      }
    }

    return listOperation
  }
}
