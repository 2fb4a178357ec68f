/*
 * Reads the card_bin_ranges table, whose rows each pair a card index with a bin range index, into
 * CardBinRangesEntity objects returned as CardBinRangesRecord values.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CardBinRangesRecord
import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity

/**
 * Class responsible for loading card_bin_ranges records
 * from the configuration database content provider.
 */
class CardBinRangesLoader(private val contentResolver: ContentResolver) {
  fun getCardBinRanges(): List<CardBinRangesRecord>{
    val contentProviderURI = "content://com.alnolix.standalone.confdb.contentprovider/card_bin_ranges"
    // The whole table is requested with no filter or ordering, and a null cursor gives an empty
    // list.
    val cursor = contentResolver.query(Uri.parse(contentProviderURI), null, null, null, null)
    val listCardBinRanges = ArrayList<CardBinRangesRecord>()
    cursor?.use {
      val card_indexColumn = cursor.getColumnIndex("card_index")
      val bin_range_indexColumn = cursor.getColumnIndex("bin_range_index")
      while (cursor.moveToNext()) {
        // Either index may be NULL, so a row with card_index 3 and NULL bin_range_index yields
        // cardIndex 3 and binRangeIndex null.
        val currentCardBinRanges = CardBinRangesEntity(
          cardIndex = if (cursor.isNull(card_indexColumn)) null else cursor.getLong(card_indexColumn),
          binRangeIndex = if (cursor.isNull(bin_range_indexColumn)) null else cursor.getLong(bin_range_indexColumn)
        )
        listCardBinRanges.add(currentCardBinRanges)
      }
    }
    return listCardBinRanges
  }
}
