package com.alnolix.ingp.p2pe

/**
 * SDE configuration.
 *
 * Optional parameters:
 * - panWhileList: part of the PAN that can go in clear in the protected block (empty by default).
 */
public data class SdeConfig(
    val panWhileList: List<String> = emptyList()
)
