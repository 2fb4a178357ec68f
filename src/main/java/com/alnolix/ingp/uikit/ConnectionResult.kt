package com.alnolix.ingp.uikit

/**
 * Holds the selected UiAction
 */
data class ConnectionResult(val uiAction: UiAction)
