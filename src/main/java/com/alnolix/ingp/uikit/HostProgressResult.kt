/*
 * Result of the host progress screen, carrying only the action taken.
 */
package com.alnolix.ingp.uikit

data class HostProgressResult(val uiAction: UiAction)
