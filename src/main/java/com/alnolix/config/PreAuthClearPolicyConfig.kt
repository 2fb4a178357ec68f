package com.alnolix.config

/**
 * Both the mutable holder and the immutable value implement this, so callers can receive either
 * one.
 */
interface PreAuthClearPolicyConfig {
    /**
     * Defines conditions to clear a pre auth from the terminal storage. Default TerminalConfig.PreAuthClearPolicy.NO_CLEARING
     */
    val preAuthClearPolicy: TerminalConfig.PreAuthClearPolicy

    /**
     * Max age to keep a pre auth in terminal storage. Default 0.
     * Tells the terminal how long it should keep a pre auth in the terminal storage.
     */
    val preAuthMaxAge: Long
}
