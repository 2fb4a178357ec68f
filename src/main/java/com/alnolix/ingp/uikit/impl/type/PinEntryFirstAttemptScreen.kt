/*
 * PIN entry screen for the first try; adds no keys beyond Screen.
 */
package com.alnolix.ingp.uikit.impl.type

object PinEntryFirstAttemptScreen : Screen()
