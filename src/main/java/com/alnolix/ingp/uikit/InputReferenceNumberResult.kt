/*
 * Pairs the user's action with the reference number they entered.
 */
package com.alnolix.ingp.uikit

data class InputReferenceNumberResult(
    val uiAction: UiAction,
    val referenceNumber: String,
)
