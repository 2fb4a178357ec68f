/*
 * Loads the amex_contactless_config table from the configuration content provider as a list of
 * AmexContactlessConfigRecord. It runs one unfiltered query, finds fifteen column positions by
 * name once, then builds one AmexContactlessConfigEntity per cursor row. Apart from the two index
 * columns, every value is kept as the string the provider returns, with no parsing or checking
 * here.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.AmexContactlessConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity

class AmexContactlessConfigLoader (private val contentResolver: ContentResolver) {

    fun getAmexContactlessConfig(): List<AmexContactlessConfigRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/amex_contactless_config")

        // A query with no projection, filter or sort order returns all columns and rows, and use
        // makes sure the cursor is closed, including when the return below leaves the method from
        // inside the lambda.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val listAmexContactlessConfig = mutableListOf<AmexContactlessConfigRecord>()
            // Positions are found once per query rather than once per row, so the loop does not
            // depend on the column order the provider uses.
            val cursorIndexOfIndex = cursor.getColumnIndex("index")
            val cursorIndexOfAidIndex = cursor.getColumnIndex("aid_index")
            val cursorIndexOfEpAidOptions = cursor.getColumnIndex("ep_aid_options")
            val cursorIndexOfTerminalTransactionQualifier = cursor.getColumnIndex("terminal_transaction_qualifier")
            val cursorIndexOfReaderConfigParameters = cursor.getColumnIndex("reader_config_parameters")
            val cursorIndexOfEmvTerminalCapabilities = cursor.getColumnIndex("emv_terminal_capabilities")
            // Column names such as cless_reader_capabilites are matched exactly as written, so
            // they must match the provider's spelling character for character.
            val cursorIndexOfClessReaderCapabilites = cursor.getColumnIndex("cless_reader_capabilites")
            val cursorIndexOfEnhancedClessReaderCapabilites = cursor.getColumnIndex("enhanced_cless_reader_capabilites")
            val cursorIndexOfUnpredictableNumberRange = cursor.getColumnIndex("unpredictable_number_range")
            val cursorIndexOfEmvAddTerminalCapabilities = cursor.getColumnIndex("emv_add_terminal_capabilities")
            val cursorIndexOfEmvAppVersion = cursor.getColumnIndex("emv_app_version")
            val cursorIndexOfEmvTacDefault = cursor.getColumnIndex("emv_tac_default")
            val cursorIndexOfEmvTacDenial = cursor.getColumnIndex("emv_tac_denial")
            val cursorIndexOfEmvTacOnline = cursor.getColumnIndex("emv_tac_online")
            val cursorIndexOfIssscriptUseOnWaitcard = cursor.getColumnIndex("issscript_use_on_waitcard")

            // moveToNext starts before the first row, so an empty table skips the loop and gives
            // an empty list, not null.
            while (cursor.moveToNext()) {
                // index is read without a NULL check. Every other field checks isNull first, so a
                // SQL NULL becomes null. aidIndex is the only other numeric field, and the
                // thirteen text columns are passed through unchanged as strings.
                listAmexContactlessConfig.add(AmexContactlessConfigEntity(
                    index = cursor.getLong(cursorIndexOfIndex),
                    aidIndex = if (cursor.isNull(cursorIndexOfAidIndex)) null else cursor.getLong(cursorIndexOfAidIndex),
                    epAidOptions = if (cursor.isNull(cursorIndexOfEpAidOptions)) null else cursor.getString(cursorIndexOfEpAidOptions),
                    terminalTransactionQualifier = if (cursor.isNull(cursorIndexOfTerminalTransactionQualifier)) null else cursor.getString(cursorIndexOfTerminalTransactionQualifier),
                    readerConfigParameters = if (cursor.isNull(cursorIndexOfReaderConfigParameters)) null else cursor.getString(cursorIndexOfReaderConfigParameters),
                    emvTerminalCapabilities = if (cursor.isNull(cursorIndexOfEmvTerminalCapabilities)) null else cursor.getString(cursorIndexOfEmvTerminalCapabilities),
                    clessReaderCapabilites = if (cursor.isNull(cursorIndexOfClessReaderCapabilites)) null else cursor.getString(cursorIndexOfClessReaderCapabilites),
                    enhancedClessReaderCapabilites = if (cursor.isNull(cursorIndexOfEnhancedClessReaderCapabilites)) null else cursor.getString(cursorIndexOfEnhancedClessReaderCapabilites),
                    unpredictableNumberRange = if (cursor.isNull(cursorIndexOfUnpredictableNumberRange)) null else cursor.getString(cursorIndexOfUnpredictableNumberRange),
                    emvAddTerminalCapabilities = if (cursor.isNull(cursorIndexOfEmvAddTerminalCapabilities)) null else cursor.getString(cursorIndexOfEmvAddTerminalCapabilities),
                    emvAppVersion = if (cursor.isNull(cursorIndexOfEmvAppVersion)) null else cursor.getString(cursorIndexOfEmvAppVersion),
                    emvTacDefault = if (cursor.isNull(cursorIndexOfEmvTacDefault)) null else cursor.getString(cursorIndexOfEmvTacDefault),
                    emvTacDenial = if (cursor.isNull(cursorIndexOfEmvTacDenial)) null else cursor.getString(cursorIndexOfEmvTacDenial),
                    emvTacOnline = if (cursor.isNull(cursorIndexOfEmvTacOnline)) null else cursor.getString(cursorIndexOfEmvTacOnline),
                    issscriptUseOnWaitcard = if (cursor.isNull(cursorIndexOfIssscriptUseOnWaitcard)) null else cursor.getString(cursorIndexOfIssscriptUseOnWaitcard),
                ))
            }

            return listAmexContactlessConfig
        }

        // Reached only when the provider returns no cursor, and callers cannot tell this case from
        // an empty table.
        return emptyList()
    }

}
