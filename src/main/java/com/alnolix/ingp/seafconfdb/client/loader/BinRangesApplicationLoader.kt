/*
 * Reads the bin_ranges_application table, whose rows each hold a bin range index and an
 * application index, into BinRangesApplicationEntity objects typed as BinRangesApplicationRecord.
 * The query, the row walk and the closing of the cursor all happen inside one call.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.BinRangesApplicationRecord
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity

/**
 * Class responsible for loading bin_ranges_application records
 * from the configuration database content provider.
 */
class BinRangesApplicationLoader(private val contentResolver: ContentResolver) {
  /**
   * An empty table or a null cursor both give an empty list, never null.
   */
  fun getBinRangesApplication(): List<BinRangesApplicationRecord>{
    val contentProviderURI = "content://com.alnolix.standalone.confdb.contentprovider/bin_ranges_application"
    val cursor = contentResolver.query(Uri.parse(contentProviderURI), null, null, null, null)
    val listBinRangesApplication = ArrayList<BinRangesApplicationRecord>()
    cursor?.use {
      val bin_range_indexColumn = cursor.getColumnIndex("bin_range_index")
      val application_indexColumn = cursor.getColumnIndex("application_index")
      while (cursor.moveToNext()) {
        // Both columns are nullable, so a row with bin_range_index 7 and a NULL application_index
        // becomes an entity with binRangeIndex 7 and applicationIndex null.
        val currentBinRangesApplication = BinRangesApplicationEntity(
          binRangeIndex = if (cursor.isNull(bin_range_indexColumn)) null else cursor.getLong(bin_range_indexColumn),
          applicationIndex = if (cursor.isNull(application_indexColumn)) null else cursor.getLong(application_indexColumn)
        )
        listBinRangesApplication.add(currentBinRangesApplication)
      }
    }
    return listBinRangesApplication
  }
}
