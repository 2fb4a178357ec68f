package com.alnolix.ingp.hostp

/**
 * This is for elaborating the final state after performing an operation on an
 * acquirer.
 *
 * @param error an error message or a null value if operation is successful.
 */
open class HostResult(val error: String? = null)
