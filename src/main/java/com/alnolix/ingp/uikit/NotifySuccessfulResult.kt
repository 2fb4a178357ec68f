package com.alnolix.ingp.uikit

/**
 * Result of a successful notification, carrying the corresponding [UiAction].
 */
data class NotifySuccessfulResult(val uiAction: UiAction)
