/*
 * Interface declaring an update method and a getter for a DisplayMode value.
 */
package com.alnolix.workflow.paymentlauncher

import com.alnolix.ingp.uikit.DisplayMode

interface LauncherSetting {
    fun updateDisplayMode(displayMode: DisplayMode)

    fun getDisplayMode(): DisplayMode
}
