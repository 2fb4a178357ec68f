/*
 * Exposes a replaceable PreAuthClearPolicyConfigValue as PreAuthClearPolicyConfig, and each getter
 * reads current, so assigning current changes every later read.
 */
package com.alnolix.config

class PreAuthClearPolicyConfigHolder(
    var current: PreAuthClearPolicyConfigValue = PreAuthClearPolicyConfigValue(),
) : PreAuthClearPolicyConfig {
    override val preAuthClearPolicy: TerminalConfig.PreAuthClearPolicy get() = current.preAuthClearPolicy
    override val preAuthMaxAge: Long get() = current.preAuthMaxAge
}
