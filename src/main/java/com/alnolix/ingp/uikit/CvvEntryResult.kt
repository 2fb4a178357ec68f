/*
 * Result of the CVV entry screen: the action taken and the CVV text.
 */
package com.alnolix.ingp.uikit

data class CvvEntryResult(val uiAction: UiAction, val cvv: String)
