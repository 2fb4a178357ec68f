/*
 * Exposes the single SQLite table "paymentSetting" through the Android ContentProvider interface.
 * onCreate builds the SettingDatabaseHelper. Each insert, query, update and delete call then opens
 * the writable database and passes the caller's selection, arguments and values straight to
 * SQLite. The incoming uri is never used to pick rows or tables, and getType always reports one
 * fixed item type.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class SettingProvider : ContentProvider() {

    companion object {
        const val AUTHORITY =
            "com.alnolix.ingp.paymentlauncher.app.setting.SettingProvider"
    }

    /**
     * Assigned only in onCreate, which the platform runs before any other provider method, so the
     * CRUD methods rely on that order.
     */
    private lateinit var dbHelper: SettingDatabaseHelper

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val database = dbHelper.writableDatabase
        val rowID =
            database.insert("paymentSetting", "", values)
        // The new row id is appended to PaymentSetting.CONTENT_URI, not to the caller's uri;
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields an id of -1.
        return ContentUris.withAppendedId(PaymentSetting.CONTENT_URI, rowID)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        val database = dbHelper.writableDatabase
        // The caller's projection is ignored, so every cursor has exactly these two columns.
        val columns = arrayOf(
            "_id",
            "display_mode"
        )
        return database.query(
            "paymentSetting",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder,
            null
        )
    }

    override fun onCreate(): Boolean {
        dbHelper = SettingDatabaseHelper(requireContext())
        // Opening the database here lets the helper create or upgrade the schema when the provider
        // starts, not on the first query.
        val database = dbHelper.writableDatabase
        return database != null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        val database = dbHelper.writableDatabase
        return database.update(
            "paymentSetting",
            values,
            selection,
            selectionArgs
        )
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val database = dbHelper.writableDatabase
        return database.delete("paymentSetting", selection, selectionArgs)
    }

    override fun getType(uri: Uri): String {
        return "vnd.android.cursor.item/com.alnolix.ingp.paymentlauncher.app.setting.SettingProvider.paymentSetting"
    }
}
