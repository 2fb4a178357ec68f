/*
 * Reads and writes the display mode row through the content provider at
 * PaymentSetting.CONTENT_URI, encoding standard as 0 and visually impaired as 1. Both methods
 * query first and look only at the first row, so the table is used as a single setting rather than
 * a list.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.content.ContentResolver
import android.content.ContentValues

import com.alnolix.ingp.uikit.DisplayMode

/**
 * A class used with SettingProvider to read and update setting data.
 * The display mode is saved with its default value the first time it is read.
 */
internal object SettingHelper {
    fun getDisplayMode(contentResolver: ContentResolver): DisplayMode {
        // If the query returns null, nothing is inserted and the method falls through to return
        // STANDARD.
        contentResolver.query(PaymentSetting.CONTENT_URI, null, null, null, null)?.use {
            if (!it.moveToFirst()) {
                val contentValues = ContentValues()
                //Initialized with default mode value
                contentValues.put(PaymentSetting.Column.DISPLAY_MODE, PaymentSetting.DISPLAY_MODE_STANDARD_VALUE)
                // After the default row is inserted, control reaches the final return, so the
                // first read yields STANDARD.
                contentResolver.insert(PaymentSetting.CONTENT_URI, contentValues);
            } else {
                val displayModeIndex = it.getColumnIndex(PaymentSetting.Column.DISPLAY_MODE)
                // For example, a stored 1 gives VISUALLY_IMPAIRED, and so would any other non-zero
                // value.
                return if (it.getInt(displayModeIndex) == PaymentSetting.DISPLAY_MODE_STANDARD_VALUE)
                    DisplayMode.STANDARD
                else
                    DisplayMode.VISUALLY_IMPAIRED
            }
        }
        return DisplayMode.STANDARD
    }

    fun updateDisplayMode(contentResolver: ContentResolver, displayMode: DisplayMode) {
        val contentValues = ContentValues()
        when(displayMode) {
            DisplayMode.STANDARD -> {
                contentValues.put(PaymentSetting.Column.DISPLAY_MODE, PaymentSetting.DISPLAY_MODE_STANDARD_VALUE)
            }
            DisplayMode.VISUALLY_IMPAIRED -> {
                contentValues.put(PaymentSetting.Column.DISPLAY_MODE, PaymentSetting.DISPLAY_MODE_VISUALLY_IMPAIRED_VALUE)
            }
        }
        // If the query returns null, neither update nor insert runs and the new mode is not saved.
        contentResolver.query(PaymentSetting.CONTENT_URI, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                // With no selection, the update writes the new value into every row of the table.
                contentResolver.update(PaymentSetting.CONTENT_URI, contentValues, null, null)
            } else {
                contentResolver.insert(PaymentSetting.CONTENT_URI, contentValues);
            }
        }
    }

}
