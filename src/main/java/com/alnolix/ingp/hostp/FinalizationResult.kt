package com.alnolix.ingp.hostp

/**
 * This is for elaborating the final state after performing a transaction
 * finalisation operation.
 *
 * @param error a null value (default) or an error message.
 */
class FinalizationResult(error: String? = null): HostResult(error)
