/*
 * Immutable policy snapshot that defaults to NO_CLEARING with max age 0; use copy() for variants.
 */
package com.alnolix.config

data class PreAuthClearPolicyConfigValue(
    override val preAuthClearPolicy: TerminalConfig.PreAuthClearPolicy = TerminalConfig.PreAuthClearPolicy.NO_CLEARING,
    override val preAuthMaxAge: Long = 0L,
) : PreAuthClearPolicyConfig
