/*
 * Wraps one private SharedPreferences file to read and write string, int and boolean settings by
 * key. The companion holds the file name and the key names used with it.
 */
package com.alnolix.ingp.paymentlauncher.app.util

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper(val context: Context) {

    companion object {
        private const val PREFS_NAME = "seaf_preferences"
        const val REMIND_MERCHANT_SETTLE = "REMIND_MERCHANT_SETTLE"
        const val AUTO_SETTLEMENT_CONFIG = "AUTO_SETTLEMENT_CONFIG"
        const val NEED_OPEN_DX_MOBILE_APP = "NEED_OPEN_DX_MOBILE_APP"
        const val PARAMETER_UPDATED = "PARAMETER_UPDATED"
    }

    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    fun save(key: String, value: String) {
        sharedPref.edit().putString(key, value).apply()
    }

    fun save(key: String, value: Int) {
        sharedPref.edit().putInt(key, value).apply()
    }

    fun save(key: String, value: Boolean) {
        sharedPref.edit().putBoolean(key, value).apply()
    }

    fun getValueString(key: String): String? {
        return sharedPref.getString(key, null)
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    fun getValueInt(key: String): Int {
        return sharedPref.getInt(key, 0)
    }

    fun getValueBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(key, defaultValue)
    }
}
