/*
 * Reads every row of the host_config table from a content provider and maps each to a
 * HostConfigEntity, returned through a list typed as HostConfigRecord. getHostConfig builds the
 * content URI, queries all columns with no filter or sort order, resolves column positions once,
 * then walks the cursor row by row.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.toHostProtocol

/**
 * Loader class for data in table 'host_config'
 */
internal class HostConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Query host configuration in database
     *
     * @return List of Host configuration object
     */
    fun getHostConfig(): List<HostConfigRecord> {
        val uriString = StringBuilder()
            .append(ContentResolver.SCHEME_CONTENT)
            .append("://")
            .append("com.alnolix.standalone.confdb.contentprovider")
            .append("/")
            .append("host_config")
            .toString()
        val uri = Uri.parse(uriString)

        // Query
        val cursor = contentResolver.query(uri, null, null, null, null)

	// This list stays empty when the query returns a null cursor or no rows, so callers get an
	// empty list rather than null.
	val listHostConfig =  mutableListOf<HostConfigRecord>()
	// use closes the cursor after the loop, even when a read throws, and a null cursor skips the
	// block.
	cursor?.use {
            // Positions are looked up by column name once, before the loop, so the provider's
            // column order does not matter.
            val indexIndex = it.getColumnIndex("index")
            val indexLabel = it.getColumnIndex("label")
            val indexHostProtocol = it.getColumnIndex("host_protocol")
            val indexAcquirerTerminalId = it.getColumnIndex("acq_terminal_id")
            val indexAcquirerInstitutionId = it.getColumnIndex("acq_institution_id")
            val indexAcquirerMerchantId = it.getColumnIndex("acq_merchant_id")
            val indexPinKeyIndex = it.getColumnIndex("pin_key_index")
            val indexSpecHostIndex = it.getColumnIndex("spec_host_index")

            // Loop on each line
            while (it.moveToNext()) {
                // index is read without a null check, while every other field maps SQL NULL to
                // Kotlin null; host_protocol text is converted with toHostProtocol only when it is
                // present.
                val entity = HostConfigEntity(
                    index = it.getLong(indexIndex),
                    label = if(it.isNull(indexLabel)) null else it.getString(indexLabel),
                    hostProtocol = if(it.isNull(indexHostProtocol)) null else it.getString(indexHostProtocol).toHostProtocol(),
                    acqAcquiringInstitutionIDCode = if(it.isNull(indexAcquirerInstitutionId)) null else it.getString(indexAcquirerInstitutionId),
                    acqTerminalId = if(it.isNull(indexAcquirerTerminalId)) null else it.getString(indexAcquirerTerminalId),
                    acqMerchantId = if(it.isNull(indexAcquirerMerchantId)) null else it.getString(indexAcquirerMerchantId),
                    pinKeyIndex = if(it.isNull(indexPinKeyIndex)) null else it.getLong(indexPinKeyIndex),
                    specHostIndex = if(it.isNull(indexSpecHostIndex)) null else it.getLong(indexSpecHostIndex))
                listHostConfig += entity
            }
        }
        return listHostConfig
    }
}
