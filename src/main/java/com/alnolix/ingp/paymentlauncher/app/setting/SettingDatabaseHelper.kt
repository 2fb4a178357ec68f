/*
 * Creates and upgrades the SQLite database behind the settings table, which holds an autoincrement
 * id and a non-null integer display mode.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class SettingDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * Setting database version
         */
        private const val DATABASE_VERSION = 1
        /**
         * Setting database name
         */
        private const val DATABASE_NAME = "SettingDatabase"
    }
    override fun onCreate(db: SQLiteDatabase?) {
        //Setting table create query

        val query = "CREATE TABLE ${PaymentSetting.TABLE_NAME} (" +
                "${PaymentSetting.Column.ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " ${PaymentSetting.Column.DISPLAY_MODE} INTEGER NOT NULL); "
        // The database parameter is nullable, so a null database skips table creation silently.
        db?.execSQL(query)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and recreates it, which loses the stored display
        // mode; the next getDisplayMode call then inserts the standard default.
        db?.execSQL("DROP TABLE IF EXISTS ${PaymentSetting.TABLE_NAME}")
        onCreate(db)
    }


}
