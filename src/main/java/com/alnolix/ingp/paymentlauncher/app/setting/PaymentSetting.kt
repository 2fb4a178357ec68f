/*
 * Holds the content URI, table and column names, and the integer encoding of display modes that
 * the database helper and SettingHelper share.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.net.Uri

internal object PaymentSetting {
    const val TABLE_NAME = "paymentSetting"

    private const val URL = "content://com.alnolix.ingp.paymentlauncher.app.setting.SettingProvider/$TABLE_NAME"

    val CONTENT_URI: Uri = Uri.parse(URL)

    /**
     * The db column names.
     */
    object Column {
        const val ID = "_id"
        const val DISPLAY_MODE = "display_mode"
    }

    /**
     * SettingHelper reads 0 as standard and every other stored value as visually impaired.
     */
    const val DISPLAY_MODE_STANDARD_VALUE = 0
    const val DISPLAY_MODE_VISUALLY_IMPAIRED_VALUE = 1

    private const val CONTENT_PATH = TABLE_NAME

}
