/*
 * Builds the pre-auth clearing policy value from the terminal record, translating the stored
 * policy into the config library's enum and filling defaults for missing fields.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.PreAuthClearPolicyConfigValue
import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord

fun ManagedConfig.updatePreAuthClearPolicyConfig(): PreAuthClearPolicyConfigValue {
    val value = getTerminalConfig()
    // For example, a record with neither field set yields NO_CLEARING with a max age of 0.
    return PreAuthClearPolicyConfigValue(
        value.preAuthClearPolicy?.toTerminalConfigClearPreAuth() ?: TerminalConfig.PreAuthClearPolicy.NO_CLEARING,
        value.preAuthMaxAge ?: 0
    )
}

/**
 * The mapping is one-to-one by name across all three record constants.
 */
private fun TerminalConfigRecord.PreAuthClearPolicy.toTerminalConfigClearPreAuth() = when (this) {
    TerminalConfigRecord.PreAuthClearPolicy.NO_CLEARING -> com.alnolix.config.TerminalConfig.PreAuthClearPolicy.NO_CLEARING
    TerminalConfigRecord.PreAuthClearPolicy.CLEARING -> com.alnolix.config.TerminalConfig.PreAuthClearPolicy.CLEARING
    TerminalConfigRecord.PreAuthClearPolicy.PROMPT_CLEAR -> com.alnolix.config.TerminalConfig.PreAuthClearPolicy.PROMPT_CLEAR
}
