package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity

/**
 * Loader for KeyManagementConfig.
 *
 * This loader fetches the key management config.
 *
 * @property contentResolver The ContentResolver used for querying the ContentProvider.
 */
class KeyManagementConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Fetches the key management config.
     *
     * This method queries the ContentProvider for the key management config.
     *
     * @return The list of KeyManagementConfigRecord.
     */
    fun getKeyManagementConfig(): List<KeyManagementConfigRecord> {
        val uri = Uri.parse(
            StringBuilder().append(
                "content://",
                "com.alnolix.standalone.confdb.contentprovider",
                "/",
                "key_management_config"
            ).toString()
        )
        // This reads every column and row of key_management_config. A null result from query
        // yields an empty list.
        val cursor = contentResolver.query(uri, null, null, null, null)
        val listKeyManagementConfig = mutableListOf<KeyManagementConfigEntity>()

        cursor?.use {
            // getColumnIndex returns -1 for an unknown column, so these names must match the
            // provider's exactly.
            val columnIndexIndex = it.getColumnIndex("index")
            val columnIndexTmk = it.getColumnIndex("tmk")
            val columnIndexTmkKcv = it.getColumnIndex("tmk_kcv")
            while (it.moveToNext()) {
                // index has no isNull check and is treated as always present. tmk and tmk_kcv may
                // each be null.
                val index = it.getLong(columnIndexIndex)
                val tmk = if (it.isNull(columnIndexTmk)) null else it.getString(columnIndexTmk)
                val tmkKcv = if (it.isNull(columnIndexTmkKcv)) null else it.getString(columnIndexTmkKcv)

                val keyManagementConfig = KeyManagementConfigEntity(
                    index = index,
                    tmk = tmk,
                    tmkKcv = tmkKcv
                )
                listKeyManagementConfig.add(keyManagementConfig)
            }
        }

        return listKeyManagementConfig
    }
}
