/*
 * Applies a display mode change in three places: the UI kit, the PIN pad skin through a broadcast,
 * and the stored setting. getDisplayMode reads only the stored setting, so it reflects whatever
 * updateDisplayMode last saved.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import android.content.ContentResolver
import android.content.Context
import android.content.Intent

import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import com.alnolix.workflow.paymentlauncher.LauncherSetting

internal class LauncherSettingImpl(
    private val androidSeafUiKit: AndroidSeafUiKit,
    private val contentResolver: ContentResolver,
    private val context: Context
) : LauncherSetting {

    companion object {
        private const val ACTION_SET_SKIN = "com.landicorp.pinpad.pinentry.server.SET_SKIN"
        private const val KEY_SKIN_NAME = "skin_name"
        private const val HANDLE_BACK_KEY = "handle_back_key"
        private const val SKIN_VPIN_DEFAULT = "VIPIN_DEFAULT"
    }

    override fun updateDisplayMode(displayMode: DisplayMode) {
        androidSeafUiKit.setDisplayMode(displayMode)
        performUpdateSkinPinpad(displayMode)
        SettingHelper.updateDisplayMode(contentResolver, displayMode)
    }

    override fun getDisplayMode(): DisplayMode {
        return SettingHelper.getDisplayMode(contentResolver)
    }

    /**
     * The broadcast is sent for every mode, always with the back-key extra set to false.
     */
    private fun performUpdateSkinPinpad(mode: DisplayMode) {
        Intent(ACTION_SET_SKIN).apply {
            putExtra(HANDLE_BACK_KEY, false)
            // Only visually impaired mode names a skin; standard mode sends the broadcast without
            // the skin name extra.
            if (mode == DisplayMode.VISUALLY_IMPAIRED) {
                putExtra(KEY_SKIN_NAME, SKIN_VPIN_DEFAULT)
            }
        }.also {
            context.sendBroadcast(it)
        }
    }
}
