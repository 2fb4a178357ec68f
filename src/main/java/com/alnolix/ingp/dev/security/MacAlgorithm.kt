/*
 * Selects one of two MAC algorithms: CBC_MAC or RETAIL_MAC.
 */
package com.alnolix.ingp.dev.security

/**
 * MAC algorithm.
 */
enum class MacAlgorithm {
    CBC_MAC,
    RETAIL_MAC
}
