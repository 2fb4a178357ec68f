/*
 * Pairs a UiAction with an approval code string as one immutable value.
 */
package com.alnolix.seaf.uikit.type

data class InputApprovalResult(
    val uiAction: UiAction,
    val approvalCode: String
)
