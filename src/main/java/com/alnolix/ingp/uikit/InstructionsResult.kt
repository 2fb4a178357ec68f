/*
 * Carries only the user's action from an instructions screen.
 */
package com.alnolix.ingp.uikit

data class InstructionsResult(
    val uiAction: UiAction
)
