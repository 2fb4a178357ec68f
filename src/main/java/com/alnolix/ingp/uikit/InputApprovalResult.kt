/*
 * Pairs the user's action with the approval code entered on screen.
 */
package com.alnolix.ingp.uikit

data class InputApprovalResult(
    val uiAction: UiAction,
    val approvalCode: String
)
