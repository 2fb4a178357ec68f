package com.alnolix.ingp.hostp

/**
 * This is for elaborating the final state after performing a logon operation
 * to an acquirer with an optional error.
 *
 * @param error a null value (default) or an error message.
 */
class LogonResult(error: String? = null) : HostResult(error)
