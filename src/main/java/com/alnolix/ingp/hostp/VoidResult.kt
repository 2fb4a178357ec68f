/*
 * Pairs a void's resulting transaction with an optional error passed to HostResult.
 */
package com.alnolix.ingp.hostp

class VoidResult(
    val transaction: Transaction? = null, error: String? = null
) : HostResult(error)
