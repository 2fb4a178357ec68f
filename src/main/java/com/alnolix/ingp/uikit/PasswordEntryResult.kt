package com.alnolix.ingp.uikit

/**
 * Result of a password entry.
 * It contains the entered password and the corresponding [UiAction].
 */
data class PasswordEntryResult(val uiAction: UiAction, val password: String)
