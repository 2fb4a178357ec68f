/*
 * Reads every row of the application table from a content provider and turns each into an
 * ApplicationEntity, returned as an ApplicationRecord list; nothing is cached, so each call
 * queries again.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.ApplicationRecord
import com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity

/**
 * Class responsible for loading application records
 * from the configuration database content provider.
 */
class ApplicationLoader(private val contentResolver: ContentResolver) {
  fun getApplication(): List<ApplicationRecord>{
    val contentProviderURI = "content://com.alnolix.standalone.confdb.contentprovider/application"
    // Passing null for projection, selection and sort order asks for every column of every row; a
    // null cursor yields an empty list.
    val cursor = contentResolver.query(Uri.parse(contentProviderURI), null, null, null, null)
    val listApplication = ArrayList<ApplicationRecord>()
    // use closes the cursor even if reading a row throws.
    cursor?.use {
      val indexColumn = cursor.getColumnIndex("index")
      val app_nameColumn = cursor.getColumnIndex("app_name")
      val app_packageColumn = cursor.getColumnIndex("app_package")
      while (cursor.moveToNext()) {
        val currentApplication = ApplicationEntity(
          index = cursor.getLong(indexColumn),
          appName = if (cursor.isNull(app_nameColumn)) null else cursor.getString(app_nameColumn),
          appPackage = if (cursor.isNull(app_packageColumn)) null else cursor.getString(app_packageColumn)
        )
        listApplication.add(currentApplication)
      }
    }
    return listApplication
  }
}
