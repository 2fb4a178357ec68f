/*
 * Reads every row of the vccs_currency table from the same content provider and returns one
 * VccsCurrencyEntity per row, as a list of VccsCurrencyRecord. Each row holds only two nullable
 * links, vccs_index and currency_index.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.VccsCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity

class VccsCurrencyLoader(private val contentResolver: ContentResolver) {

        fun getVccsCurrency(): List<VccsCurrencyRecord> {
            val uri = Uri.parse("content://" + "com.alnolix.standalone.confdb.contentprovider" + "/" + "vccs_currency")

            // A null cursor leaves the list empty, and use closes the cursor once all rows are
            // read.
            val cursor = contentResolver.query(uri, null, null, null, null)
            val listVccsCurrency = mutableListOf<VccsCurrencyRecord>()
            cursor?.use {
                val vccsIndexColumnIndex = it.getColumnIndex("vccs_index")
                val currencyIndexColumnIndex = it.getColumnIndex("currency_index")

                while (it.moveToNext()) {
                    // A NULL in either column gives a null field instead of 0.
                    val vccsCurrencyEntity = VccsCurrencyEntity(
                        vccsIndex = if (it.isNull(vccsIndexColumnIndex)) null else it.getLong(vccsIndexColumnIndex),
                        currencyIndex = if (it.isNull(currencyIndexColumnIndex)) null else it.getLong(currencyIndexColumnIndex)
                    )
                    listVccsCurrency.add(vccsCurrencyEntity)
                }
            }
            return listVccsCurrency
        }
}
