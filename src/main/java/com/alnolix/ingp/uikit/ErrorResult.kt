/*
 * Result of an error screen, carrying only the action taken.
 */
package com.alnolix.ingp.uikit

data class ErrorResult(val uiAction: UiAction)
