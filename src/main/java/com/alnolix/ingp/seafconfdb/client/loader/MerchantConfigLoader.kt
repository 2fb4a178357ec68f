/*
 * Queries the provider's merchant_config table and builds one MerchantConfigEntity per row,
 * returned as its MerchantConfigRecord supertype; a null cursor yields an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.MerchantConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity

class MerchantConfigLoader(private val contentResolver: ContentResolver) {

  fun getMerchantConfig(): List<MerchantConfigRecord> {
    val data = contentResolver.query(Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/merchant_config"),
        null,
        null,
        null,
        null) ?: return mutableListOf()

    val listMerchantConfig = mutableListOf<MerchantConfigEntity>()
    val cursorIndexMerchantId = data.getColumnIndex("merchant_id")
    val cursorIndexMerchantName = data.getColumnIndex("merchant_name")
    val cursorIndexDefaultService = data.getColumnIndex("default_service")

    data.use {
      while (data.moveToNext()) {
        // All three fields are nullable: each column is checked with isNull first, so a NULL
        // merchant_id or default_service stays null rather than becoming a numeric default, while
        // present values are read as Long; an empty table leaves the loop without adding anything.
        val merchantConfigEntity = MerchantConfigEntity(
            merchantId = if (data.isNull(cursorIndexMerchantId)){ null } else { data.getLong(cursorIndexMerchantId) },
            merchantName = if (data.isNull(cursorIndexMerchantName)){ null } else { data.getString(cursorIndexMerchantName) },
            defaultService = if (data.isNull(cursorIndexDefaultService)){ null } else { data.getLong(cursorIndexDefaultService) })

        listMerchantConfig.add(merchantConfigEntity)
      }
    }

    return listMerchantConfig
  }
}
