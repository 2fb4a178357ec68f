package com.alnolix.seaf.uikit

import com.alnolix.seaf.uikit.type.UiAction

/**
 * Information returned from user.
 */
data class SeafPaymentLauncherErrorResult(
    /**
     * Action performed by user when launcher error screen is showed.
     */
    val uiAction: UiAction
)
