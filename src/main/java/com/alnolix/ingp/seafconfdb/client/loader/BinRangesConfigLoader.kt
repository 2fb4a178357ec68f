/*
 * Loads the bin_ranges_config table through a content provider into BinRangesConfigEntity objects,
 * one per row, returned as BinRangesConfigRecord values; each call runs a fresh query and closes
 * the cursor before returning.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity

/**
 * Class responsible for loading bin_ranges_config records
 * from the configuration database content provider.
 */
class BinRangesConfigLoader(private val contentResolver: ContentResolver) {
  fun getBinRangesConfig(): List<BinRangesConfigRecord>{
    val contentProviderURI = "content://com.alnolix.standalone.confdb.contentprovider/bin_ranges_config"
    val cursor = contentResolver.query(Uri.parse(contentProviderURI), null, null, null, null)
    val listBinRangesConfig = ArrayList<BinRangesConfigRecord>()
    cursor?.use {
      val indexColumn = cursor.getColumnIndex("index")
      val labelColumn = cursor.getColumnIndex("label")
      val pan_low_rangeColumn = cursor.getColumnIndex("pan_low_range")
      val pan_high_rangeColumn = cursor.getColumnIndex("pan_high_range")
      // moveToNext starts from before the first row, so this loop visits each row once and skips
      // the body when the result is empty.
      while (cursor.moveToNext()) {
        // Only index is read without a null check; label and both PAN bounds map SQL NULL to null,
        // so a row with pan_low_range 400000 and NULL pan_high_range keeps 400000 and null.
        val currentBinRangesConfig = BinRangesConfigEntity(
          index = cursor.getLong(indexColumn),
          label = if (cursor.isNull(labelColumn)) null else cursor.getString(labelColumn),
          panLowRange = if (cursor.isNull(pan_low_rangeColumn)) null else cursor.getLong(pan_low_rangeColumn),
          panHighRange = if (cursor.isNull(pan_high_rangeColumn)) null else cursor.getLong(pan_high_rangeColumn)
        )
        listBinRangesConfig.add(currentBinRangesConfig)
      }
    }
    return listBinRangesConfig
  }
}
