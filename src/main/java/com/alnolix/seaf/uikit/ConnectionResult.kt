/*
 * Immutable holder for the user action returned by a connection screen.
 */
package com.alnolix.seaf.uikit

import com.alnolix.seaf.uikit.type.UiAction

data class ConnectionResult(val uiAction: UiAction)
