package com.alnolix.ingp.emv

/**
 * Result of the application selection: the candidate applications, or the error.
 */
data class SelectionResult(
    val candidateAidList: List<CardApplication>? = null,
    val error: EmvError? = null
)
