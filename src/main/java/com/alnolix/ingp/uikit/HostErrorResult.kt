/*
 * Result of a host error screen, carrying only the action taken.
 */
package com.alnolix.ingp.uikit

data class HostErrorResult(val uiAction: UiAction)
