/*
 * Reads every row of the vccs_config table from the standalone configuration content provider and
 * turns each row into a VccsConfigEntity, returned as a list of VccsConfigRecord. The query passes
 * no projection, selection or sort order, so the provider decides which columns and rows come back
 * and in what order. Column positions are looked up once by name and then reused for every row.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.VccsConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity

class VccsConfigLoader(private val contentResolver: ContentResolver) {

        /**
         * Returns an empty list when the query gives back a null cursor; otherwise it returns one
         * element per cursor row, in cursor order.
         */
        fun getVccsConfig(): List<VccsConfigRecord> {
            val uri = Uri.parse("content://" + "com.alnolix.standalone.confdb.contentprovider" + "/" + "vccs_config")

            val cursor = contentResolver.query(uri, null, null, null, null)
            val listVccsConfig = mutableListOf<VccsConfigRecord>()
            // use closes the cursor when the block ends, also when reading a row throws.
            cursor?.use {
                // getColumnIndex returns -1 for a name the cursor lacks, so these names must match
                // the provider's columns exactly, including the madatory_tol spelling.
                val indexColumnIndex = it.getColumnIndex("index")
                val aidIndexColumnIndex = it.getColumnIndex("aid_index")
                val posImplOptionColumnIndex = it.getColumnIndex("pos_impl_option")
                val kernelCapabilitiesColumnIndex = it.getColumnIndex("kernel_capabilities")
                val emvAppVersionColumnIndex = it.getColumnIndex("emv_app_version")
                val emvTacDefaultColumnIndex = it.getColumnIndex("emv_tac_default")
                val emvTacDenialColumnIndex = it.getColumnIndex("emv_tac_denial")
                val emvTacOnlineColumnIndex = it.getColumnIndex("emv_tac_online")
                val preProcessIndicatorsIndexColumnIndex = it.getColumnIndex("pre_process_indicators")
                val additionalTolIndexColumnIndex = it.getColumnIndex("additional_tol")
                val madatoryTolIndexIndexColumnIndex = it.getColumnIndex("madatory_tol")
                val authTxnDataTolColumIndex = it.getColumnIndex("auth_txn_data_tol")
                val terminalTransactionDataColumIndex = it.getColumnIndex("terminal_transaction_data")

                // The cursor starts before the first row, so moveToNext visits each row once and
                // returns false after the last.
                while (it.moveToNext()) {
                    // Each nullable column is checked with isNull first, so a SQL NULL becomes
                    // Kotlin null rather than 0 or a default string; index alone is read directly,
                    // with no null check.
                    val vccsConfigEntity = VccsConfigEntity(
                        index = it.getLong(indexColumnIndex),
                        aidIndex = if (it.isNull(aidIndexColumnIndex)) null else it.getLong(aidIndexColumnIndex),
                        posImplOption = if (it.isNull(posImplOptionColumnIndex)) null else it.getString(posImplOptionColumnIndex),
                        kernelCapabilities = if (it.isNull(kernelCapabilitiesColumnIndex)) null else it.getString(kernelCapabilitiesColumnIndex),
                        emvAppVersion = if (it.isNull(emvAppVersionColumnIndex)) null else it.getString(emvAppVersionColumnIndex),
                        emvTacDefault = if (it.isNull(emvTacDefaultColumnIndex)) null else it.getString(emvTacDefaultColumnIndex),
                        emvTacDenial = if (it.isNull(emvTacDenialColumnIndex)) null else it.getString(emvTacDenialColumnIndex),
                        emvTacOnline = if (it.isNull(emvTacOnlineColumnIndex)) null else it.getString(emvTacOnlineColumnIndex),
                        preProcessIndicators = if (it.isNull(preProcessIndicatorsIndexColumnIndex)) null else it.getString(preProcessIndicatorsIndexColumnIndex),
                        additionalTol = if (it.isNull(additionalTolIndexColumnIndex)) null else it.getString(additionalTolIndexColumnIndex),
                        madatoryTol = if (it.isNull(madatoryTolIndexIndexColumnIndex)) null else it.getString(madatoryTolIndexIndexColumnIndex),
                        authTxnDataTol = if (it.isNull(authTxnDataTolColumIndex)) null else it.getString(authTxnDataTolColumIndex),
                        terminalTransactionData = if (it.isNull(terminalTransactionDataColumIndex)) null else it.getString(terminalTransactionDataColumIndex)
                    )

                    listVccsConfig.add(vccsConfigEntity)
                }
            }
            return listVccsConfig
        }
}
