/*
 * Reads the emv_global_config table through the content provider and returns one
 * EmvGlobalConfigEntity per row, typed as EmvGlobalConfigRecord. getEmvGlobalConfig builds the
 * content URI, queries all rows and columns, and resolves the five column positions once. It then
 * copies each row's values, mapping SQL NULL to null for every column except index. The cursor is
 * closed after reading, and if the query returns null the list comes back empty.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.EmvGlobalConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity

/**
 * Loads from EMV_GLOBAL_CONFIG table of a database reachable through a content resolver.
*/
class EmvGlobalConfigLoader(private val contentResolver: ContentResolver) {
/**
 * Loads from EMV_GLOBAL_CONFIG table.
 * @return the content of the EMV_GLOBAL_CONFIG table as a list of EmvGlobalConfigRecord.
 */
fun getEmvGlobalConfig(): List<EmvGlobalConfigRecord> {
val host = "com.alnolix.standalone.confdb.contentprovider"
val table = "emv_global_config"
val authority = StringBuilder().append("content:/","/").append(host).append("/",).append(table,).toString()
var cursor: Cursor? = contentResolver.query(Uri.parse(authority),null, null, null, null)
val listEmvGlobalConfig = ArrayList<EmvGlobalConfigEntity>()
if (cursor != null) {
// A column name the provider does not expose makes getColumnIndex return -1, so these names must
// match the provider's columns.
val cursorIndexOfIndex = cursor.getColumnIndex("index")
val cursorIndexOfEmvAllowBlockedAid = cursor.getColumnIndex("emv_allow_blocked_aid")
val cursorIndexOfEmvAddTerminalCapabilities = cursor.getColumnIndex("emv_add_terminal_capabilities")
val cursorIndexOfEmvTerminalCountryCode = cursor.getColumnIndex("emv_terminal_country_code")
val cursorIndexOfEmvTerminalType = cursor.getColumnIndex("emv_terminal_type")
cursor.use {
while (cursor.moveToNext()) {
// index is taken as a plain Long with no null check, unlike the four string columns below.
val index = cursor.getLong( cursorIndexOfIndex)
val emvAllowBlockedAid = if (cursor.isNull(cursorIndexOfEmvAllowBlockedAid) ) {
null
} else {
cursor.getString( cursorIndexOfEmvAllowBlockedAid)
}
val emvAddTerminalCapabilities = if (cursor.isNull(cursorIndexOfEmvAddTerminalCapabilities) ) {
null
} else {
cursor.getString( cursorIndexOfEmvAddTerminalCapabilities)
}
val emvTerminalCountryCode = if (cursor.isNull(cursorIndexOfEmvTerminalCountryCode) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTerminalCountryCode)
}
val emvTerminalType = if (cursor.isNull(cursorIndexOfEmvTerminalType) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTerminalType)
}
// All four remaining values are kept as strings, so no parsing of country code or terminal type
// happens here.
listEmvGlobalConfig.add(EmvGlobalConfigEntity(index = index, emvAllowBlockedAid = emvAllowBlockedAid, emvAddTerminalCapabilities = emvAddTerminalCapabilities, emvTerminalCountryCode = emvTerminalCountryCode, emvTerminalType = emvTerminalType))
}
}
}
return listEmvGlobalConfig
}
}
