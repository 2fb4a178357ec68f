/*
 * Declares a screen with no keys beyond the seven inherited from Screen.
 */
package com.alnolix.seaf.uikit.type.screen

object InstructionsScreen : Screen()
