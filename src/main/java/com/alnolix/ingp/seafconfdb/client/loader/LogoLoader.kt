/*
 * Fetches the provider's logo table and maps each row's app_logo column to a LogoEntity, keeping a
 * NULL value as null; a null cursor gives an empty list, and use closes the cursor after the last
 * row.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.LogoRecord
import com.alnolix.ingp.seafconfdb.room.entity.LogoEntity

class LogoLoader(private val contentResolver: ContentResolver) {

  fun getLogo(): List<LogoRecord> {
    val data = contentResolver.query(Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/_logo"),
        null,
        null,
        null,
        null) ?: return mutableListOf()

    val listLogo = mutableListOf<LogoEntity>()
    val cursorIndexAppLogo = data.getColumnIndex("app_logo")

    data.use {
      while (data.moveToNext()) {
        val logoEntity = LogoEntity(
            appLogo = if (data.isNull(cursorIndexAppLogo)){ null } else { data.getString(cursorIndexAppLogo) })

        listLogo.add(logoEntity)
      }
    }

    return listLogo
  }
}
