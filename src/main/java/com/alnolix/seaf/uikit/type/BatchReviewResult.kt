package com.alnolix.seaf.uikit.type

/**
 * The batch review result
 * @property uiAction is the user action
 */
 data class BatchReviewResult(val uiAction: UiAction)
