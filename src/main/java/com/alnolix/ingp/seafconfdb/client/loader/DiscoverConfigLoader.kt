/*
 * Loads every row of the Discover configuration table from the same content provider and returns
 * each row as a Discover config record. getDiscoverConfig queries the URI and looks up column
 * positions by name once. For each cursor row it reads the optional columns behind a null check
 * and builds an entity that is added to the result list. Apart from aid_index, which is numeric,
 * every optional column is read as text. Each call does a fresh query and keeps nothing between
 * calls.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.DiscoverConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity

internal class DiscoverConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Gives an empty list when query returns null. Otherwise rows come back in the cursor's order,
     * one element each.
     */
    fun getDiscoverConfig() : List<DiscoverConfigRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/discover_config")
        // The null arguments ask for every column and every row in the provider's default order.
        val cursor = contentResolver.query(uri, null, null,null,null)
        val listDiscoverConfig = mutableListOf<DiscoverConfigRecord>()
        // use closes the cursor when the block ends or throws.
        cursor?.use {
            // getColumnIndex yields -1 for an absent column name, so these names must match the
            // provider's columns for the reads below.
            val indexIndex = it.getColumnIndex("index")
            val aidIndexColIndex = it.getColumnIndex("aid_index")
            val terminalTransactionQualifierColIndex = it.getColumnIndex("terminal_transaction_qualifier")
            val readerConfigurationParametersColIndex = it.getColumnIndex("reader_configuration_parameters")
            val emvTerminalCapabilitiesColIndex = it.getColumnIndex("emv_terminal_capabilities")
            val emvAddTerminalCapabilitiesColIndex = it.getColumnIndex("emv_add_terminal_capabilities")
            val emvAppVersionColIndex = it.getColumnIndex("emv_app_version")
            val emvTacDefaultColIndex = it.getColumnIndex("emv_tac_default")
            val emvTacDenialColIndex = it.getColumnIndex("emv_tac_denial")
            val emvTacOnlineColIndex = it.getColumnIndex("emv_tac_online")
            val IssuerScriptUseOnColIndex = it.getColumnIndex("issuer_script_use_on_waitcard")

            while(it.moveToNext()) {
                // index is read with no null check, while all other columns allow null.
                val indexValue = it.getLong(indexIndex)
                // aid_index is the only optional column read as a Long. The rest are kept as
                // strings exactly as stored, with no parsing or validation here.
                val aidIndexValue = if (it.isNull(aidIndexColIndex))
                    null else it.getLong(aidIndexColIndex)
                val terminalTransactionQualifierValue = if (it.isNull(terminalTransactionQualifierColIndex))
                    null else it.getString(terminalTransactionQualifierColIndex)
                val readerConfigurationParametersValue = if (it.isNull(readerConfigurationParametersColIndex))
                    null else it.getString(readerConfigurationParametersColIndex)
                val emvTerminalCapabilitiesValue = if (it.isNull(emvTerminalCapabilitiesColIndex))
                    null else it.getString(emvTerminalCapabilitiesColIndex)
                val emvAddTerminalCapabilitiesValue = if (it.isNull(emvAddTerminalCapabilitiesColIndex))
                    null else it.getString(emvAddTerminalCapabilitiesColIndex)
                val emvAppVersionValue = if (it.isNull(emvAppVersionColIndex))
                    null else it.getString(emvAppVersionColIndex)
                val emvTacDefaultValue = if (it.isNull(emvTacDefaultColIndex))
                    null else it.getString(emvTacDefaultColIndex)
                val emvTacDenialValue = if (it.isNull(emvTacDenialColIndex))
                    null else it.getString(emvTacDenialColIndex)
                val emvTacOnlineValue = if (it.isNull(emvTacOnlineColIndex))
                    null else it.getString(emvTacOnlineColIndex)
                // The column issuer_script_use_on_waitcard is read into IssuerScriptUseOnValue and
                // passed on as issuerScriptUseOnWaitcard. A NULL in that column stays null.
                val IssuerScriptUseOnValue = if (it.isNull(IssuerScriptUseOnColIndex))
                    null else it.getString(IssuerScriptUseOnColIndex)

                val configElement = DiscoverConfigEntity(
                    index = indexValue, aidIndex=aidIndexValue,
                    terminalTransactionQualifier=terminalTransactionQualifierValue,
                    readerConfigurationParameters=readerConfigurationParametersValue,
                    emvTerminalCapabilities=emvTerminalCapabilitiesValue,
                    emvAddTerminalCapabilities=emvAddTerminalCapabilitiesValue, emvAppVersion=emvAppVersionValue,
                    emvTacDefault=emvTacDefaultValue, emvTacDenial=emvTacDenialValue,
                    emvTacOnline=emvTacOnlineValue, issuerScriptUseOnWaitcard=IssuerScriptUseOnValue
                )
                listDiscoverConfig.add(configElement)
            }
        }
        return listDiscoverConfig
    }
}
