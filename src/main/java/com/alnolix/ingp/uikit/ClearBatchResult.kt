/*
 * Pairs a UiAction with the Int indexes held in selectedHostIndexList.
 */
package com.alnolix.ingp.uikit

data class ClearBatchResult(
    val uiAction: UiAction,
    val selectedHostIndexList: List<Int>
)
