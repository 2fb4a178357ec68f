/*
 * Reads every row the content provider returns for the emv_aid_config table and turns each row
 * into an EmvAidConfigEntity, returned through the EmvAidConfigRecord list type. getEmvAidConfig
 * builds a content URI and runs an unfiltered query. It resolves all thirteen column positions
 * once, then walks the cursor, copying each column into a nullable field. The cursor is closed by
 * use after the loop, and a null cursor yields an empty list.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.EmvAidConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity

/**
 * Loads from EMV_AID_CONFIG table of a database reachable through a content resolver.
*/
class EmvAidConfigLoader(private val contentResolver: ContentResolver) {
/**
 * Loads from EMV_AID_CONFIG table.
 * @return the content of the EMV_AID_CONFIG table as a list of EmvAidConfigRecord.
 */
fun getEmvAidConfig(): List<EmvAidConfigRecord> {
val host = "com.alnolix.standalone.confdb.contentprovider"
val table = "emv_aid_config"
val authority = StringBuilder().append("content:/","/").append(host).append("/",).append(table,).toString()
// Null projection, selection, arguments and sort order ask for all columns and all rows, in
// whatever order the provider picks.
var cursor: Cursor? = contentResolver.query(Uri.parse(authority),null, null, null, null)
// Entities go into this list but the function returns List<EmvAidConfigRecord>, which compiles
// only because EmvAidConfigEntity is a subtype of that record type.
val listEmvAidConfig = ArrayList<EmvAidConfigEntity>()
// A null cursor skips all reading, so the caller gets an empty list rather than an error.
if (cursor != null) {
// Positions are looked up once by name so the loop does not repeat the lookup per row.
// getColumnIndex returns -1 for a name the provider lacks, so every listed column must be present.
val cursorIndexOfIndex = cursor.getColumnIndex("index")
val cursorIndexOfAidIndex = cursor.getColumnIndex("aid_index")
val cursorIndexOfEmvOptionPartialAidSelection = cursor.getColumnIndex("emv_option_partial_aid_selection")
val cursorIndexOfEmvAppVersion = cursor.getColumnIndex("emv_app_version")
val cursorIndexOfEmvTerminalCapabilities = cursor.getColumnIndex("emv_terminal_capabilities")
val cursorIndexOfEmvThresholdValue = cursor.getColumnIndex("emv_threshold_value")
val cursorIndexOfEmvTargetPercentage = cursor.getColumnIndex("emv_target_percentage")
val cursorIndexOfEmvMaxTargetPercentage = cursor.getColumnIndex("emv_max_target_percentage")
val cursorIndexOfEmvTacDenial = cursor.getColumnIndex("emv_tac_denial")
val cursorIndexOfEmvTacOnline = cursor.getColumnIndex("emv_tac_online")
val cursorIndexOfEmvTacDefault = cursor.getColumnIndex("emv_tac_default")
val cursorIndexOfEmvDefaultDdol = cursor.getColumnIndex("emv_default_ddol")
val cursorIndexOfEmvDefaultTdol = cursor.getColumnIndex("emv_default_tdol")
// use closes the cursor when the loop ends or throws.
cursor.use {
while (cursor.moveToNext()) {
// Only index is read without an isNull check; every other column maps SQL NULL to a Kotlin null.
val index = cursor.getLong( cursorIndexOfIndex)
val aidIndex = if (cursor.isNull(cursorIndexOfAidIndex) ) {
null
} else {
cursor.getLong( cursorIndexOfAidIndex)
}
val emvOptionPartialAidSelection = if (cursor.isNull(cursorIndexOfEmvOptionPartialAidSelection) ) {
null
} else {
cursor.getString( cursorIndexOfEmvOptionPartialAidSelection)
}
val emvAppVersion = if (cursor.isNull(cursorIndexOfEmvAppVersion) ) {
null
} else {
cursor.getString( cursorIndexOfEmvAppVersion)
}
val emvTerminalCapabilities = if (cursor.isNull(cursorIndexOfEmvTerminalCapabilities) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTerminalCapabilities)
}
val emvThresholdValue = if (cursor.isNull(cursorIndexOfEmvThresholdValue) ) {
null
} else {
cursor.getString( cursorIndexOfEmvThresholdValue)
}
// The two percentage columns are read as Long, while the threshold, TAC and DOL columns stay as
// strings.
val emvTargetPercentage = if (cursor.isNull(cursorIndexOfEmvTargetPercentage) ) {
null
} else {
cursor.getLong( cursorIndexOfEmvTargetPercentage)
}
val emvMaxTargetPercentage = if (cursor.isNull(cursorIndexOfEmvMaxTargetPercentage) ) {
null
} else {
cursor.getLong( cursorIndexOfEmvMaxTargetPercentage)
}
val emvTacDenial = if (cursor.isNull(cursorIndexOfEmvTacDenial) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTacDenial)
}
val emvTacOnline = if (cursor.isNull(cursorIndexOfEmvTacOnline) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTacOnline)
}
val emvTacDefault = if (cursor.isNull(cursorIndexOfEmvTacDefault) ) {
null
} else {
cursor.getString( cursorIndexOfEmvTacDefault)
}
val emvDefaultDdol = if (cursor.isNull(cursorIndexOfEmvDefaultDdol) ) {
null
} else {
cursor.getString( cursorIndexOfEmvDefaultDdol)
}
val emvDefaultTdol = if (cursor.isNull(cursorIndexOfEmvDefaultTdol) ) {
null
} else {
cursor.getString( cursorIndexOfEmvDefaultTdol)
}
// One entity is appended per row in cursor order, so the list keeps the provider's row order.
listEmvAidConfig.add(EmvAidConfigEntity(index = index, aidIndex = aidIndex, emvOptionPartialAidSelection = emvOptionPartialAidSelection, emvAppVersion = emvAppVersion, emvTerminalCapabilities = emvTerminalCapabilities, emvThresholdValue = emvThresholdValue, emvTargetPercentage = emvTargetPercentage, emvMaxTargetPercentage = emvMaxTargetPercentage, emvTacDenial = emvTacDenial, emvTacOnline = emvTacOnline, emvTacDefault = emvTacDefault, emvDefaultDdol = emvDefaultDdol, emvDefaultTdol = emvDefaultTdol))
}
}
}
return listEmvAidConfig
}
}
