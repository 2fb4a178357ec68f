package com.alnolix.ingp.uikit

/**
 * Data class that wraps UiAction
 */

data class CardInfoResult(
    val uiAction: UiAction
)
