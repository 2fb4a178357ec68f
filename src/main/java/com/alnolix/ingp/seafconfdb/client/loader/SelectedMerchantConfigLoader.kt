/*
 * Fetches the selected_merchant_config rows from the content provider and returns each as a
 * SelectedMerchantConfigEntity holding one nullable merchant id.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.SelectedMerchantConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity

/**
 * ContentProvider loader of [SelectedMerchantConfigRecord]
 */
internal class SelectedMerchantConfigLoader(
    private val contentResolver: ContentResolver
) {
    fun getSelectedMerchantConfig(): List<SelectedMerchantConfigRecord> {
        val contentUri = Uri.parse(
            "content://" +
                "com.alnolix.standalone.confdb.contentprovider"
                    + "/" +
                "selected_merchant_config"
        )
        // With no selection, every row the provider returns is kept, so the list may hold zero,
        // one or several entries.
        val cursor = contentResolver.query(
            contentUri,
            null, null, null, null
        )
        return mutableListOf<SelectedMerchantConfigEntity>().apply {
            cursor?.use {
                val idxMerchantId = it.getColumnIndex("merchant_id")
                while (it.moveToNext()) {
                    // A NULL merchant_id becomes a null field, because getLong alone cannot report
                    // SQL NULL.
                    add(
                        SelectedMerchantConfigEntity(
                            merchantId = if (it.isNull(idxMerchantId)) null else it.getLong(idxMerchantId),
                        )
                    )
                }
            }
        }
    }
}
