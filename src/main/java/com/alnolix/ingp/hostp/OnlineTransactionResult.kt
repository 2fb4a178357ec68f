package com.alnolix.ingp.hostp

/**
 * This is for elaborating the state following an online performed payment
 * transaction on an acquirer, with the optional final transaction.
 *
 * @param transaction a transaction or null value if for any reason no actual
 * transaction was performed.
 * @param error a null value (default) or an error message.
 */
class OnlineTransactionResult(val transaction: Transaction? = null, error: String? = null) :
    HostResult(error)
