/*
 * Loads every capk_config row from a content provider into CapkConfigEntity objects, returned as
 * CapkConfigRecord values. Nine column positions are found by name once, then each row is copied
 * field by field, with the key_type text converted by toKeyType. The cursor is closed when the
 * loop ends, and a null cursor gives an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.room.toKeyType
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity

/**
 * Class responsible for loading capk_config records
 * from the configuration database content provider.
 */
class CapkConfigLoader(private val contentResolver: ContentResolver) {
  fun getCapkConfig(): List<CapkConfigRecord>{
    val contentProviderURI = "content://com.alnolix.standalone.confdb.contentprovider/capk_config"
    val cursor = contentResolver.query(Uri.parse(contentProviderURI), null, null, null, null)
    val listCapkConfig = ArrayList<CapkConfigRecord>()
    cursor?.use {
      val indexColumn = cursor.getColumnIndex("index")
      val issuerColumn = cursor.getColumnIndex("issuer")
      val ridColumn = cursor.getColumnIndex("rid")
      val rid_indexColumn = cursor.getColumnIndex("rid_index")
      val exponentColumn = cursor.getColumnIndex("exponent")
      val modulusColumn = cursor.getColumnIndex("modulus")
      val sha1Column = cursor.getColumnIndex("sha1")
      // key_type is the only column not copied as read: its string goes through toKeyType, but
      // only when the column is not NULL, so toKeyType never receives a null value.
      val key_typeColumn = cursor.getColumnIndex("key_type")
      val expiry_dateColumn = cursor.getColumnIndex("expiry_date")
      while (cursor.moveToNext()) {
        // rid, rid_index, exponent, modulus, sha1 and expiry_date stay as strings, with SQL NULL
        // becoming null.
        val currentCapkConfig = CapkConfigEntity(
          index = cursor.getLong(indexColumn),
          issuer = if (cursor.isNull(issuerColumn)) null else cursor.getString(issuerColumn),
          rid = if (cursor.isNull(ridColumn)) null else cursor.getString(ridColumn),
          ridIndex = if (cursor.isNull(rid_indexColumn)) null else cursor.getString(rid_indexColumn),
          exponent = if (cursor.isNull(exponentColumn)) null else cursor.getString(exponentColumn),
          modulus = if (cursor.isNull(modulusColumn)) null else cursor.getString(modulusColumn),
          sha1 = if (cursor.isNull(sha1Column)) null else cursor.getString(sha1Column),
          keyType = if (cursor.isNull(key_typeColumn)) null else cursor.getString(key_typeColumn).toKeyType(),
          expiryDate = if (cursor.isNull(expiry_dateColumn)) null else cursor.getString(expiry_dateColumn)
        )
        listCapkConfig.add(currentCapkConfig)
      }
    }
    return listCapkConfig
  }
}
